// Stand-in for the Bukkit API: a key such as melrovel:hunter.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class NamespacedKey {
	private final String key;

	/**
	 * No check of the key's characters here, unlike Bukkit, which throws.
	 */
	public NamespacedKey(JavaPlugin plugin, String key) {
		this.key = plugin.getName().toLowerCase() + ":" + key;
	}

	public String toString() {
		return key;
	}
}
