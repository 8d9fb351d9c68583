// Stand-in for the Bukkit API: the values an item stores under namespaced keys.
package org.bukkit.persistence;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
	public final Map<String,Object> values = new TreeMap<String,Object>();

	/**
	 * The type is ignored here, while Bukkit also matches it.
	 */
	public boolean has(NamespacedKey key, PersistentDataType type) {
		return values.containsKey(key.toString());
	}

	public void set(NamespacedKey key, PersistentDataType type, Object value) {
		values.put(key.toString(),value);
	}
}
