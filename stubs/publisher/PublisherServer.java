package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the publisher's web server (https://www.publisher.example/), for the tests: on
 * 127.0.0.1 it serves a page at /asct/asct.html and the current time as yyyy-MM-dd HH:mm:ss at
 * /link/get_date.php. start() also routes this JVM's https URLs to it, so the app's URLs stay as
 * they are; after stop() they reach a closed port.
 */
public final class PublisherServer {
	private static final String PORT = "publisher.port";
	private static HttpServer server;

	public static void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/asct/asct.html", exchange -> reply(exchange, "<html><body>ASCT</body></html>"));
		server.createContext("/link/get_date.php",
				exchange -> reply(exchange, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		server.start();
		// A JVM takes one factory, so it is set once a run; the port is read at each connection.
		if (System.getProperty(PORT) == null) {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
				}
			});
		}
		System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
	}

	public static void stop() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
