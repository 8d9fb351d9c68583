/*
 * Loads languages/<lang>.yml from the plugin folder, first copying the bundled resource if the
 * file is missing, and falls back to English on any load error. translate looks up a key, with the
 * key itself as default, turns & colour codes into colours, then applies String.format arguments.
 */
package Melrovel;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

class Translator {
	private static FileConfiguration language;

	Translator(JavaPlugin plugin, String lang) {
		try {
			String path = "languages/" + lang + ".yml";
			File file = new File(plugin.getDataFolder(),path);
			if (!file.exists()) {
				plugin.saveResource(path,false);
			}
			language = new YamlConfiguration();
			language.load(file);
		} catch (IOException | InvalidConfigurationException | IllegalArgumentException e) {
			e.printStackTrace();
			// Checking for "en" stops a broken English file from causing endless recursion.
			if (!lang.equals("en")) {
				new Translator(plugin,"en");
			}
		}
	}

	static String translate(String key, Object... args) {
		return String.format(ChatColor.translateAlternateColorCodes('&',language.getString(key,key)),args);
	}
}
