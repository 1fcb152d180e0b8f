// Stand-in for Bukkit's JavaPlugin; it also answers for its description and config.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	public Server server;
	public File dataFolder;
	public String version;
	private Map<String, Object> config;

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args);

	public Logger getLogger() {
		return Logger.getLogger(dataFolder.getName());
	}

	/**
	 * Returns the plugin itself, not a separate description object as in Bukkit.
	 */
	public JavaPlugin getDescription() {
		return this;
	}

	public String getVersion() {
		return version;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public JavaPlugin getConfig() {
		if (config == null)
			try (Reader in = new FileReader(new File(dataFolder, "config.yml"))) {
				config = new Yaml().load(in);
			} catch (IOException e) {
				config = new HashMap<>();
			}
		return this;
	}

	public JavaPlugin options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy) {
			new Yaml().<Map<String, Object>>load(getClass().getResourceAsStream("/config.yml")).forEach(config::putIfAbsent);
		}
	}

	public void set(String path, Object value) {
		config.put(path, value);
	}

	public List<String> getStringList(String path) {
		// A missing path gives null here, unlike Bukkit, which returns an empty list.
		return (List<String>) config.get(path);
	}

	public void saveConfig() {
		dataFolder.mkdirs();
		try (Writer out = new FileWriter(new File(dataFolder, "config.yml"))) {
			new Yaml().dump(config, out);
		} catch (IOException e) {
			getLogger().severe(e.toString());
		}
	}
}
