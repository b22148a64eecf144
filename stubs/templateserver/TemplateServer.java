/*
 * Stand-in for the template server that the catalog's not-yet-downloaded templates come from. It
 * serves the files of one folder (stubs/templates) over HTTP on this machine. Start it with
 *   java stubs/templateserver/TemplateServer.java [port] [folder]
 * The catalog's rows point at http://localhost:8642/.
 */
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class TemplateServer {

	public static final int PORT = 8642;

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		File folder = new File(args.length > 1 ? args[1] : "stubs/templates");
		start(port, folder);
		System.out.println("Serving " + folder.getAbsolutePath() + " on http://localhost:" + port + "/");
	}
}
