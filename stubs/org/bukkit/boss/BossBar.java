// Stand-in for the Bukkit API: a bar shown to its players, full and visible from the start.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
	public String title;
	public final List<Player> players = new ArrayList<Player>();
	private double progress = 1;
	private boolean visible = true;

	/**
	 * This stub keeps only the title; a Bukkit bar also keeps its color and style.
	 */
	public BossBar(String title) {
		this.title = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addPlayer(Player player) {
		players.add(player);
	}

	public void removePlayer(Player player) {
		players.remove(player);
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		if (progress < 0 || progress > 1) {
			throw new IllegalArgumentException("progress " + progress + " is not between 0 and 1");
		}
		this.progress = progress;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
