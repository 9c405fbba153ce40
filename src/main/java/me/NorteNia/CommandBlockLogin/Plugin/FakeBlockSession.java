/*
 * Shows one player a client-side fake sign or command block five blocks behind them, fills it with
 * a prompt's starting text, and opens the sign editor so the player can type a reply. sendPrompt
 * restores any earlier fake block, picks the block type from the prompt's class, sends the packets
 * and starts two delayed tasks that set the ready and expired flags. submit hands the typed result
 * to the prompt's setValue and drops the prompt. restoreBlock cancels the tasks, calls the
 * prompt's clear and resends the real block so the client's view matches the world again.
 */
package me.NorteNia.CommandBlockLogin.Plugin;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import me.NorteNia.CommandBlockLogin.prompt.Prompt;
import me.NorteNia.CommandBlockLogin.prompt.Session;
import me.NorteNia.CommandBlockLogin.prompt.StringArrayPrompt;
import me.NorteNia.CommandBlockLogin.prompt.StringPrompt;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class FakeBlockSession implements Session {
    /**
     * Each sendPrompt resets both flags to false; ready turns true readyTicks later and expired
     * turns true expiryTicks later. restoreBlock and submit never reset them.
     */
    private boolean ready, expired;
	private BukkitRunnable readyTimer, expiryTimer;
	/**
	 * Stays null until the first sendPrompt. restoreBlock resends the real block here but keeps
	 * the location, so later calls resend the same spot.
	 */
	private Location fakeBlockLocation = null;
	private Plugin plugin;
	private Player player;
	private Prompt<?> gui;
	    public FakeBlockSession(Plugin plugin, Player player) {
	    this.plugin = plugin;
	    this.player = player;
	                                                      }
        @Override
	    public void attachToBlock(Block block) {
        // Restoring first also clears any current prompt before the sign editor is opened on the
        // given real block. Packet failures are only printed.
        restoreBlock();	
        try {
        PacketContainer update = PacketFactory.createOpenSignPacket(block.getLocation());
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, update);
            } catch (Exception e) {
        e.printStackTrace();
	                                }
                                               }
        @Override
	    public Player getPlayer() {
        return player;
	                              }

        @Override
	    public boolean isPrompting() {
	    // True whenever a prompt is attached, whatever the ready or expired flags say.
	    if (gui != null)
        return true;
	    else
        return false;
	                                 }
        @Override
	    public Prompt<?> getPrompt() {
	    return gui;
	                                 }
        @Override
	    public boolean hasPrompt() {
	    // Not just a query: when a prompt is attached it also sends the close-window packet for
	    // window 0 before returning true.
	    if (gui == null) {
        return false;
	        }  
	    else {
           try {
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, 
        	PacketFactory.createCloseWindowPacket());
             } catch (Exception e) {
        e.printStackTrace();
	                              }
             return true;
		                               }
	                              }
	    @Override
	    public void setPrompt(Prompt<?> gui) {		
	    // Default timings: ready after 3 ticks, expired after 17 ticks, which at 20 ticks per
	    // second is 0.85 s.
	    sendPrompt(gui, 17, 3);
		                                     }
									 	
	    @Override
	    public void sendPrompt(Prompt<?> gui, int expiryTicks, int readyTicks) {
        // Runs before gui is replaced, so clear is called on the previous prompt and not on the
        // new one.
        restoreBlock();
	    this.gui = gui;		
	                   // Place the fake block five blocks behind the player
        Location location = player.getLocation();
        // getDirection is a unit vector along the player's view, so multiplying by -5 moves the
        // point five blocks behind them; a player at x=10 facing +X gets x=5.
        fakeBlockLocation = location.add(
        	location.getDirection().normalize().multiply(-5));		
	    ready = false;
	    expired = false;		
	    // The prompt's class picks the block: an array prompt gets a sign with up to four lines, a
	    // single-string prompt gets a command block. Any other class throws before the editor
	    // opens or any timer starts.
	    if (gui instanceof StringArrayPrompt) {
             // Make it a sign
        player.sendBlockChange(fakeBlockLocation, Material.SIGN_POST, (byte) 0);
        // The cast fails with ClassCastException if the prompt's value is not a String array.
        String[] startingText = (String[]) gui.getValue();		
                  try {
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, 
        	PacketFactory.createUpdateSignPacket(fakeBlockLocation, startingText));
                   } catch (Exception e) {
        e.printStackTrace();
			                         }
		            }
	    else if (gui instanceof StringPrompt) {	        
             // Make it a command block
        player.sendBlockChange(fakeBlockLocation, Material.COMMAND, (byte) 0);	        
        String startingText = (String) gui.getValue();		        
              try {
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, 
        	PacketFactory.createTileEntityDataPacket(fakeBlockLocation, 
        	startingText));
              } catch (Exception e) {
		                   e.printStackTrace();
		                     }
		           }                          
	    else {
        throw new IllegalArgumentException("Unsupported gui: '" + 
        gui.getClass().getSimpleName() + "'!");
		                          }	    		
              // The sign editor is opened for both block types, at the fake location.
              try {
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, 
        	PacketFactory.createOpenSignPacket(fakeBlockLocation));
              } catch (Exception e) {
	                      e.printStackTrace();
		                      }							  		
	    // The timers are created after the packets are sent, so the delays count from when the
	    // editor was opened.
	    readyTimer = new BukkitRunnable() {
            public void run() {
        ready = true;
        readyTimer = null;
			                              }
                                    };
	    expiryTimer = new BukkitRunnable() {
            public void run() {
        expired = true;
        expiryTimer = null;
	                              }
                                    };		
	    // Each task nulls its own field when it runs, so restoreBlock only cancels tasks that are
	    // still pending.
	    readyTimer.runTaskLater(plugin, readyTicks);
	    expiryTimer.runTaskLater(plugin, expiryTicks);
	                     }
		
	public void restoreBlock() {
	    // The timers are cancelled first so that a pending task cannot set a flag after the block
	    // is restored.
	    if (expiryTimer != null) {
        expiryTimer.cancel();
        expiryTimer = null;
			                   }
	    if (readyTimer != null) {
        readyTimer.cancel();
        readyTimer = null;
			                   }
	    if (gui != null) {
        // The prompt's clear gets this session and may start a new prompt on it.
        gui.clear(this);
        gui = null;		            
			                   }		
	    if (fakeBlockLocation != null) {
        // getBlock reads the real block at that spot, and its type id and data are sent so the
        // client sees the world block again.
        Block block = fakeBlockLocation.getBlock();
        player.sendBlockChange(fakeBlockLocation, block.getTypeId(), block.getData());
		                               }
	                              }
		
	public void submit(Object result) {	
	    // Only the expiry timer is stopped. The ready timer keeps running and the fake block stays
	    // shown, because restoreBlock is not called.
	    if (expiryTimer != null) {
		expiryTimer.cancel();
		expiryTimer = null;
		                         }
	// Notify the operation of the new value		
	    if (gui instanceof StringArrayPrompt) {
       ((StringArrayPrompt) gui).setValue(this, (String[]) result);
			    }	    
	    else if (gui instanceof StringPrompt) {
       ((StringPrompt) gui).setValue(this, (String) result);
			    }
	    // Because gui is nulled here, a later restoreBlock does not call clear for a prompt that
	    // was already submitted.
	    gui = null;
	                }
		
	public boolean isExpired() { return expired; }
		
	public boolean isReady() { return ready; }
		
	// Get the fake block location
	public Location getFakeLocation() {
	    return fakeBlockLocation;
	                                  }
}
