// Stand-in for a Bukkit server: loads the plugin that plugin.yml names and runs console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private List<String> worlds;
	private List<Listener> listeners = new ArrayList<>();

	public World getWorld(String name) {
		return worlds.contains(name) ? () -> name : null;
	}

	/**
	 * Returns the server itself, where Bukkit returns a separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	/**
	 * Ignores the plugin argument, which Bukkit requires to be enabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.worlds = Arrays.asList(args).subList(1, args.length);
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		plugin.server = server;
		plugin.dataFolder = new File(args[0], (String) yml.get("name"));
		plugin.version = (String) yml.get("version");
		plugin.onEnable();
		Map<String, CommandSender> senders = new HashMap<>();
		senders.put("console", message -> System.out.println("[console] " + message));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] w = in.nextLine().split(" ");
			if (w[0].equals("join")) {
				senders.put(w[1], new Player(w[1], () -> w[2], w.length > 3));
			} else if (w[0].matches("rain|clear")) {
				WeatherChangeEvent event = new WeatherChangeEvent(() -> w[1], w[0].equals("rain"));
				for (Listener listener : server.listeners)
					for (Method method : listener.getClass().getMethods())
						if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
							method.invoke(listener, event);
				System.out.println(w[0] + " in " + w[1] + (event.cancelled ? " cancelled" : " goes on"));
			} else if (senders.containsKey(w[0]) && ((Map<?, ?>) yml.get("commands")).containsKey(w[1])) {
				plugin.onCommand(senders.get(w[0]), () -> w[1], w[1], Arrays.copyOfRange(w, 2, w.length));
			}
		}
		plugin.onDisable();
	}
}
