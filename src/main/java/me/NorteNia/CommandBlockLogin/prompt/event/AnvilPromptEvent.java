/*
 * Bukkit inventory event carrying a player's anvil input text and an output that handlers may
 * replace, cancel or mark as confirmed. It wraps the InventoryView it was built from, and both
 * getInventory and getAnvilInventory cast that view's top inventory to AnvilInventory, so the view
 * must have an anvil on top.
 */
package me.NorteNia.CommandBlockLogin.prompt.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class AnvilPromptEvent extends InventoryEvent implements Cancellable {

    /**
     * One static list shared by every instance, returned by both getHandlers and getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private String output;
    private String input;
    private boolean cancelled;
    private boolean confirmed;

    /**
     * Output starts as given and handlers may replace it; cancelled and confirmed both start
     * false.
     */
    public AnvilPromptEvent(Player player, InventoryView viewing, String input, String output) {
        super(viewing);
        this.output = output;
        this.input = input;
        this.player = player;

    }

    public Player getPlayer() {
        return player;
    }

    public AnvilInventory getAnvilInventory() {
        // Throws ClassCastException when the view's top inventory is not an anvil.
        return (AnvilInventory) super.getView().getTopInventory();
    }

    public String getInput() {
        return input;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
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
     * Static accessor that Bukkit finds by its name, getHandlerList, to register handlers for this
     * event type.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public Inventory getInventory() {
        // Returns the same cast top inventory as getAnvilInventory.
        return getAnvilInventory();
    }
}
