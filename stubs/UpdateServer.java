// Stand-in for the update site (https://updates.example), which can't be reached from here.
// Start: java stubs/UpdateServer.java PORT TOOL=VERSION...
// then start the tracker with -Drqm.updates=http://127.0.0.1:PORT
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	public static void main(String[] args) throws IOException {
		Map<String, String> versions = new LinkedHashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			String[] toolVersion = args[i].split("=", 2);
			versions.put(toolVersion[0], toolVersion[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/toolVersions.php", exchange -> {
			String tool = null;
			String query = exchange.getRequestURI().getQuery();
			for (String param : (query == null ? "" : query).split("&")) {
				if (param.startsWith("req="))
					tool = param.substring(4);
			}
			String version = versions.get(tool);
			answer(exchange, version == null ? 404 : 200, version == null ? "unknown tool" : version, "text/plain");
		});
		server.createContext("/tools.php", exchange -> {
			StringBuilder page = new StringBuilder("<html><body><h1>Ardent's tools</h1><ul>");
			versions.forEach((tool, version) -> page.append("<li>").append(tool).append(" v").append(version).append("</li>"));
			answer(exchange, 200, page.append("</ul></body></html>").toString(), "text/html");
		});
		server.start();
		System.out.println("Update stand-in on http://127.0.0.1:" + args[0] + " serving " + versions);
	}

	private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
