// Stand-in for the update API: serves the jar files in FOLDER/<projectId>/ as that project's files, on 127.0.0.1.
package stub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}

	/**
	 * GET /servermods/files?projectIds=N lists FOLDER/N/*.jar by name; GET /files/N/NAME answers that file.
	 */
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String query = String.valueOf(exchange.getRequestURI().getQuery());
			byte[] body = null;
			if (path.equals("/servermods/files") && query.startsWith("projectIds=")) {
				String project = query.substring("projectIds=".length());
				File[] jars = new File(folder, project).listFiles((dir, name) -> name.endsWith(".jar"));
				JsonArray files = new JsonArray();
				if (jars != null) {
					Arrays.sort(jars);
					for (File jar : jars) {
						// Each entry has only name, fileName and downloadUrl, fewer fields than
						// the ServerMods API gives, and name is just the jar name without .jar.
						JsonObject file = new JsonObject();
						file.addProperty("name", jar.getName().substring(0, jar.getName().length() - 4));
						file.addProperty("fileName", jar.getName());
						file.addProperty("downloadUrl", "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/files/" + project + "/"
								+ URLEncoder.encode(jar.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
						files.add(file);
					}
				}
				body = files.toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/files/") && new File(folder, path.substring(7)).isFile()) {
				body = Files.readAllBytes(new File(folder, path.substring(7)).toPath());
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
