/*
 * A task run once per server tick that drives compass tracking during a game. For each hunter it
 * either fills a boss bar and relocates the target when the bar is full, or relocates every tick
 * when the delay is zero. The hold option pauses tracking unless a compass is in either hand.
 * Afterwards each tagged compass in the hunter's inventory is pointed at the player's compass
 * target as its lodestone.
 */
package Melrovel;

import static Melrovel.Plugin.*;
import static Melrovel.Translator.translate;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.scheduler.BukkitRunnable;

class Tick extends BukkitRunnable {
	Server server;
	double delay;
	boolean hold;

	public Tick(Server server, double delay, boolean hold) {
		this.server = server;
		this.delay = delay;
		this.hold = hold;
	}
	
	public void run() {
		if (!started) {
			return;
		}
		for (Hunter h : hunters) {
			if (delay != 0) {
				if (h.bar == null) {
					// The bar is created lazily on the first tick a hunter exists. Its title uses
					// the target that updateTarget sets when the hunter is created.
					h.bar = server.createBossBar(translate("game.locating") + h.target.getDisplayName(),BarColor.PURPLE,BarStyle.SOLID);				
					h.bar.addPlayer(h.player);
				}
				if (hold && h.player.getInventory().getItemInMainHand().getType() != Material.COMPASS && h.player.getInventory().getItemInOffHand().getType() != Material.COMPASS) {
					h.bar.setProgress(0);
					h.bar.setVisible(false);
					continue;
				} else if (!h.bar.isVisible()) {
					h.bar.setVisible(true);
				}
				// Relocation happens on the tick after the bar reaches 1, and the bar then starts
				// over. Example: a delay of 2 adds 0.025 per tick, so the bar fills in 40 ticks.
				if (h.bar.getProgress() == 1) {
					h.bar.setProgress(0);
					locate(h);
				}
				// The bar fills once every 'delay' seconds (20 ticks per second)
				if (h.bar.getProgress() + (0.05/delay) < 1) {
					h.bar.setProgress(h.bar.getProgress() + (0.05/delay));
					} else {
					// The value is clamped because Bukkit rejects boss bar progress above 1.
					h.bar.setProgress(1);
				}
			} else if (!hold || h.player.getInventory().getItemInMainHand().getType() == Material.COMPASS || h.player.getInventory().getItemInOffHand().getType() == Material.COMPASS) {
				locate(h);
			}
			for (int i = 0; i < h.player.getInventory().getContents().length; i++) {
				ItemStack item = h.player.getInventory().getContents()[i];
				if (isHunterCompass(item)) {
					CompassMeta meta = (CompassMeta) item.getItemMeta();
					meta.setLodestone(h.player.getCompassTarget());
					item.setItemMeta(meta);
				}
			}
		}
	}

	/**
	 * Keeps one remembered location per target and updates it only while hunter and target share a
	 * world. Otherwise the compass keeps pointing at the last position recorded.
	 */
	void locate(Hunter hunter) {
		Hunter.Target location = hunter.getTargetLocation();
		if (location == null) {
			location = new Hunter.Target(hunter.target);
			hunter.locations.add(location);
		}
		if (hunter.target.getWorld() == hunter.player.getWorld()) {
			location.last = hunter.target.getLocation();
		}
		if (location.last != null) {
			hunter.player.setCompassTarget(location.last);
		}
	}
}
