/*
 * Declares a lookup that yields the prompt Session for a given Player.
 */
package me.NorteNia.CommandBlockLogin.prompt;

import org.bukkit.entity.Player;

public interface SessionFactory {

    Session getSession(Player player);

}
