/*
 * Bukkit event carrying a player's command-block input and an output that handlers may replace, or
 * they may cancel the event. It extends plain Event and holds the CommandBlock directly rather
 * than an inventory view.
 */
package me.NorteNia.CommandBlockLogin.prompt.event;

import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CommandBlockPromptEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private CommandBlock commandBlock;
    private String output;
    private String input;
    private boolean cancelled;

    /**
     * Uses Event's no-argument constructor, so the event is synchronous; cancelled starts false.
     */
    public CommandBlockPromptEvent(Player player, CommandBlock commandBlock, String input, String output) {
        this.player = player;
        this.commandBlock = commandBlock;
        this.input = input;
        this.output = output;
    }

    public Player getPlayer() {
        return player;
    }

    public CommandBlock getCommandBlock() {
        return commandBlock;
    }

    public String getInput() {
        return input;
    }

    public String getOutput() {
        return output;
    }

    /**
     * Input has no setter, so only the output can change after construction.
     */
    public void setOutput(String output) {
        this.output = output;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit looks up the handler list through this static method, named getHandlerList, so every
     * instance shares one list for registrations.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
