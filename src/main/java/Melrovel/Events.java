/*
 * Keeps Plugin's shared game state in step with player events. A rejoin swaps stale Player objects
 * for the new one, and joins and respawns restore or strip hunter compasses. Deaths and the dragon
 * kill decide the winner and retarget hunters, and right-clicking a compass creates a hunter entry
 * if needed and cycles its target. The static updateTarget chooses the next target from the
 * speedrunners, or from all online players under team tracking.
 */
package Melrovel;

import static Melrovel.Plugin.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

class Events implements Listener {
	boolean force;

	public Events(boolean force) {
		this.force = force;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Replace stale Player references left over from before the rejoin
		Player original = null;
		// Players are matched by display name because a rejoining player arrives as a new object.
		// A match among hunters overrides one among speedrunners.
		for (Player player : speedrunners) {
			if (player.getDisplayName().equals(event.getPlayer().getDisplayName())) {
				original = player;
			}
		}
		for (Hunter hunter : hunters) {
			if (hunter.player.getDisplayName().equals(event.getPlayer().getDisplayName())) {
				original = hunter.player;
			}
		}
		// Identity comparison means only the stale object is replaced, leaving other entries
		// untouched.
		for (int i = 0; i < speedrunners.size(); i++) {
			if (original == speedrunners.get(i)) {
				speedrunners.set(i,event.getPlayer());
			}
		}
		for (Hunter hunter : hunters) {
			// Every hunter's stored Target that still holds the old object is pointed at the new
			// Player, so the remembered location survives the rejoin.
			Hunter.Target location = hunter.getLocation(original);
			if (location != null) {
				location.player = event.getPlayer();
			}
			if (hunter.player == original) {
				hunter.player = event.getPlayer();
			}
			if (hunter.target == original) {
				hunter.target = event.getPlayer();
			}
		}
		// A name match moves the hunter's boss bar viewer over to the new Player object.
		for (int i = 0; i < hunters.size(); i++) {
			Hunter hunter = hunters.get(i);
			if (hunter.player.getDisplayName().equals(event.getPlayer().getDisplayName())) {
				if (hunter.bar != null) {
					hunter.bar.removePlayer(hunter.player);
				}
				hunter.player = event.getPlayer();
				if (hunter.bar != null) {
					hunter.bar.addPlayer(hunter.player);
				}
			}
		}
		updateCompass(event.getPlayer());
	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		updateCompass(event.getPlayer());
	}

	@EventHandler
	public void onItemPickup(EntityPickupItemEvent event) {
		// Only players are checked. A tagged compass picked up by someone who must not carry one
		// is deleted from the world rather than left on the ground.
		if (event.getEntityType() == EntityType.PLAYER) {		
			Player player = (Player) event.getEntity();
			if (!mustHaveCompass(player) &&	isHunterCompass(event.getItem().getItemStack())) {			
				event.getItem().remove();
				event.setCancelled(true);				
			}
		}
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		// A dragon kill counts as a speedrunner win only if at least one remaining speedrunner is
		// in the End.
		if (started && event.getEntityType() == EntityType.ENDER_DRAGON) {
			for (Player speedrunner : speedrunners) {
				if (speedrunner.getWorld().getEnvironment() == World.Environment.THE_END) {
					stop("win.speedrunners");
					break;
				}
			}
		}
		if (event.getEntityType() != EntityType.PLAYER) {
			return;
		}
		// Tagged compasses are stripped from every player's death drops, even when no game is
		// running.
		clearCompass(event.getDrops());
		if (!started || !speedrunners.contains(event.getEntity())) {
			return;
		}
		speedrunners.remove(event.getEntity());
		if (force) {
			((Player) event.getEntity()).setGameMode(GameMode.SPECTATOR);
		}
		// With one runner left, mustHaveCompass is false for that runner even in team mode, so any
		// compass they hold is taken.
		if (speedrunners.size() == 1) {
			for (Player speedrunner : speedrunners) {
				clearCompass(speedrunner);
			}
		}
		if (speedrunners.size() == 0) {
			stop("win.hunters");
		}
		// Hunters chasing the runner who died move on to their next candidate.
		for (Hunter hunter : hunters) {
			if (hunter.target == event.getEntity()) {
				updateTarget(hunter);
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Only right-clicks with a compass during a game, by a player who must carry one, go
		// further.
		if (event.getItem() == null || event.getItem().getType() != Material.COMPASS || (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) || !started || !mustHaveCompass(event.getPlayer())) {
			return;
		}
		Hunter hunter = null;
		for (Hunter h : hunters) {
			if (h.player == event.getPlayer()) {
				hunter = h;
				break;
			}
		}
		// Hunter entries are created lazily on a player's first compass right-click.
		if (hunter == null) {
			hunter = new Hunter(event.getPlayer());
			hunters.add(hunter);
		}
		if (!isHunterCompass(event.getItem())) {
			// A plain compass is swapped for a tagged one in the same hand, with the same stack
			// size.
			giveCompass(event.getPlayer(),event.getPlayer().getInventory().getItemInOffHand().equals(event.getItem()),event.getItem().getAmount());
		}		
		updateTarget(hunter);
		
	}

	/**
	 * The next candidate comes after the current target, wrapping around, and the hunter themself
	 * is skipped once. With runners [A,B,C] and target C, (2+1)%3 gives A; if the hunter is A, the
	 * index moves on to B. A target no longer in the list has indexOf -1, which gives index 0.
	 */
	static void updateTarget(Hunter hunter) {
		List<Player> candidates;
		if (team && !speedrunners.contains(hunter.player)) {
			candidates = new ArrayList<Player>(Bukkit.getOnlinePlayers());
		} else {
			candidates = speedrunners;
		}
		int index;
		if (hunter.target != null) {
			index = (candidates.indexOf(hunter.target) + 1) % candidates.size();
		} else {
			index = 0;
		}
		if (hunter.player == candidates.get(index)) {
			index = (index + 1) % candidates.size();
		}
		hunter.target = candidates.get(index);
		if (hunter.bar != null) {
			// Zeroing the bar restarts the relocation countdown for the new target.
			hunter.bar.setProgress(0);
			hunter.bar.setTitle(Translator.translate("game.locating") + hunter.target.getDisplayName());
		}
		sendMessage(hunter.player,"game.compass",hunter.target.getDisplayName());
	}
}
