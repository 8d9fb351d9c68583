package Melrovel;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * A player tracking a target with a compass, and the last location seen of each player tracked.
 */
class Hunter {
	Player player;
	Player target;
	BossBar bar;
	List<Target> locations = new ArrayList<Target>();

	public Hunter(Player player) {
		this.player = player;
	}

	Target getLocation(Player player) {
		for (Target location : locations) {
			// Matched by identity, not equals, so another Player object with the same name finds
			// no entry.
			if (location.player == player) {
				return location;
			}
		}
		// Null when no entry matches.
		return null;
	}

	Target getTargetLocation() {
		return getLocation(target);
	}

	/**
	 * The last location of a player seen in the hunter's world.
	 */
	static class Target {
		Player player;
		Location last;

		public Target(Player player) {
			this.player = player;
		}
	}
}
