/*
 * Decides whether an update is available by fetching a version number as text from an update
 * server and comparing it with the built-in VERSION. The rqm.updates system property can override
 * the server base. needsUpdate runs the check and getVersion does the HTTP request, returning the
 * body or null on failure.
 */
package watson.updtr;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionSystem {
	
	public static final double VERSION = 1.11;
	public static final String UPDATE_SITE = System.getProperty("rqm.updates", "https://updates.example");
	
	public static boolean needsUpdate() {
		double readVersion = 0;
		try {
			String rawVersion = getVersion(UPDATE_SITE + "/toolVersions.php?req=rqm");
			readVersion = Double.parseDouble(rawVersion);
		} catch (Exception e) {
			// No connection or no readable version.
			readVersion = -1;
		}
		// A failed fetch, unparseable text or a null body all arrive here as -1, and anything
		// below 1 counts as needing an update; a reply of 1.2 exceeds 1.11 and also returns true,
		// while 1.11 returns false.
		if (readVersion < 1)
			return true;
		else if (readVersion > VERSION) {
			return true;
		}
		return false;
	}
	
	
	public static String getVersion(String url) {
		if (url == null) {
			return null;
		}
		try {		
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:19.0) Gecko/20100101 Firefox/19.0");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-type", "text/xml");
			// Only a 200 response is read; any other status returns null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder inSave = new StringBuilder();
				String inData = "";
				// readLine strips line endings, so a multi-line reply is joined into one string.
				while ((inData = in.readLine()) != null) {
					inSave.append(inData);
				}
				conn.disconnect();
				conn = null;
				inData = null;
				in.close();
				in = null;
				return inSave.toString();
			}
			conn = null;
			return null;
		} catch (Exception er) {
			System.out.println("Error connecting to: " + url + "\n" + er.getLocalizedMessage());
			return null;
		}
	}
}
