// Stand-in for Bukkit 1.8's YamlConfiguration: a missing or unreadable file loads as empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> root) {
        super(root);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return loadConfiguration(in);
        } catch (IOException e) {
            // Any read error gives an empty configuration without a message here; Bukkit stays
            // silent only for a missing file and logs the rest.
            return new YamlConfiguration(null);
        }
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Map<String, Object> root = new Yaml().load(reader);
            return new YamlConfiguration(root);
        } catch (Exception e) {
            e.printStackTrace();
            return new YamlConfiguration(null);
        }
    }
}
