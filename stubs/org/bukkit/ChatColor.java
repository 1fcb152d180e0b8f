// Stand-in for Bukkit's ChatColor: prints as its colour code.
package org.bukkit;

public enum ChatColor {
	/**
	 * Bukkit defines more colours; only these six exist here.
	 */
	AQUA, BLUE, GOLD, GREEN, RED, YELLOW;

	@Override
	public String toString() {
		return "\u00a7" + "b96ace".charAt(ordinal());
	}
}
