/*
 * Checks a web page for a newer plugin version and saves that jar to the server's update folder.
 * needsUpdate stores the version and jar name from the page, and update needs both, so needsUpdate
 * must be called first.
 */
package main;

import java.io.File;
import java.io.InputStream;
import java.lang.module.ModuleDescriptor.Version;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;

public class SpigotPluginUpdater {
	
	private JavaPlugin plugin;
	private String url;
	private String version;
	private String jar;

	public SpigotPluginUpdater(JavaPlugin plugin, String url) {
		this.plugin = plugin;
		this.url = url;
	}
	
	// The page: <p>version</p><p>jar</p>
	public boolean needsUpdate() {
		try (InputStream in = new URL(url).openStream()) {
			// For "<p>1.0</p><p>RainFree.jar</p>" the split gives "", "1.0", "", "RainFree.jar",
			// so the version is at index 1 and the jar at index 3.
			String[] page = new String(in.readAllBytes()).split("</?p>");
			version = page[1];
			jar = page[3];
			plugin.getLogger().info("[Info] Newest version: " + version);
			// Gives true only for a strictly newer version, compared part by part, so 1.0.1 beats
			// 1.0. Any failure above is logged and gives false.
			return Version.parse(version).compareTo(Version.parse(plugin.getDescription().getVersion())) > 0;
		} catch (Exception e) {
			plugin.getLogger().warning("[Warning] Update check failed: " + e);
			return false;
		}
	}
	
	public void update() {
		try (InputStream in = new URL(new URL(url), jar).openStream()) {
			// Saves the jar to "update" beside the data folder, under the file name of the running
			// code, and replaces any earlier download.
			Files.copy(in, Files.createDirectories(plugin.getDataFolder().toPath().resolveSibling("update")).resolve(new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getName()), StandardCopyOption.REPLACE_EXISTING);
			plugin.getLogger().info("[Info] Downloaded version " + version);
		} catch (Exception e) {
			plugin.getLogger().warning("[Warning] Update failed: " + e);
		}
	}

}
