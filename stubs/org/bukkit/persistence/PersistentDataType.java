// Stand-in for the Bukkit API.
package org.bukkit.persistence;

public class PersistentDataType {
	public static final PersistentDataType BYTE = new PersistentDataType();
}
