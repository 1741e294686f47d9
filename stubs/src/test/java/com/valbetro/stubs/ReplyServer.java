package com.valbetro.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helper for the parts' HTTP clients: a server on a free loopback port that answers every
 * request with the status, headers and body a test sets, and keeps the last request it got.
 */
public class ReplyServer {
	public final HttpServer server;
	public int status = 200;
	public String contentType = "text/xml; charset=GBK";
	public String body = "";
	public String location;
	// when set, a request without this Authorization header gets 401 with a Basic challenge
	public String authorization;
	public long delayMillis;
	public String method, path, query, requestContentType, requestBody;

	public ReplyServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			query = ex.getRequestURI().getRawQuery();
			requestContentType = ex.getRequestHeaders().getFirst("Content-Type");
			requestBody = new String(ChatAdminServer.readAll(ex.getRequestBody()), "ISO-8859-1");
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
			}
			byte[] b = body.getBytes("GBK");
			ex.getResponseHeaders().set("Content-Type", contentType);
			if (authorization != null && !authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"test\"");
				ex.sendResponseHeaders(401, -1);
				ex.close();
				return;
			}
			if (location != null && path.equals("/moved"))
				ex.getResponseHeaders().set("Location", url(location));
			ex.sendResponseHeaders(path.equals("/moved") ? 302 : status, b.length == 0 ? -1 : b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}
}
