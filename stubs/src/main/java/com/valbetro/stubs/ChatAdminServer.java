package com.valbetro.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the chat admin server (192.168.0.209 / admin.example in the code, setting
 * chatServer) and for the IP page (setting webIP). Paths:
 * /admin/login/check.html checks username and password (query or form) and sets a session cookie,
 * /admin/set/chats takes a chat for a valid session (403 without one),
 * /ip2city.asp answers the caller's address in [brackets].
 * Start: java -cp stubs/target/classes com.valbetro.stubs.ChatAdminServer PORT PASSWORD [USER]
 */
public class ChatAdminServer {
	final String user;
	final String password;
	final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

	ChatAdminServer(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public static HttpServer start(int port, String user, String password) throws IOException {
		final ChatAdminServer s = new ChatAdminServer(user, password);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/admin/login/check.html", ex -> s.login(ex));
		server.createContext("/admin/set/chats", ex -> s.chats(ex));
		server.createContext("/ip2city.asp",
				ex -> reply(ex, 200, "[" + ex.getRemoteAddress().getAddress().getHostAddress() + "]"));
		server.start();
		return server;
	}

	void login(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		if (user.equals(p.get("username")) && password.equals(p.get("password"))) {
			String id = UUID.randomUUID().toString();
			sessions.add(id);
			ex.getResponseHeaders().add("Set-Cookie", "CHATSESSION=" + id + "; Path=/");
			reply(ex, 200, "登录成功");
		} else {
			reply(ex, 200, "登录失败：用户名或密码错误");
		}
	}

	void chats(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		boolean valid = false;
		if (cookies != null)
			for (String c : String.join(";", cookies).split(";"))
				valid |= c.trim().startsWith("CHATSESSION=") && sessions.contains(c.trim().substring(12));
		if (!valid) {
			reply(ex, 403, "no session");
			return;
		}
		System.out.println("chat to " + p.get("visiter_id") + ": " + p.get("content"));
		reply(ex, 200, "ok");
	}

	// 查询串与表单（application/x-www-form-urlencoded）中的参数；表单按Content-Type的字符集解码，缺省UTF-8
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		add(p, ex.getRequestURI().getRawQuery(), "UTF-8");
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			String cs = type.indexOf("charset=") != -1 ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
			add(p, new String(readAll(ex.getRequestBody()), "ISO-8859-1"), cs);
		}
		return p;
	}

	static void add(Map<String, String> p, String q, String cs) throws IOException {
		if (q == null) return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), cs), URLDecoder.decode(kv.substring(i + 1), cs));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args.length > 2 ? args[2] : "robot", args[1]);
		System.out.println("chat admin stand-in on http://127.0.0.1:" + args[0]);
	}
}
