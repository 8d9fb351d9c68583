// Stand-in for the Bukkit API: a task that the server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private long wait;
	private long period;

	/**
	 * Unlike Bukkit, returns no BukkitTask and never rejects scheduling the same runnable twice.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		wait = delay;
		this.period = period;
		plugin.getServer().tasks.add(this);
	}

	public void tick() {
		if (--wait <= 0) {
			wait = period;
			run();
		}
	}
}
