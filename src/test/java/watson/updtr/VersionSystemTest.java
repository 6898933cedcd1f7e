/*
 * Checks VersionSystem.needsUpdate against a local HTTP server bound to the host and port of
 * VersionSystem.UPDATE_SITE, which answers /toolVersions.php with whatever version string served
 * holds at the time.
 */
package watson.updtr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class VersionSystemTest {

	private String served;

	@Test
	public void needsUpdateWhenTheSiteHasANewerVersionOrNoAnswer() throws Exception {
		// the build's rqm.updates setting points the update site at this machine
		URI site = URI.create(VersionSystem.UPDATE_SITE);
		HttpServer server = HttpServer.create(new InetSocketAddress(site.getHost(), site.getPort()), 0);
		server.createContext("/toolVersions.php", exchange -> {
			byte[] body = served.getBytes(StandardCharsets.UTF_8);
			// Only the query req=rqm gets 200; any other query gets 404 with the same body.
			exchange.sendResponseHeaders("req=rqm".equals(exchange.getRequestURI().getQuery()) ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			served = "1.12";
			// Served 1.12 counts as newer, while 1.11 does not.
			assertTrue(VersionSystem.needsUpdate());
			served = "1.11";
			assertFalse(VersionSystem.needsUpdate());
		} finally {
			server.stop(0);
		}
		// With the server stopped nothing answers, and that too counts as needing an update.
		assertTrue(VersionSystem.needsUpdate());
	}
}
