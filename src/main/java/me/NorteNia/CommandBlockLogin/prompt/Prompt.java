/*
 * Declares a prompt holding a typed value that is set or cleared against a Session.
 */
package me.NorteNia.CommandBlockLogin.prompt;

public interface Prompt<T> {

    T getValue();

    void setValue(Session session, T value);

    void clear(Session session);

}
