// Stand-in for Bukkit 1.8's PluginManager: loads, enables and disables plugins, holds their
// commands, and calls their event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    /** The description of the plugin being created, read by JavaPlugin's constructor. */
    public static PluginDescriptionFile loading;

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final List<Object[]> handlers = new ArrayList<Object[]>();

    /** Loads every jar or classes folder through one class loader, so plugins share classes. */
    public void loadPlugins(List<File> sources) throws Exception {
        List<URL> urls = new ArrayList<URL>();
        for (File source : sources) {
            urls.add(source.toURI().toURL());
        }
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
        // Plugins are made in list order, and depend and softdepend are not read, unlike Bukkit,
        // which loads dependencies first.
        for (File source : sources) {
            loading = new PluginDescriptionFile(source);
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(loading.getMain()).newInstance();
            plugins.put(loading.getName(), plugin);
            Map<String, Map<String, Object>> described = loading.getCommands();
            for (String name : described == null ? Collections.<String>emptySet() : described.keySet()) {
                Map<String, Object> info = described.get(name) == null ? new HashMap<String, Object>() : described.get(name);
                PluginCommand command = new PluginCommand(name, String.valueOf(info.getOrDefault("usage", "/<command>")));
                // Only the bare name and aliases are added, not Bukkit's plugin-prefixed form, and
                // a later plugin's entry replaces an earlier one.
                commands.put(name.toLowerCase(), command);
                Object aliases = info.get("aliases");
                if (aliases instanceof List) {
                    for (Object alias : (List<?>) aliases) {
                        commands.put(String.valueOf(alias).toLowerCase(), command);
                    }
                } else if (aliases != null) {
                    commands.put(String.valueOf(aliases).toLowerCase(), command);
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        for (JavaPlugin plugin : plugins.values()) {
            System.out.println((enabled ? "Enabling " : "Disabling ") + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.setEnabled(enabled);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                // Priority and ignoreCancelled are not read and the plugin is ignored, so handlers
                // run in registration order and stay after disabling, unlike Bukkit.
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Hands the event to every handler of its type, and returns it. */
    public <T extends Event> T callEvent(T event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return event;
    }
}
