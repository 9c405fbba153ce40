package org.bukkit.command;

/**
 * Stand-in for a command that plugin.yml lists.
 */
public class Command {
}
