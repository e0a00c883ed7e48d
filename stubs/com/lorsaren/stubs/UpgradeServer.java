/*
 * Stand-in for the download server of new versions, at the address the auth server hands out in
 * Up (its data's url): the HTTP GET that UpgradeDownloading sends, answered by the JDK's HTTP
 * server with the file that stubs/upgrade-data.properties names for the asked path and its length,
 * or 404 for a path it does not name or a file that is not there. Files are read when asked for.
 */
package com.lorsaren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

public final class UpgradeServer implements HttpHandler {
	public static final String DATA = "stubs/upgrade-data.properties";
	public static final int DEFAULT_PORT = 18640;

	private final Properties files; // path -> file
	private int port;
	private HttpServer server;

	public UpgradeServer(String dataPath, int port) throws IOException {
		this.files = new Properties();
		Reader in = new InputStreamReader(new FileInputStream(dataPath), "UTF-8");
		try {
			files.load(in);
		} finally {
			in.close();
		}
		this.port = port;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
		server = null;
	}

	// a GET of a named path: the file with its length, else 404
	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestMethod().equals("GET") ? files.getProperty(exchange.getRequestURI().getPath()) : null;
		File file = name == null ? null : new File(name);
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, file.length());
		OutputStream out = exchange.getResponseBody();
		Files.copy(file.toPath(), out);
		out.close();
	}
}
