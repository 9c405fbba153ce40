package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server, a host program not rebuilt here: it loads the plug-in that
 * plugin.yml on the classpath names, players join at its console, time passes a tick at a time,
 * and the world is air. main() is the start; the README lists its console lines.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private JavaPlugin plugin;

    public Server() {
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    // Creates the main class that plugin.yml names, registers it by its name and enables it
    public JavaPlugin load() throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public Player join(String name) {
        Player player = new Player(name, new Location(0.5, 64, 0.5, 0, 0));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        pluginManager.callEvent(new PlayerQuitEvent(players.get(name)));
        players.remove(name);
    }

    // The player steps one block forward; false when a plug-in cancelled the move
    public boolean move(String name) {
        Player player = players.get(name);
        PlayerMoveEvent event = new PlayerMoveEvent(player);
        pluginManager.callEvent(event);
        if (event.isCancelled())
            return false;
        Location to = player.getLocation();
        player.teleport(to.add(to.getDirection()));
        return true;
    }

    // The player runs /label args
    public void command(Player player, String label, String... args) {
        // A known label goes straight to onCommand, with no permission check and its result
        // ignored; Bukkit checks the permission plugin.yml gives and shows the usage on false.
        if (plugin.getDescription().getCommands().containsKey(label))
            plugin.onCommand(player, new Command(), label, args);
        else
            player.sendMessage("Unknown command.");
    }

    // Disables the plug-in and enables a new instance of it, as /reload does
    public void reload() throws ReflectiveOperationException {
        // Only this plug-in is reloaded; Bukkit's /reload reloads every plug-in.
        pluginManager.disablePlugin(plugin);
        load();
    }

    public void stop() {
        pluginManager.disablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split(" ", 3);
            Player player = words.length > 1 ? server.players.get(words[1]) : null;
            try {
                switch (words[0]) {
                case "join": server.join(words[1]); break;
                case "quit": server.quit(words[1]); break;
                case "move": System.out.println(words[1] + (server.move(words[1]) ? " moved" : "'s move was cancelled")); break;
                case "op": player.setOp(true); break;
                case "command":
                    String[] command = words[2].split(" ");
                    server.command(player, command[0], Arrays.copyOfRange(command, 1, command.length));
                    break;
                case "wait": server.scheduler.tick(Integer.parseInt(words[1])); break;
                case "reload": server.reload(); break;
                case "type": player.type(words.length > 2 ? words[2] : ""); break;
                case "send": player.send(words.length > 2 ? words[2] : ""); break;
                default: System.out.println("Unknown console line: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line + "': " + e);
            }
        }
        server.stop();
    }
}
