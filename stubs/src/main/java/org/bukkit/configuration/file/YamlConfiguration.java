// Stand-in for Paper's org.bukkit.configuration.file.YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** The file's tree; empty, with a message, when it can't be read. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A non-map top level yields an empty tree silently; Bukkit logs it as invalid.
            if (new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> map) {
                config.root = (Map<String, Object>) map;
            }
        } catch (IOException | YAMLException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
