/*
 * Test helper: starts the stand-in server in a folder with the plugin loaded by the host's own
 * loading code, types the lines and gives back all that the server printed.
 */
package me.dorberix.modmode;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Stream;

import stub.Host;

class Play {

	/** Steve files ticket 1 at 100 70 -20 with 3 diamonds; Alex, an operator, goes into StaffMode and picks it. */
	static final String[] PICKED = {"join Steve", "join Alex", "op Alex", "Steve: give DIAMOND 3", "Steve: move 100 70 -20",
			"Steve: /ticket submit lost my sword", "Alex: /sm on", "Alex: use", "Alex: click 10"};

	static StaffMode plugin;

	static String run(File folder, String updateHost, boolean download, String... lines) throws Exception {
		File data = new File(folder, "plugins/ModMode");
		data.mkdirs();
		Files.writeString(new File(data, "config.yml").toPath(), "DownloadUpdate: " + download + "\nUpdateHost: " + updateHost + "\n");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Host host = new Host(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		plugin = (StaffMode) host.load(Play.class.getClassLoader(), new File(folder, "plugins/ModMode.jar"));
		for (String line : lines) {
			host.line(line);
		}
		host.stop();
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** Runs with no update API to be reached. */
	static String run(File folder, String... lines) throws Exception {
		return run(folder, "http://127.0.0.1:1", false, lines);
	}

	static String[] with(String[] first, String... more) {
		return Stream.concat(Stream.of(first), Stream.of(more)).toArray(String[]::new);
	}

	static void has(String out, String... lines) {
		for (String line : lines) {
			assertTrue(out.contains(line), "missing: " + line + "\n" + out);
		}
	}

	static void lacks(String out, String... texts) {
		for (String text : texts) {
			assertFalse(out.contains(text), "unexpected: " + text + "\n" + out);
		}
	}
}
