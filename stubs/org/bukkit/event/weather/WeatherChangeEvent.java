// Stand-in for Bukkit's WeatherChangeEvent.
package org.bukkit.event.weather;

import org.bukkit.World;

public class WeatherChangeEvent {

	private World world;
	private boolean to;
	/**
	 * Public here so the stub server can read it, where Bukkit offers isCancelled instead.
	 */
	public boolean cancelled;

	public WeatherChangeEvent(World world, boolean to) {
		this.world = world;
		this.to = to;
	}

	public World getWorld() {
		return world;
	}

	public boolean toWeatherState() {
		return to;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
