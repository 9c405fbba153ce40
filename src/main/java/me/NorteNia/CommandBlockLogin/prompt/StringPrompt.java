/*
 * Narrows Prompt to values that are single strings.
 */
package me.NorteNia.CommandBlockLogin.prompt;

public interface StringPrompt extends Prompt<String> {

}
