/*
 * Static builders of ProtocolLib server packets, plus reflection helpers for inventories. Each
 * create method makes a PacketContainer of one packet type and writes fields by index, so the
 * indices must match the packet layout of the running server; createOpenSignPacket branches on 1.6
 * for that reason. The window, anvil and rename helpers reach into server objects through
 * BukkitUnwrapper and reflection, printing failures and returning a fallback. Nothing holds state,
 * and the private constructor blocks instances.
 */
package me.NorteNia.CommandBlockLogin.Plugin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.injector.BukkitUnwrapper;
import com.comphenix.protocol.utility.MinecraftReflection;
import com.comphenix.protocol.wrappers.nbt.NbtBase;
import com.comphenix.protocol.wrappers.nbt.NbtFactory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class PacketFactory {
		
	private PacketFactory() {
	    // Don't want to let anyone do this
	                         }
		
	    public static PacketContainer createUpdateSignPacket(Location location, String[] lines) {
		    PacketContainer update = new PacketContainer(PacketType.Play.Server.UPDATE_SIGN);
        // Always four lines: missing lines become "" and lines past the fourth are dropped. For
        // example, {"a","b"} becomes {"a","b","",""}.
        String[] smarterLines = new String[4];           
	    for (int i = 0; i < smarterLines.length; i++) {
	        if (i < lines.length) 
        smarterLines[i] = lines[i];
	        else 
        smarterLines[i] = "";
	                                               }  
		    // getBlockX and its siblings floor the double coordinates, so x=-0.5 is written as -1.
		    update.getIntegers().
		    write(0, location.getBlockX());
		    update.getIntegers().
		    write(1, location.getBlockY());
		    update.getIntegers().
		    write(2, location.getBlockZ());  
		    update.getStringArrays().
		    write(0, smarterLines);
	    return update;		
	                                            }
		    @SuppressWarnings("deprecation")
		    public static PacketContainer createCloseWindowPacket() {
		    PacketContainer close = new PacketContainer(PacketType.Play.Server.CLOSE_WINDOW);
		    close.getIntegers().write(0, 0); // We'll just assume it's the player's inventory for now
            return close;
                                                                    }
		
	    @SuppressWarnings("deprecation")
	    public static PacketContainer createTileEntityDataPacket(Location location, String command) {
		    PacketContainer tileEntityData = 
		    new PacketContainer(PacketType.Play.Server.TILE_ENTITY_DATA);	
	    // Construct some NBT data
		    List<NbtBase<?>> list = new ArrayList<NbtBase<?>>();
		    // The compound mirrors command-block tile data: id "Control", the command text with
		    // null turned into "", and the block coordinates.
		    list.add(NbtFactory.of("id", "Control"));
		    list.add(NbtFactory.of("Command", command == null ? "" : command));
		    list.add(NbtFactory.of("x", location.getBlockX()));
	list.add(NbtFactory.of("y", location.getBlockY()));
	list.add(NbtFactory.of("z", location.getBlockZ()));
		    // Action 2 updates a command block
		    tileEntityData.getIntegers().write(0, location.getBlockX());
		    tileEntityData.getIntegers().write(1, location.getBlockY());
		    tileEntityData.getIntegers().write(2, location.getBlockZ());
		    tileEntityData.getIntegers().write(3, 2);
		    // The list is wrapped in a compound named "" and written as the packet's only NBT
		    // field.
		    tileEntityData.getNbtModifier().write(0, NbtFactory.ofCompound("", list));
		
        return tileEntityData;
	                                                              }
		
	public static PacketContainer createOpenSignPacket(Location location) {
	    // On 1.6 the packet has an extra leading field
	    if (ProtocolLibrary.getProtocolManager().getMinecraftVersion().getVersion().startsWith("1.6.")) {
        PacketContainer openSign = new PacketContainer(PacketType.Play.Server.OPEN_SIGN_ENTITY);
        // A version such as "1.6.4" takes this branch and writes 0 into field 0, which shifts x, y
        // and z to fields 1 to 3; "1.7.10" takes the other branch.
        openSign.getIntegers().
        write(0, 0);
	    openSign.getIntegers().
	    write(1, location.getBlockX());
	    openSign.getIntegers().
	    write(2, location.getBlockY());
	    openSign.getIntegers().
	    write(3, location.getBlockZ());
        return openSign;
        		}
	    else {
		    PacketContainer openSign = new PacketContainer(PacketType.Play.Server.OPEN_SIGN_ENTITY);
		    openSign.getIntegers().
		    write(0, location.getBlockX());
		    openSign.getIntegers().
		    write(1, location.getBlockY());
		    openSign.getIntegers().
		    write(2, location.getBlockZ());
	    return openSign;
	                      }
        		       }
		
	public static PacketContainer createSetSlotPacket(InventoryView view, int index, ItemStack stack) {
		PacketContainer setSlot = new PacketContainer(PacketType.Play.Server.SET_SLOT);
		
		// Writes the window id of the view, the slot index and the item; a view whose id can't be
		// read is sent as window 0.
		setSlot.getIntegers().write(0, getWindowId(view));
		setSlot.getIntegers().write(1, index);
		setSlot.getItemModifier().write(0, stack);
		
		return setSlot;
	}
	
	/**
	 * Retrieves the window ID of the given inventory view.
	 * @return Window ID, or 0 on failure.
	 */
	public static int getWindowId(InventoryView view) {
		Object container;
		
		try {
			// The view is unwrapped to its server-side container, whose public windowId field is
			// read by reflection. Any exception is printed and 0 is returned.
			container = new BukkitUnwrapper().unwrapItem(view);

			// Get the window ID field
			return container.getClass().getField("windowId").getInt(container);
		} catch (Exception e) {
		    e.printStackTrace();
		            }
        return 0;
	                                                }
	
	/**
	 * Retrieves the item currently in the result slot, if any.
	 * @param anvil - the anvil to check.
	 * @return The item in the result slot, or NULL if none.
	 */
	public static ItemStack getAnvilResultItem(AnvilInventory anvil) {
		try {		
			// getResultInventory is looked up by reflection, then slot 0 is read from it. A null
			// item gives null; anything else is converted to a Bukkit ItemStack.
			Object result = anvil.getClass().getMethod("getResultInventory").invoke(anvil);
			Object item = result.getClass().getMethod("getItem", int.class).invoke(result, 0);
			
			return item == null ? null : MinecraftReflection.getBukkitItemStack(item);
		} catch (Exception e) {
		      e.printStackTrace();
		     return null;
		                  }
	                                                         }
	
	// Silently renames the player's item
	public static void renameItem(InventoryView view, String item) {
		// Returns silently when the top inventory is not an anvil.
		if (!(view.getTopInventory() instanceof AnvilInventory))
			return;

		Object anvil;
		
		// Unwrapping sits outside the try, so its exceptions reach the caller, while failures of
		// the reflective call below are only printed.
		anvil = new BukkitUnwrapper().unwrapItem(view);
		
		try {
			// Rename the item
		    anvil.getClass().getMethod("a", String.class).invoke(anvil, 
		    stripControlChars(item));
		} catch (Exception e) {
		    e.printStackTrace();
	           }
	                                                      }
	
	// Strip any control characters from a string
	public static String stripControlChars(String input) {
		StringBuilder result = new StringBuilder();
		
		// Select only printable characters
		for (char letter : input.toCharArray()) {
			// This keeps only the characters that isPrintable accepts, in their original order.
			if (isPrintable(letter))
				result.append(letter);
		                                        }
		return result.toString();
	                                              }
	// Determine if a character is printable
	public static boolean isPrintable(char c) {
	    return c >= ' ' && c != 127;
	                                          }
		
}
