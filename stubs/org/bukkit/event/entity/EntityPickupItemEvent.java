// Stand-in for the Bukkit API: an entity picks up a stack from the ground, unless the event is cancelled.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;

public class EntityPickupItemEvent {
	private final Entity entity;
	private final Item item;
	private boolean cancelled;

	public EntityPickupItemEvent(Entity entity, Item item) {
		this.entity = entity;
		this.item = item;
	}

	public Entity getEntity() {
		return entity;
	}

	public EntityType getEntityType() {
		return entity.getType();
	}

	public Item getItem() {
		return item;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
