// Stand-in for the Bukkit API: a plug-in as the server creates it from plugin.yml, with its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private Server server;
	private String name;
	private File dataFolder;
	private final Map<String,Command> commands = new HashMap<String,Command>();
	private FileConfiguration config;

	public static JavaPlugin load(Server server, File folder) throws ReflectiveOperationException {
		Map<String,Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.server = server;
		plugin.name = (String) description.get("name");
		plugin.dataFolder = new File(folder,"plugins/" + plugin.name);
		for (Object command : ((Map<?,?>) description.get("commands")).keySet()) {
			plugin.commands.put((String) command,new Command((String) command));
		}
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public void saveDefaultConfig() {
		saveResource("config.yml",false);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			try {
				// Bukkit's getConfig also takes defaults from the bundled config.yml, while this
				// stub reads only the data folder's file.
				config.load(new File(dataFolder,"config.yml"));
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder,path);
		try (InputStream in = getClass().getResourceAsStream("/" + path)) {
			if (in == null) {
				throw new IllegalArgumentException("no resource " + path);
			}
			// An existing file with replace false is skipped silently here, where Bukkit logs a
			// warning.
			if (replace || !file.exists()) {
				file.getParentFile().mkdirs();
				Files.copy(in,file.toPath(),StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
