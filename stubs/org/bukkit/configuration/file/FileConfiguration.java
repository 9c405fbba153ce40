package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's configuration read from a YAML file; a missing file reads as empty.
 */
public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public FileConfiguration(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = new Yaml().load(in);
            if (loaded != null)
                values.putAll(loaded);
        } catch (IOException e) {
            // Nothing to read
        }
    }

    public String getString(String path) {
        // A dotted path is looked up here as one top-level key, unlike Bukkit, which walks into
        // nested sections.
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }
}
