// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import org.bukkit.Location;

public class CompassMeta extends ItemMeta {
	public Location lodestone;
	public boolean lodestoneTracked = true;

	public void setLodestone(Location lodestone) {
		this.lodestone = lodestone;
	}

	public void setLodestoneTracked(boolean tracked) {
		lodestoneTracked = tracked;
	}
}
