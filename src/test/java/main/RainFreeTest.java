/*
 * Runs the plugin end to end through the stub server. Each run feeds console lines as standard
 * input and collects standard output and all log records in one buffer. It then checks that text
 * against a regex of expected fragments in order. An HTTP site serving the target folder, reached
 * through a localhost proxy, lets the update test change the version page between runs.
 */
package main;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;

import org.bukkit.Server;
import org.junit.*;

import site.UpdateSite;

public class RainFreeTest {

	static ByteArrayOutputStream out = new ByteArrayOutputStream();
	static StreamHandler log = new StreamHandler(out, new SimpleFormatter());
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh plugins folder and saved
	 * configs stay within that test. Both runs in one test share the folder, which is why the
	 * second run reports world as protected.
	 */
	String plugins = "target/test" + System.nanoTime();

	@BeforeClass
	public static void start() throws Exception {
		Logger.getLogger("").addHandler(log);
		// With the proxy set, plugin requests to any http host reach the local site, which serves
		// files from target.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "18734");
		UpdateSite.main(new String[] {"target", "18734"});
	}

	void run(String lines, String expected) throws Exception {
		out.reset();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(out));
		Server.main(new String[] {plugins, "world", "nether"});
		// The handler buffers records, so it must be flushed before the check reads the buffer.
		log.flush();
		assertTrue(out.toString(), out.toString().matches("(?s).*" + expected + ".*"));
	}

	@Test
	public void protectsWorldsReadsThemBackAndHelps() throws Exception {
		run("join ann world op\nann rainfree\nann rf nether\nann rf world on\nann rf world on\nann rf end\nrain world\nclear world\nrain nether\n",
				"This world isn't.*nether.*isn't.*now protected.*already.*no world.*rain in world cancelled.*clear in world goes.*rain in nether goes");
		run("join bob nether op\nbob rf world\nbob rf world off\nrain world\nbob rf ?\n",
				"is protected.*no more.*rain in world goes.*Created by.*Click to suggest.*\"/rainfree nether on\"");
	}

	@Test
	public void refuses() throws Exception {
		run("join bob world\nbob rf\nconsole rf\njoin ann world op\nann rf a b c\n", "not allowed.*ingame.*Syntax-Error");
	}

	@Test
	public void enablesUpdatesOnlyToANewerJarAndDisables() throws Exception {
		Path page = Files.createDirectories(Path.of("target/plugins")).resolve("rainfree.html");
		Files.writeString(page.resolveSibling("RainFree-1.0.1.jar"), "jar");
		Files.writeString(page, "<p>1.0</p><p>RainFree.jar</p>");
		// The downloaded jar takes the name of the code source, which is the classes folder in
		// tests.
		File jar = new File(plugins, "update/classes");
		// The page names 1.0, the plugin's own version, so nothing is downloaded.
		run("", "Version: 1.0.*Newest version: 1.0.*Plugin disabled");
		assertFalse(jar.exists());
		Files.writeString(page, "<p>1.0.1</p><p>RainFree-1.0.1.jar</p>");
		run("", "Downloaded");
		assertTrue(jar.exists());
	}
}
