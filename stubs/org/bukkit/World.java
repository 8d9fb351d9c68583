// Stand-in for the Bukkit API: a world, named after its environment, with its spawn at 0 64 0.
package org.bukkit;

public class World {
	private final Environment environment;
	public final Location spawn = new Location(this,0,64,0);

	public World(Environment environment) {
		this.environment = environment;
	}

	public String getName() {
		return environment == Environment.NORMAL ? "world" : "world_" + environment.name().toLowerCase();
	}

	public Environment getEnvironment() {
		return environment;
	}

	public enum Environment {
		NORMAL, NETHER, THE_END
	}
}
