// Stand-in for the Bukkit API: 36 slots, the main hand being slot 0, and the off hand as slot 36.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] items = new ItemStack[37];

	public ItemStack[] getContents() {
		return items.clone();
	}

	public ItemStack getItemInMainHand() {
		return items[0] == null ? new ItemStack(Material.AIR,0) : items[0];
	}

	public ItemStack getItemInOffHand() {
		return items[36] == null ? new ItemStack(Material.AIR,0) : items[36];
	}

	public void setItem(EquipmentSlot slot, ItemStack item) {
		items[slot == EquipmentSlot.HAND ? 0 : 36] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/**
	 * Never merges stacks; when full the item is lost, where Bukkit's addItem returns leftovers.
	 */
	public void addItem(ItemStack item) {
		int slot = Arrays.asList(items).indexOf(null);
		if (slot >= 0 && slot < 36) {
			items[slot] = item;
		}
	}

	public void removeItem(ItemStack item) {
		int slot = Arrays.asList(items).subList(0,36).indexOf(item);
		if (slot >= 0) {
			items[slot] = null;
		}
	}

	public void clear() {
		Arrays.fill(items,null);
	}
}
