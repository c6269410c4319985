/*
 * Serves files under stubs/site from a loopback HTTP server that the JVM's http proxy settings
 * point at; a page=N query reads the path's -pageN file, and anything missing gets 404.
 */
package in.bramerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the news web site the app reads, which can't be had here. It answers each request
 * with the file at the request's path under stubs/site, a "?page=N" query with that path's
 * "-pageN" file, and 404 otherwise. The app reaches it through the JVM's http proxy settings, which
 * start() points at this server, so the addresses in the code and the database stay as they are.
 */
public class SiteStandIn {

	private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");
	private static HttpServer server;

	/** Starts the site on a free loopback port once per JVM and routes http through it. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			Path root = Paths.get("stubs/site").toAbsolutePath().normalize();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> answer(root, exchange));
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void answer(Path root, HttpExchange exchange) throws IOException {
		// A proxied request carries the absolute address; the path picks the file.
		String name = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Matcher page = PAGE.matcher(query == null ? "" : query);
		if (page.find())
			name += "-page" + page.group(1);
		Path file = root.resolve(name.replaceFirst("^/+", "")).normalize();
		byte[] body = null;
		if (file.startsWith(root) && Files.isRegularFile(file))
			body = Files.readAllBytes(file);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
