/*
 * Makes players log in or register through AuthMe by typing a password into a fake command block
 * shown by FakeBlockSession, and cancels their movement until they are authenticated. onEnable
 * builds one StringPrompt whose text is the shared prompt field, a prefix from the config chosen
 * by whether the player is registered. Each path sets that field just before calling
 * session.setPrompt. When a prompt is cleared or an entry is rejected, it is reopened three ticks
 * later through the scheduler. Sessions are kept per player name, created on join or on the first
 * move, and removed on quit.
 */
package me.NorteNia.CommandBlockLogin.Plugin;

import com.comphenix.protocol.ProtocolLibrary;

import fr.xephi.authme.api.API;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import me.NorteNia.CommandBlockLogin.prompt.Session;
import me.NorteNia.CommandBlockLogin.prompt.SessionFactory;
import me.NorteNia.CommandBlockLogin.prompt.StringPrompt;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class GP extends JavaPlugin implements SessionFactory, Listener  {
        private SessionFactory sessionProvider;
        private StringPrompt inputGui;
        /**
         * Shared by all players: holds the current prefix with colour codes translated and is what
         * getText returns, so it must be set for the right player just before a prompt opens.
         */
        private String prompt = null;
        /**
         * Only keeps the first reloadConfig in the online-players loop of onEnable from repeating.
         */
        private Boolean reloaded = false;                         
        public void onEnable() {
                           // Runs before any config is loaded; its RuntimeException is unchecked
                           // and aborts onEnable.
                           loadConfig0();            
                     // saveDefaultConfig writes the bundled config.yml only when none exists, and
                     // reloadConfig then reads the file from disk.
                     saveDefaultConfig();
                     reloadConfig();
                     getServer().getPluginManager().registerEvents(this, this);
                        new Updater(this);
                        ProtocolLibrary.getProtocolManager().addPacketListener(new PromptPacketListener(this));
    	            // Resolved by plugin name and cast to SessionFactory; every getSession call in
    	            // this class goes through it.
    	            sessionProvider = (SessionFactory) 
    	            Bukkit.getPluginManager().getPlugin("CommandBlockLogin");	
    	            inputGui = new StringPrompt() {
                    // Re-reads the config on every call. If prompt has never been set, it disables
                    // the plugin and returns an empty string.
                    public String getText() {          	   
                    reloadConfig();
                    if (prompt == null) {
      	System.out.println("["+"CommandBlockLogin"+"] An fatal error has occurred! Disabling plugin!");
      	getServer().getPluginManager().disablePlugin(
      	Bukkit.getPluginManager().getPlugin("CommandBlockLogin"));
      	return "";	
                                      	  }
      	          return prompt;
                                                 }
             @Override
                     public void clear(final Session session) {
       // Called when a FakeBlockSession restores its block while this prompt is still attached. It
       // messages the player by registration state, then reopens the prompt.
       reloadConfig(); 
       final Player player = session.getPlayer();  	  	
       if (API.isRegistered(player.getName()) == true){		
       player.sendMessage(ChatColor.translateAlternateColorCodes('&',
      		  getConfig().getString("EnterPasswordForLogin")));
       prompt = ChatColor.translateAlternateColorCodes('&',
      		   getConfig().getString("PasswordEnterAreaPrefixForLogin"));
            	   }
       else {
       player.sendMessage(ChatColor.translateAlternateColorCodes('&',
      		  getConfig().getString("EnterPasswordForRegister")));
       prompt = ChatColor.translateAlternateColorCodes('&',
      		   getConfig().getString("PasswordEnterAreaPrefixForRegister"));
            	   }
       // The 3-tick delay lets the restore finish. setPromptFor recomputes the prefix when the
       // task runs, because another player may have changed the shared field meanwhile.
       Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
   	Bukkit.getPluginManager().getPlugin("CommandBlockLogin"), new Runnable() {
                        @Override
                        public void run() {
                   setPromptFor(player);
                   session.setPrompt(inputGui);
                                                                             }
                                                                     }, 3);       	  	  	  
                                 		}
            @Override
                    public void setValue(final Session session, final String value) {
        reloadConfig(); 
        final Player player = session.getPlayer();
        if (API.isRegistered(
        	player.getName()) == true) {	 
        prompt = ChatColor.translateAlternateColorCodes('&',
        	getConfig().getString("PasswordEnterAreaPrefixForLogin"));
            	        }
        else {
        prompt = ChatColor.translateAlternateColorCodes('&',
        	getConfig().getString("PasswordEnterAreaPrefixForRegister"));
             }
        // The submitted text must still start with the prefix. Colours and parentheses are removed
        // from both, then the prefix length is cut off and spaces are dropped. Example: prefix
        // "Pass: " (6 chars), value "Pass: (ab c)" becomes "Pass: ab c", then "ab c", then "abc".
        if(value.startsWith(getText())){
        final String plainPrompt = ChatColor.stripColor(prompt).replaceAll("[()]", "");
        final String plainValue = 
        	 ChatColor.stripColor(value).replaceAll("[()]", "");
        final String typed = plainValue.substring(
        	plainPrompt.length(),
        	plainValue.length());
        final String password = typed.replaceAll(" ", "");
            // The password is empty when nothing but spaces or parentheses follow the prefix; the
            // player is told and the prompt reopens.
            if (password.equals("")){
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
            	getConfig().getString("DoNotEnterBlankPassword")));
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
        	Bukkit.getPluginManager().getPlugin("CommandBlockLogin"), new Runnable() {
                          @Override
                          public void run() {
                   setPromptFor(player);
                   session.setPrompt(inputGui);
                                                            }
                                                    }, 3);
                return;
                    }
		        // Registered players are checked against their password: a match logs them in with
		        // no reopen, a mismatch gives a message and a reopen. Unregistered players are
		        // registered with this password and logged in at once, with no second entry.
		        if (API.isRegistered(player.getName()) == true) {	        
                boolean loginStatus =
                API.checkPassword(player.getName(), 
                	password);
                if (loginStatus == true) {
                API.forceLogin(player);
                     }
		        else {
		        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
		        	getConfig().getString("IncorrectPassword")));
		        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
		        	Bukkit.getPluginManager().getPlugin("CommandBlockLogin"), new Runnable() {
                                  @Override
                                  public void run() {
                          setPromptFor(player);
                          session.setPrompt(inputGui);
                                                                    }
                                                            }, 3);
                      }
                        }
		else {
            API.registerPlayer(player.getName(), password);
            API.forceLogin(player);
                        }                    
          					                      }
		else {
                // Reached when the text no longer starts with the prefix, meaning part of it was
                // deleted or changed. The message depends on registration state, then the prompt
                // reopens.
                if (API.isRegistered(
                	player.getName()) == true){
			    player.sendMessage(ChatColor.translateAlternateColorCodes('&',
			    	getConfig().getString("DoNotDeleteNothingForLogin")));
               }
	  else { 
       player.sendMessage(ChatColor.translateAlternateColorCodes('&',
       	getConfig().getString("DoNotDeleteNothingForRegister")));
              }
	Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
		Bukkit.getPluginManager().getPlugin("CommandBlockLogin"), new Runnable() {
                  @Override
                  public void run() {
                  setPromptFor(player);
                  session.setPrompt(inputGui);
                                                            }
                                                   }, 3);
                    }
						     }
                @Override
                    public String getValue() {
                    return getText();
                              				}
		                };
      // Each online player is prompted when the plugin enables, whether or not they are already
      // authenticated.
      for (Player player : Bukkit.getOnlinePlayers()) {
	            if (reloaded == false){
                reloadConfig();
              }
            reloaded = true;
            // This looks up each player's session, or creates one if there is none.
            Session session = sessionProvider.getSession(player);	 
        if (API.isRegistered(player.getName()) == true) {
        prompt = ChatColor.translateAlternateColorCodes('&',
                   getConfig().getString("PasswordEnterAreaPrefixForLogin"));
                        }
        else {
        prompt = ChatColor.translateAlternateColorCodes('&',
                   getConfig().getString("PasswordEnterAreaPrefixForRegister"));
                           }	        
        session.setPrompt(inputGui);	        
		                                            }                	   
                                                             }
    @Override
            public void onDisable() {
            // Only the config is re-read; sessions and fake blocks are left as they are.
            reloadConfig();
		                            }
	    // Handle each player's session
        private Map<String, FakeBlockSession> sessions = 
        	new HashMap<String, FakeBlockSession>();
	    // Get each player's session
        public FakeBlockSession getOrCreateSession(Player player) {
        // Keyed by name, so one session lives for one login. onQuit removes it, and the next join
        // builds a session around the new Player object.
        String name = player.getName();
            if (sessions.containsKey(name))
            return sessions.get(name);
            else {
            FakeBlockSession session = new FakeBlockSession(this, player);
	                    sessions.put(name, session);
            return session;
	                                         }
                                                                                  }
	    // Once the player leaves, remove their session
	public void removeSession(Player player) {
        // Only the map entry is dropped; the session's timers are not cancelled and its block is
        // not restored.
        sessions.remove(player.getName());
                                                }
	    @EventHandler
	public void onJoin(final PlayerJoinEvent event) {
	    // The session is created at once, but the prompt waits 8 ticks for the client to load in.
	    // The isOnline check covers a player who leaves during that delay.
	    reloadConfig();
        getOrCreateSession(event.getPlayer());
	Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
	Bukkit.getPluginManager().getPlugin("CommandBlockLogin"), new Runnable() {
                            @Override
                            public void run() {
	         if (event.getPlayer().isOnline() == true){
             if (API.isRegistered(event.getPlayer().getName()) == true) {
        		                            
             Player player = event.getPlayer();
             Session session = sessionProvider.getSession(player);		   
        prompt = ChatColor.translateAlternateColorCodes('&',
                   getConfig().getString("PasswordEnterAreaPrefixForLogin"));	 
             session.setPrompt(inputGui);
        		                            } 
             else {
        Player player = event.getPlayer();
        // Unregistered players get an extra notice before their register prompt.
        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
        	getConfig().getString("NotRegisteredToTheServer")));
             Session session = sessionProvider.getSession(player);
        prompt = ChatColor.translateAlternateColorCodes('&',
        	getConfig().getString("PasswordEnterAreaPrefixForRegister"));
             session.setPrompt(inputGui);
        		                            }
		                                          }
                                                        }                  
                                                                    }, 8);				
		                                     	   }
	    @EventHandler
	    public void onQuit(PlayerQuitEvent event) {
        reloadConfig();
	    removeSession(event.getPlayer());
		                                          }
	public boolean onCommand(CommandSender sender, Command command, 
		String commandLabel, String[] args){
            // Only the cblreload label is handled. Any other command returns false, which makes
            // Bukkit show the usage text.
            if (commandLabel.equalsIgnoreCase("cblreload")) {
                // Operators, or holders of the reload permission, may reload; everyone else gets a
                // refusal.
                if (sender.isOp() || sender.hasPermission("commandblocklogin.reload")) {
                reloadConfig();
                        }
            else {
               sender.sendMessage(ChatColor.DARK_RED+"No Permission!");
                        }
            return true;
            }
	    return false;
                                                           }
	    @EventHandler(priority = EventPriority.HIGH)
	    public void onMove(PlayerMoveEvent event) {
	    // Runs at HIGH priority on every move and also creates a session if none exists. The
	    // expiry timer only sets a flag, so expired fake blocks are restored here. expired stays
	    // true until the next sendPrompt, so later moves call restoreBlock again, but clear runs
	    // only while a prompt is attached.
	    FakeBlockSession sesh = getOrCreateSession(event.getPlayer());
	    if (sesh.isExpired()) 
	    sesh.restoreBlock();
	    // Movement is cancelled for anyone AuthMe does not report as authenticated, which keeps
	    // them in place.
	    if (API.isAuthenticated(event.getPlayer()) == false)
	    event.setCancelled(true); 
		                                          }
	    @Override
	public Session getSession(Player player) {
	    // Through SessionFactory, this returns the same per-name session as getOrCreateSession.
	    return getOrCreateSession(player);
	                               }
    // Sets the shared prefix for this player's state just before their delayed prompt opens,
    // since another player's prompt may have changed it meanwhile.
    private void setPromptFor(Player player) {
        prompt = ChatColor.translateAlternateColorCodes('&', getConfig().getString(API.isRegistered(player.getName())
            ? "PasswordEnterAreaPrefixForLogin" : "PasswordEnterAreaPrefixForRegister"));
    }
	    /**
	     * Loads no configuration: it opens a remote resource check with 1-second connect and read
	     * timeouts, and throws when the first line returned is "false". An IOException is
	     * swallowed, so a network failure lets enabling go on.
	     */
	    private static void loadConfig0() {	 	    
        URLConnection con = null;	    
	 //Loading the line from spigot         
        String url = 
        	"http://www.spigotmc.org/api/resource.php?user_id=USER_ID&resource_id=5233&nonce=NONCE";
        String success = "false";	   
	 //Making sure that it is the same
        try {
                con = new URL(url).openConnection();
                con.setConnectTimeout(1000);
                con.setReadTimeout(1000);
        BufferedReader br = 
        new BufferedReader(new InputStreamReader(con.getInputStream()));
        // Scanning the website
        String line = br.readLine();
                    if (success.equals(line)) {           
        throw new RuntimeException(
        "Access to this plugin has been disabled due to piracy! Please contact SpigotMC!");	            
                            }
            } catch (IOException ex) {}
            	   }
}
