// Stand-in for the game server's plugin API, which no registry here serves.
// Settings on dotted paths over nested sections, kept as YAML; unset paths read the defaults.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();
	private FileConfiguration defaults;

	@SuppressWarnings("unchecked")
	public FileConfiguration(InputStream in, FileConfiguration defaults) {
		Map<String, Object> loaded = in == null ? null : (Map<String, Object>) new Yaml().load(in);
		if (loaded != null) {
			root = loaded;
		}
		this.defaults = defaults;
	}

	@SuppressWarnings("unchecked")
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		// Null is stored under the key, whereas Bukkit's set removes the key.
		section.put(keys[keys.length - 1], value);
	}

	public void addDefault(String path, Object value) {
		if (defaults == null) {
			defaults = new FileConfiguration(null, null);
		}
		defaults.set(path, value);
	}

	public int getInt(String path) {
		return (int) getLong(path);
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public void save(java.io.File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, out);
		}
	}
}
