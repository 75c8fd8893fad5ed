// Stand-in for Paper's org.bukkit.plugin.PluginManager: the plugins and their listeners' @EventHandlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    /** By name, in load order. */
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * The plugin argument is ignored, so handlers are not tied to their plugin as in Paper.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(Map.entry(method, listener));
        }
        handlers.sort(Comparator.comparing(handler -> handler.getKey().getAnnotation(EventHandler.class).priority()));
    }

    /** Hands the event to each handler by priority; once cancelled, not to those that ignore that. */
    public void callEvent(PlayerMoveEvent event) {
        for (Map.Entry<Method, Listener> handler : handlers) {
            if (!handler.getKey().getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCancelled() && handler.getKey().getAnnotation(EventHandler.class).ignoreCancelled()) continue;
            try {
                handler.getKey().invoke(handler.getValue(), event);
            } catch (ReflectiveOperationException e) {
                // Paper logs a failing handler and goes on; this stub throws, so later handlers
                // never run.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
            }
        }
    }
}
