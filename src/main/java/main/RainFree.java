/*
 * A Bukkit plugin that stops rain from starting in worlds on a saved list and lets players with
 * the RainFree.all permission view or change that list by command. On enable it loads the world
 * names from the config into noRainWorlds and registers itself as a listener. It then checks an
 * update URL through SpigotPluginUpdater. The command handler and the weather listener share
 * noRainWorlds. Every change made by command is written back to the config at once.
 */
package main;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RainFree extends JavaPlugin implements Listener {
	
	/**
	 * Holds exact, case-sensitive world names. loadConfig replaces this list with the one read
	 * from the config, so changes made to it before onEnable are lost.
	 */
	public List<String> noRainWorlds = new ArrayList<String>();

	@Override
	public void onEnable() {
		getLogger().info("[Info] Plugin enabled! Version: " + this.getDescription().getVersion());
		// The list is loaded before events are registered, so weather changes are always checked
		// against the saved worlds and never against an empty list.
		loadConfig();
		getServer().getPluginManager().registerEvents(this, this);
		SpigotPluginUpdater spu = new SpigotPluginUpdater(this, "http://updates.example/plugins/rainfree.html");
		if (spu.needsUpdate()) {
			spu.update();
		}
	}
	
	@Override
	public void onDisable() {
		getLogger().info("[Info] Plugin disabled!");
	}
	
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.hasPermission("RainFree.all")) {
				if (cmd.getName().equals("rainfree") || cmd.getName().equals("rf")) {
					if (args.length == 1) {
						// "help" and "?" are skipped here because the help block further down
						// handles them, in any letter case.
						if (!args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("?")) {
							// Only worlds currently loaded on the server are accepted. An unknown
							// name gets an error instead of a status.
							if (getServer().getWorld(args[0]) != null) {
								if (noRainWorlds.contains(args[0]))
									p.sendMessage(ChatColor.GREEN + "The world " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " is protected from rain! :)");
								else
									p.sendMessage(ChatColor.RED + "The world " + ChatColor.GOLD + args[0] + ChatColor.RED + " isn't protected from rain! :(");
							} else
								p.sendMessage(ChatColor.RED + "There is no world called " + ChatColor.GOLD + args[0]);
						}
					} else if (args.length == 0) {
						if (noRainWorlds.contains(p.getWorld().getName()))
							p.sendMessage(ChatColor.GREEN + "This world is protected from rain! :)");
						else
							p.sendMessage(ChatColor.RED + "This world isn't protected from rain! :(");
					} else if (args.length == 2) {
						if (getServer().getWorld(args[0]) != null) {
							// Only exact lowercase "on" and "off" act. For example, "/rainfree
							// world ON" sends no reply.
							if (args[1].equals("on")) {
								// Prevents duplicates, so one "off" removes the only entry for a
								// world.
								if (!noRainWorlds.contains(args[0])) {
									noRainWorlds.add(args[0]);
									p.sendMessage(ChatColor.GREEN + "The world " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " is now protected from Rain!");
									// Saving right after each change keeps config.yml the same as
									// the list in memory.
									saveWorlds();
								} else
									p.sendMessage(ChatColor.RED + "This world is already protected!");
							} else if (args[1].equals("off")) {
								if (noRainWorlds.contains(args[0])) {
									noRainWorlds.remove(args[0]);
									p.sendMessage(ChatColor.RED + "The world " + ChatColor.GOLD + args[0] + ChatColor.RED + "  is no more protected from Rain!");
									saveWorlds();
								}
							} 
						} else
							p.sendMessage(ChatColor.RED + "There is no world called " + ChatColor.GOLD + args[0]);
					} else
						p.sendMessage(ChatColor.RED + "Syntax-Error: /rainfree [world] {on|off}");
				}
				// This block sits outside the command-name check and runs after it. With one
				// "help" or "?" argument the first branch sends nothing, so only this help text
				// reaches the player.
				if (args.length == 1 && (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?"))) {
					TextComponent headline = new TextComponent(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-" + ChatColor.YELLOW + " Help for RainFree " + ChatColor.GOLD + "-=-=-=-=-=-=-");
					headline.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.AQUA + "Created by " + ChatColor.GREEN + "Mira Holt" + ChatColor.AQUA + "!").create()));
					p.spigot().sendMessage(headline);
					p.sendMessage(ChatColor.BLUE + "Command " + ChatColor.AQUA + "  -  " + ChatColor.GOLD + " Description ");
					p.sendMessage("");
					TextComponent rainfreeLine = new TextComponent(ChatColor.BLUE + "/rainfree");
					rainfreeLine.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.AQUA + "Click to suggest command!").create()));
					rainfreeLine.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/rainfree"));
					rainfreeLine.addExtra(ChatColor.AQUA + " - " + ChatColor.GOLD + "get the Protection-Status of your current world");
					p.spigot().sendMessage(rainfreeLine);
					TextComponent worldLine = new TextComponent(ChatColor.BLUE + "/rainfree <world>");
					worldLine.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.AQUA + "Click to suggest command!").create()));
					// The suggested command is filled in with the player's current world name.
					worldLine.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/rainfree " + p.getWorld().getName()));
					worldLine.addExtra(ChatColor.AQUA + " - " + ChatColor.GOLD + "get the Protection-Status of the world");
					p.spigot().sendMessage(worldLine);
					TextComponent onOffLine = new TextComponent(ChatColor.BLUE + "/rainfree <world> <on|off>");
					onOffLine.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.AQUA + "Click to suggest command!").create()));
					onOffLine.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/rainfree " + p.getWorld().getName() + " on"));
					onOffLine.addExtra(ChatColor.AQUA + " - " + ChatColor.GOLD + "change the Protection-Status of " + ChatColor.GOLD + "the world");
					p.spigot().sendMessage(onOffLine);
					TextComponent subline = new TextComponent(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
					p.spigot().sendMessage(subline);
				}
			} else
				p.sendMessage(ChatColor.RED + "You are not allowed to run this command!");
		} else {
			sender.sendMessage(ChatColor.RED + "Just can be run ingame!");
		}
		return true;
	}
	
	/**
	 * Called for each weather change in any world because onEnable registers this object as a
	 * listener.
	 */
	@EventHandler
	public void onWeatherChange(WeatherChangeEvent e) {
		// Only block rain from starting, so a protected world that is already raining can still clear up
		if (e.toWeatherState() && noRainWorlds.contains(e.getWorld().getName())) {
			// Cancelling keeps the world dry.
			e.setCancelled(true);
		}
	}
	
	/**
	 * Stores the whole list under "rainfreeworlds". For example, protecting "world" then
	 * "world_nether" saves a two-entry string list.
	 */
	public void saveWorlds() {
		getConfig().set("rainfreeworlds", noRainWorlds);
		saveConfig();
	}
	
	public void loadConfig() {
		// Defaults are copied into the config, and saving writes them to disk, before the list is
		// read from the "rainfreeworlds" key.
		getConfig().options().copyDefaults(true);
		saveConfig();
		noRainWorlds = getConfig().getStringList("rainfreeworlds");
	}

}
