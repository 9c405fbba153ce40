package org.bukkit.plugin;

import com.comphenix.protocol.ProtocolLibrary;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Stand-in for Bukkit's PluginManager: plug-ins by their plugin.yml name, and events.
 */
public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    // A plug-in whose onEnable throws is reported and disabled, as Bukkit does
    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        // Runs onDisable even for a plug-in already disabled, which Bukkit skips.
        plugin.onDisable();
        HandlerList.unregisterAll(plugin);
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
    }

    // Each @EventHandler goes into the list that its event class's static getHandlerList() returns
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the plug-in need not be enabled; Bukkit also takes
        // non-public handlers and refuses a disabled plug-in.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null)
                continue;
            Class<?> event = method.getParameterTypes()[0];
            try {
                HandlerList list = (HandlerList) event.getMethod("getHandlerList").invoke(null);
                list.register(plugin, listener, method, handler.priority());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Unable to find handler list for event " + event.getName(), e);
            }
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
