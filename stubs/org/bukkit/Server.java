// Stand-in for the Minecraft server: three worlds, the plug-in of plugin.yml, and a console that reads one line at a time.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
	final List<Player> players = new ArrayList<Player>();
	public final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	private final Map<String,World> worlds = new HashMap<String,World>();
	private final List<BossBar> bars = new ArrayList<BossBar>();
	private final List<Item> ground = new ArrayList<Item>();
	private final PluginManager pluginManager = new PluginManager();
	private final JavaPlugin plugin;

	public Server(File folder) throws ReflectiveOperationException {
		// Each new Server replaces the previous one here, which lets every test build its own;
		// Bukkit's setServer refuses a second server.
		Bukkit.server = this;
		for (World.Environment environment : World.Environment.values()) {
			World world = new World(environment);
			worlds.put(world.getName(),world);
		}
		plugin = JavaPlugin.load(this,folder);
		plugin.onEnable();
	}

	/** Starts the server in the folder that the argument names, else in the working directory. */
	public static void main(String[] args) throws Exception {
		new Server(new File(args.length > 0 ? args[0] : ".")).console(new BufferedReader(new InputStreamReader(System.in)));
	}

	public static void print(String name, String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Colour and style are ignored in this stub, whereas a Bukkit bar is created with them and
	 * reports them back.
	 */
	public BossBar createBossBar(String title, BarColor color, BarStyle style) {
		BossBar bar = new BossBar(title);
		bars.add(bar);
		return bar;
	}

	/** Acts on each line until stop or the end of the input, then disables the plug-in. */
	public void console(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				act(line);
			} catch (Exception e) {
				print("console","error: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		plugin.onDisable();
	}

	private Player find(String name) {
		for (Player player : players) {
			if (player.getDisplayName().equals(name)) {
				return player;
			}
		}
		return null;
	}

	private void dispatch(CommandSender sender, String line, boolean tab) {
		String[] words = line.substring(1).split(" ",tab ? -1 : 0);
		Command command = Objects.requireNonNull(plugin.getCommand(words[0]),"unknown command " + words[0]);
		String[] args = Arrays.copyOfRange(words,1,words.length);
		if (tab) {
			print("tab",String.join(" ",command.tabComplete(sender,args)));
		} else {
			command.execute(sender,args);
		}
	}

	private void act(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			dispatch(text -> print("console",text),line,false);
		} else if (words[0].equals("tick")) {
			for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
				for (BukkitRunnable task : tasks) {
					task.tick();
				}
			}
		} else if (line.equals("dragon die")) {
			pluginManager.callEvent(new EntityDeathEvent(new Entity(EntityType.ENDER_DRAGON),new ArrayList<ItemStack>()));
		} else if (words[0].equals("join")) {
			// A name that is online rejoins: the new player takes the old one's place.
			Player player = new Player(words[1],worlds.get("world"));
			int index = players.indexOf(find(words[1]));
			if (index < 0) {
				players.add(player);
			} else {
				players.set(index,player);
			}
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else {
			act(Objects.requireNonNull(find(words[0]),"unknown player " + words[0]),words,line.substring(words[0].length() + 1));
		}
	}

	private void act(Player player, String[] words, String rest) throws ReflectiveOperationException {
		PlayerInventory inventory = player.getInventory();
		switch (rest.startsWith("/") ? "/" : words[1]) {
		case "/" -> dispatch(player,rest,false);
		case "tab" -> dispatch(player,rest.substring(4),true);
		case "hold", "offhand" -> inventory.setItem(words[1].equals("hold") ? EquipmentSlot.HAND : EquipmentSlot.OFF_HAND,new ItemStack(Material.valueOf(words[2].toUpperCase()),words.length > 3 ? Integer.parseInt(words[3]) : 1));
		case "click" -> {
			ItemStack item = inventory.getItemInMainHand().getType() != Material.AIR ? inventory.getItemInMainHand() : inventory.getItemInOffHand();
			pluginManager.callEvent(new PlayerInteractEvent(player,Action.RIGHT_CLICK_AIR,item.getType() == Material.AIR ? null : item));
		}
		case "drop" -> {
			if (inventory.getItemInMainHand().getType() != Material.AIR) {
				ground.add(new Item(inventory.getItemInMainHand()));
				inventory.setItem(EquipmentSlot.HAND,null);
			}
		}
		case "pickup" -> {
			for (Item item : new ArrayList<Item>(ground)) {
				EntityPickupItemEvent event = new EntityPickupItemEvent(player,item);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					inventory.addItem(item.getItemStack());
				}
				if (!event.isCancelled() || item.removed) {
					ground.remove(item);
				}
			}
		}
		case "hurt" -> {
			player.health -= Integer.parseInt(words[2]);
			player.foodLevel -= Integer.parseInt(words[2]);
		}
		case "die" -> {
			List<ItemStack> drops = new ArrayList<ItemStack>();
			for (ItemStack item : inventory.getContents()) {
				if (item != null) {
					drops.add(item);
				}
			}
			pluginManager.callEvent(new EntityDeathEvent(player,drops));
			for (ItemStack item : drops) {
				ground.add(new Item(item));
			}
			inventory.clear();
		}
		case "respawn" -> pluginManager.callEvent(new PlayerRespawnEvent(player));
		case "goto" -> player.location = new Location(Objects.requireNonNull(worlds.get(words[2]),"unknown world " + words[2]),Double.parseDouble(words[3]),Double.parseDouble(words[4]),Double.parseDouble(words[5]));
		case "show" -> show(player);
		default -> throw new IllegalArgumentException("unknown action " + words[1]);
		}
	}

	private void show(Player player) {
		print("show",player.getDisplayName() + " at " + player.location + ", target " + player.compassTarget + ", health " + player.health + ", food " + player.foodLevel + ", saturation " + player.saturation + ", " + player.gameMode);
		ItemStack[] contents = player.getInventory().getContents();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null) {
				ItemMeta meta = contents[i].getItemMeta();
				print("show","slot " + i + ": " + contents[i].getType() + " " + contents[i].getAmount() + " " + meta.getPersistentDataContainer().values.keySet() + (meta instanceof CompassMeta compass ? " lodestone " + compass.lodestone : ""));
			}
		}
		for (BossBar bar : bars) {
			if (bar.players.contains(player)) {
				print("show","bar " + bar.title + " " + String.format("%.2f",bar.getProgress()) + (bar.isVisible() ? " visible" : " hidden"));
			}
		}
	}
}
