// Stand-in for Bukkit 1.8's PluginDescriptionFile: a plugin's plugin.yml, read from its jar or folder.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final URLClassLoader files;
    private final Map<String, Object> yml;

    public PluginDescriptionFile(File source) throws IOException {
        files = new URLClassLoader(new URL[] {source.toURI().toURL()}, null);
        try (InputStream in = open("plugin.yml")) {
            yml = new Yaml().load(in);
        }
    }

    /** A file of the plugin's own jar or classes folder, or null. */
    public InputStream open(String name) throws IOException {
        URL url = files.findResource(name);
        return url == null ? null : url.openStream();
    }

    public String getName() {
        return String.valueOf(yml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yml.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yml.get("commands");
    }
}
