// Stand-in for the Bukkit API: an entity dies, and its drops fall.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent {
	private final Entity entity;
	private final List<ItemStack> drops;

	public EntityDeathEvent(Entity entity, List<ItemStack> drops) {
		this.entity = entity;
		this.drops = drops;
	}

	public Entity getEntity() {
		return entity;
	}

	public EntityType getEntityType() {
		return entity.getType();
	}

	public List<ItemStack> getDrops() {
		return drops;
	}
}
