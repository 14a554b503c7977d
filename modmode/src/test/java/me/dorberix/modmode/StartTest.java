/*
 * Start and stop, and the update check against the update API's stand-in.
 */
package me.dorberix.modmode;

import static me.dorberix.modmode.Play.has;
import static me.dorberix.modmode.Play.lacks;
import static me.dorberix.modmode.Play.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stub.UpdateServer;

class StartTest {

	@TempDir
	File folder;
	/**
	 * Null unless serve ran, hence the check in stopApi.
	 */
	HttpServer api;

	String serve(String... jars) throws Exception {
		// The jars sit in a folder named 92201, the segment the expected link carries after
		// /files/.
		File project = new File(folder, "api/92201");
		project.mkdirs();
		for (String jar : jars) {
			// Each jar's content is its own name, compared with the downloaded bytes later.
			Files.writeString(new File(project, jar).toPath(), jar);
		}
		api = UpdateServer.start(0, new File(folder, "api"));
		return "http://127.0.0.1:" + api.getAddress().getPort();
	}

	@AfterEach
	void stopApi() {
		if (api != null) {
			api.stop(0);
		}
	}

	@Test
	void startsAndStopsWithoutUpdateApi() throws Exception {
		// No server runs, so the check should fail with a ConnectException logged as a warning,
		// while enable and disable still succeed.
		String out = run(folder, "stop");
		has(out, "[INFO] [ModMode] ModMode v1.0 has been enabled!", "[INFO] [ModMode] ModMode v1.0 has been disabled!");
		lacks(out, "New version");
		has(out, "[WARNING] [ModMode] Could not check for updates: java.net.ConnectException");
	}

	@Test
	void tellsOfNewerVersion() throws Exception {
		// Both are served; only the higher, 1.1, should be announced, with the space in the link
		// written as %20.
		String host = serve("ModMode v1.0.jar", "ModMode v1.1.jar");
		String out = run(folder, host, false, "stop");
		has(out, "[INFO] [ModMode] New version available! ModMode v1.1", "[INFO] [ModMode] Here is a direct link to it: " + host + "/files/92201/ModMode%20v1.1.jar");
		assertFalse(new File(folder, "plugins/update").exists());
	}

	@Test
	void downloadsNewerVersion() throws Exception {
		// The jar should be saved under the fixed name ModMode.jar, with no notice or warning.
		String out = run(folder, serve("ModMode v1.1.jar"), true, "stop");
		lacks(out, "New version", "WARNING");
		assertArrayEquals("ModMode v1.1.jar".getBytes(), Files.readAllBytes(new File(folder, "plugins/update/ModMode.jar").toPath()));
	}

	@Test
	void sameVersionNumberByNumberIsNoUpdate() throws Exception {
		// 1.0.0 should equal the running 1.0 when compared number by number, so nothing is
		// announced or fetched.
		String out = run(folder, serve("ModMode v1.0.0.jar"), true, "stop");
		lacks(out, "New version", "WARNING");
		assertFalse(new File(folder, "plugins/update").exists());
	}
}
