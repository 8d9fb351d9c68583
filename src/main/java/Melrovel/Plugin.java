/*
 * Plugin entry point, and the holder of the static game state that the other classes use through
 * static imports. onEnable reads the config and wires up the command executor, the event listener,
 * the translator and a per-tick task. Hunter compasses are told apart from ordinary ones by a
 * persistent-data tag under key. The helpers here decide who must carry a compass, give and remove
 * compasses, and end a game.
 */
package Melrovel;

import static Melrovel.Translator.translate;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin {
	/**
	 * Assigned in onEnable. Every compass tag check and write depends on it.
	 */
	static NamespacedKey key;
	static List<Player> speedrunners = new ArrayList<Player>();
	static List<Hunter> hunters = new ArrayList<Hunter>();
	static boolean started = false;
	static boolean team;
	static boolean give;

	public void onEnable() {
		saveDefaultConfig();
		double delay = getConfig().getDouble("compass-delay");
		boolean hold = getConfig().getBoolean("hold-compass-to-track");
		team = getConfig().getBoolean("team-tracking");
		boolean force = getConfig().getBoolean("force-spectator");
		give = getConfig().getBoolean("on-start.give-compass");
		boolean heal = getConfig().getBoolean("on-start.heal");
		boolean feed = getConfig().getBoolean("on-start.feed");
		boolean clear = getConfig().getBoolean("on-start.clear");
		key = new NamespacedKey(this,"hunter");
		getCommand("melrovel").setExecutor(new Commands(heal,feed,clear));
		getServer().getPluginManager().registerEvents(new Events(force),this);
		new Translator(this,getConfig().getString("language"));
		// The tracking task runs every server tick, with no initial delay.
		new Tick(getServer(),delay,hold).runTaskTimer(this,0,1);
	}

	public void onDisable() {
		stop("");
	}

	static void sendMessage(String key, Object... args) {
		Bukkit.broadcastMessage(translate(key,args));
	}

	static void sendMessage(Player player, String key, Object... args) {
		player.sendMessage(translate(key,args)); 
	}

	static void sendMessage(CommandSender sender, String key, Object... args) {
		sender.sendMessage(translate(key,args)); 
	}

	static boolean mustHaveCompass(Player player) {
		// During a game, non-runners always need a compass, and runners need one only in team mode
		// while more than one runner remains. Example: with team tracking on and runners A and B,
		// A needs one, but once B dies A does not.
		if (started && (!speedrunners.contains(player) || (team && speedrunners.size() > 1))) {
			return true;
		} else {
			return false;
		}
	}

	static boolean isHunterCompass(ItemStack item) {
		// Only the presence of the tag counts; its stored value is never read.
		return item != null && item.getItemMeta().getPersistentDataContainer().has(key,PersistentDataType.BYTE);
	}

	private static ItemStack createCompass(int amount) {
		ItemStack item = new ItemStack(Material.COMPASS,amount);
		CompassMeta meta = (CompassMeta) item.getItemMeta();
		// Unchecking lodestone tracking lets Tick point the compass at any location through
		// setLodestone without a real lodestone block.
		meta.setLodestoneTracked(false);
		meta.getPersistentDataContainer().set(key,PersistentDataType.BYTE,(byte)0);
		item.setItemMeta(meta);
		return item;
	}

	static void giveCompass(Player player, boolean offhand, int amount) {
		if (!mustHaveCompass(player)) {
			return;
		}
		// The chosen hand slot is overwritten with a tagged stack of the given size.
		player.getInventory().setItem(offhand? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND,createCompass(amount));
	}

	static void giveCompass(Player player) {
		if (!mustHaveCompass(player)) {
			return;
		}
		player.getInventory().addItem(createCompass(1));
	}

	static boolean clearCompass(Player player) {
		boolean offhand = false;
		if (player == null) {
			return offhand;
		}
		// Contents are re-read on every pass, and i-- rechecks the same slot after removal.
		// Removal empties that slot, so the recheck moves on.
		for (int i = 0; i < player.getInventory().getContents().length; i++) {
			ItemStack item = player.getInventory().getContents()[i];
			if (isHunterCompass(item)) {
				// An identity check detects a tagged stack held in the off hand, which is then
				// emptied explicitly.
				if (player.getInventory().getItemInOffHand() == item) {
					offhand = true;
					player.getInventory().setItem(EquipmentSlot.OFF_HAND,null);
				}
				player.getInventory().removeItem(item);
				i--;
			}			
		}		
		return offhand;
	}

	static void clearCompass(List<ItemStack> items) {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			if (isHunterCompass(items.get(i))) {
				items.remove(items.get(i));
				// Stepping back makes up for the shift after a removal, so the next element is not
				// skipped.
				i--;
			}
		}
	}

	static boolean haveCompass(Player player) {
		for (int i = 0; i < player.getInventory().getContents().length; i++) {
			if (isHunterCompass(player.getInventory().getContents()[i])) {
				return true;
			}
		}
		return false;
	}

	static void updateCompass(Player player) {
		if (!mustHaveCompass(player)) {
			clearCompass(player);
		} else if (give && !haveCompass(player)) {
			giveCompass(player);
		}
	}

	static void stop(String key) {
		started = false;
		// Tagged compasses are taken from every online player, runners included.
		for (Player player : Bukkit.getOnlinePlayers()) {
			clearCompass(player);
		}
		// i stays at 0: every pass hides and removes the first remaining hunter
		for (int i = 0; i < hunters.size();) {
			if (hunters.get(i).bar != null) {
				hunters.get(i).bar.setVisible(false);
			}
			hunters.remove(hunters.get(i));
		}
		// The end message is broadcast to all players.
		sendMessage(key);
	}
}
