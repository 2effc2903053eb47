/*
 * Stands in for the maker's download server (the upgrade site the studio's online upgrade check
 * calls). It serves a folder of upgrade-<version>.zip files:
 *   GET /download/dorado/upgrade.d?op=check&from=V     XML whose <available> holds the newest
 *                                                      version above V (empty when none)
 *   GET /download/dorado/upgrade.d?op=download&from=V  that zip, with its Content-Length
 *   GET /download/dorado/upgrade/log.html              the "what's new" page listing the versions
 * Start: java -cp "target/classes:target/lib/*" standin.UpgradeSite <port> <folder>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UpgradeSite {
	private static final String PREFIX = "upgrade-";
	private static final String SUFFIX = ".zip";

	private final File folder;

	private UpgradeSite(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Upgrade site on port " + args[0] + " serving " + args[1]);
	}

	public static HttpServer start(int port, File folder) throws IOException {
		final UpgradeSite site = new UpgradeSite(folder);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/download/dorado/upgrade.d", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				site.upgrade(exchange);
			}
		});
		server.createContext("/download/dorado/upgrade/log.html", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				site.whatsNew(exchange);
			}
		});
		server.start();
		return server;
	}

	private void upgrade(HttpExchange exchange) throws IOException {
		String op = parameter(exchange, "op");
		String from = parameter(exchange, "from");
		String newest = null;
		List versions = versions();
		for (int i = 0; i < versions.size(); i++) {
			String version = (String) versions.get(i);
			if (compare(version, from) > 0) {
				newest = version;
			}
		}
		if ("check".equals(op)) {
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<upgrade><available>"
					+ (newest == null ? "" : newest) + "</available></upgrade>\n";
			send(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"));
		} else if ("download".equals(op) && newest != null) {
			File file = new File(folder, PREFIX + newest + SUFFIX);
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
			exchange.sendResponseHeaders(200, file.length());
			OutputStream out = exchange.getResponseBody();
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		} else {
			send(exchange, 404, "text/plain; charset=UTF-8", "No upgrade package\n".getBytes("UTF-8"));
		}
	}

	private void whatsNew(HttpExchange exchange) throws IOException {
		List versions = versions();
		StringBuffer html = new StringBuffer();
		html.append("<html><head><title>What's new</title></head><body>\n<h1>What's new</h1>\n<ul>\n");
		for (int i = versions.size() - 1; i >= 0; i--) {
			html.append("<li>Version ").append(versions.get(i)).append("</li>\n");
		}
		html.append("</ul>\n</body></html>\n");
		send(exchange, 200, "text/html; charset=UTF-8", html.toString().getBytes("UTF-8"));
	}

	/**
	 * The versions of the zips in the folder, oldest first.
	 */
	private List versions() {
		List versions = new ArrayList();
		String[] names = folder.list();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].startsWith(PREFIX) && names[i].endsWith(SUFFIX)
						&& names[i].length() > PREFIX.length() + SUFFIX.length()) {
					versions.add(names[i].substring(PREFIX.length(), names[i].length() - SUFFIX.length()));
				}
			}
		}
		Collections.sort(versions, new Comparator() {
			public int compare(Object o1, Object o2) {
				return UpgradeSite.compare((String) o1, (String) o2);
			}
		});
		return versions;
	}

	/**
	 * Compares numerically part by part; a missing part counts as 0, so "" is below every version.
	 */
	static int compare(String v1, String v2) {
		String[] p1 = v1.split("\\D+");
		String[] p2 = v2.split("\\D+");
		for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
			long n1 = i < p1.length && p1[i].length() > 0 ? Long.parseLong(p1[i]) : 0;
			long n2 = i < p2.length && p2[i].length() > 0 ? Long.parseLong(p2[i]) : 0;
			if (n1 != n2) {
				return n1 < n2 ? -1 : 1;
			}
		}
		return 0;
	}

	private static String parameter(HttpExchange exchange, String name) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				int eq = pairs[i].indexOf('=');
				String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
				if (name.equals(URLDecoder.decode(key, "UTF-8"))) {
					return eq < 0 ? "" : URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8");
				}
			}
		}
		return "";
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
