// Stand-in for the Bukkit API: an online player, whose messages the console prints.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	public Location location;
	public Location compassTarget;
	public double health = 20;
	public int foodLevel = 20;
	public float saturation = 5;
	public GameMode gameMode = GameMode.SURVIVAL;

	public Player(String name, World world) {
		super(EntityType.PLAYER);
		this.name = name;
		location = world.spawn;
		compassTarget = world.spawn;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		Server.print(name,message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public Location getCompassTarget() {
		return compassTarget;
	}

	public void setCompassTarget(Location location) {
		compassTarget = location;
	}

	/**
	 * No range check here; Bukkit's setHealth throws for health below 0 or above the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}
}
