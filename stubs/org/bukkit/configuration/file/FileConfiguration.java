// Stand-in for the Bukkit API: a YAML file read with SnakeYAML, its values found by dotted path.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {
	private Object root;

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = new FileReader(file,StandardCharsets.UTF_8)) {
			root = new Yaml().load(reader);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	/**
	 * Any path missing from the file reads as null, 0 or false; unlike Bukkit's configuration,
	 * this stub has no defaults to fall back on.
	 */
	private Object get(String path) {
		Object value = root;
		for (String part : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?,?>) value).get(part) : null;
		}
		return value;
	}

	public String getString(String path) {
		return getString(path,null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
