// Stand-in for the Bukkit API: static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	/**
	 * Typed Collection<Player> here, while Bukkit declares Collection<? extends Player>.
	 */
	public static Collection<Player> getOnlinePlayers() {
		return server.players;
	}

	public static void broadcastMessage(String message) {
		Server.print("all",message);
	}
}
