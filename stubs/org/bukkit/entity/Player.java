// Stand-in for Bukkit's Player: prints what it is sent; an op holds every permission.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public record Player(String name, World world, boolean op) implements CommandSender {

	public boolean hasPermission(String permission) {
		return op;
	}

	public World getWorld() {
		return world;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Bukkit returns a separate Player.Spigot object here.
	 */
	public Player spigot() {
		return this;
	}

	public void sendMessage(BaseComponent component) {
		sendMessage(ComponentSerializer.toString(component));
	}
}
