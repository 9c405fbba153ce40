package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's HandlerList: the handler methods registered for one event class, in
 * priority order.
 */
public class HandlerList {
    private static final List<HandlerList> all = new ArrayList<HandlerList>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public HandlerList() {
        all.add(this);
    }

    public void register(Plugin plugin, Listener listener, Method method, EventPriority priority) {
        int i = 0;
        while (i < handlers.size() && handlers.get(i).priority.compareTo(priority) <= 0)
            i++;
        method.setAccessible(true);
        handlers.add(i, new Handler(plugin, listener, method, priority));
    }

    // As on Bukkit, a handler that throws is reported and the others still run
    public void call(Event event) {
        // Every handler runs even after the event is cancelled; Bukkit skips handlers marked
        // ignoreCancelled, an option this stub's @EventHandler lacks.
        for (Handler handler : new ArrayList<Handler>(handlers)) {
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : all)
            list.handlers.removeIf(handler -> handler.plugin == plugin);
    }

    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventPriority priority;

        Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.priority = priority;
        }
    }
}
