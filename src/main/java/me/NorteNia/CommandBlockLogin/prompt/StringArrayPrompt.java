/*
 * Narrows Prompt to values that are arrays of strings.
 */
package me.NorteNia.CommandBlockLogin.prompt;

public interface StringArrayPrompt extends Prompt<String[]> {

}
