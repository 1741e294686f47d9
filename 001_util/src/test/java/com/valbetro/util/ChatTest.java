/*
 * Runs the login and chat calls of MyHttpGet4 and MyHttpPost4, and MyHttpPost.main, against a stub
 * chat admin server that is started on a free port before each test. ReplyServer stubs cover the
 * timeout, credential, redirect and charset checks. The code under test finds the stub only
 * through the chatServer system property, and it also reads webIP and robotPassword from system
 * properties. Each test must therefore clear these, or later tests would inherit them. The session
 * from login travels in the CRequest object, so a chat succeeds only with the request that login
 * filled in.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.valbetro.stubs.ChatAdminServer;
import com.valbetro.stubs.ReplyServer;

public class ChatTest {
	HttpServer chat;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back for the URL; the
		// stub accepts only this user and password.
		chat = ChatAdminServer.start(0, "robot", "ROBOT_PASSWORD_PLACEHOLDER");
		System.setProperty("chatServer", "http://127.0.0.1:" + chat.getAddress().getPort());
	}

	@After
	public void stop() {
		// Stop the stub and clear every property a test may have set, so the next test starts from
		// the defaults.
		chat.stop(0);
		System.clearProperty("chatServer");
		System.clearProperty("webIP");
		System.clearProperty("robotPassword");
	}

	/**
	 * Adds the chat fields to the request it is given and returns that same object, which keeps
	 * any session that login stored there.
	 */
	static CRequest chatRequest(CRequest req) {
		req.setParameter("visiter_id", "v1");
		req.setParameter("content", "你好");
		return req;
	}

	@Test
	public void get4LoginThenChatsWithTheSession() throws Exception {
		MyHttpGet4 mh = new MyHttpGet4("gb2312");
		CRequest req = new CRequest();
		assertEquals(0, mh.login(req, new CResponse(0)));
		assertEquals(0, mh.chats(chatRequest(req), new CResponse(0)));
		try {
			mh.chats(chatRequest(new CRequest()), new CResponse(0));
			fail("chats without the session");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("403"));
		}
	}

	@Test
	public void post4LoginThenChatsWithTheSession() throws Exception {
		MyHttpPost4 mh = new MyHttpPost4("gb2312");
		CRequest req = new CRequest();
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Capture System.out so the test can check that login logs the password step without
		// printing the password itself.
		System.setOut(new PrintStream(out, true));
		try {
			assertEquals(0, mh.login(req, new CResponse(0)));
		} finally {
			// Restore the real stream in finally, so a failing login does not leave output
			// redirected for the remaining tests.
			System.setOut(old);
		}
		assertTrue(out.toString(), out.toString().contains("sendrequest add password"));
		assertFalse(out.toString(), out.toString().contains("ROBOT_PASSWORD_PLACEHOLDER"));
		assertEquals(0, mh.chats(chatRequest(req), new CResponse(0)));
	}

	@Test
	public void wrongPasswordFailsLogin() throws Exception {
		// Restart the stub with a password the client does not send by default, so both logins
		// must fail.
		chat.stop(0);
		chat = ChatAdminServer.start(0, "robot", "another");
		System.setProperty("chatServer", "http://127.0.0.1:" + chat.getAddress().getPort());
		CResponse crep = new CResponse(0);
		assertEquals(-1, new MyHttpGet4().login(new CRequest(), crep));
		// A failed login returns -1 and also writes -1 into the response object passed in.
		assertEquals(-1, crep.getRCode());
		assertEquals(-1, new MyHttpPost4().login(new CRequest(), new CResponse(0)));
		// Once robotPassword names the stub's password, both clients log in, which shows that
		// login takes its password from this property.
		System.setProperty("robotPassword", "another");
		assertEquals(0, new MyHttpGet4().login(new CRequest(), new CResponse(0)));
		assertEquals(0, new MyHttpPost4().login(new CRequest(), new CResponse(0)));
	}

	@Test
	public void myHttpPostMainLogsInThenChatsWithReturnedCookies() throws Exception {
		chat.stop(0);
		// The stub is given the password that main sends, so the whole login-then-chat run can
		// succeed and print its two result lines.
		chat = ChatAdminServer.start(0, "robot", "YOUR_PASSWORD");
		System.setProperty("chatServer", "http://127.0.0.1:" + chat.getAddress().getPort());
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			MyHttpPost.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String printed = out.toString("UTF-8");
		assertTrue(printed, printed.contains(" ifLoginOK：0"));
		assertTrue(printed, printed.contains("chat to b1065108637635g0m86: test111111"));
	}

	@Test
	public void getWebIPReadsThisMachinesAddress() {
		// getWebIP fetches the page named by webIP; the stub answers with the caller's address.
		System.setProperty("webIP", "http://127.0.0.1:" + chat.getAddress().getPort() + "/ip2city.asp");
		assertEquals("127.0.0.1", ComUtil.getWebIP());
		// Nothing listens on port 1, so the failure comes back as an "error open url:" string
		// rather than as an exception.
		System.setProperty("webIP", "http://127.0.0.1:1/ip2city.asp");
		assertEquals("error open url:http://127.0.0.1:1/ip2city.asp", ComUtil.getWebIP());
	}

	@Test
	public void timeoutShorterThanReplyFails() throws Exception {
		ReplyServer slow = new ReplyServer();
		// The reply is held for 3000 ms, longer than the timeout of 1 set below, so the read must
		// end in SocketTimeoutException.
		slow.delayMillis = 3000;
		try {
			MyHttpPost4 post = new MyHttpPost4();
			post.setTimeout(1);
			post.sendRequest1(new CRequest(), slow.url("/slow"));
			fail("no timeout");
		} catch (java.net.SocketTimeoutException e) {
		} finally {
			slow.stop();
		}
	}

	@Test
	public void credentialsRedirectAndCharsetApply() throws Exception {
		ReplyServer server = new ReplyServer();
		try {
			server.contentType = "text/plain";
			server.body = "好";
			// The stub demands this Authorization header; the first request has no credentials and
			// gets 401, while the same request after setUser("u", "p") gets through.
			server.authorization = "Basic dTpw";
			MyHttpGet4 get = new MyHttpGet4();
			MyHttpPost4 post = new MyHttpPost4();
			try {
				get.sendRequest1(new CRequest(), server.url("/a?"));
				fail("no credentials");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains("401"));
			}
			get.setUser("u", "p");
			post.setUser("u", "p");
			// The null parameter n is left out of what is sent. The space becomes + and & becomes
			// %26. The GET query starts with & because the URL already ends in "?", while the POST
			// body has no leading &.
			CRequest q = new CRequest("k", "v w&");
			q.setParameter("n", null);
			assertEquals("好", get.sendRequest1(q, server.url("/a?")).getParameter("data"));
			assertEquals("&k=v+w%26", server.query);
			assertEquals("好", post.sendRequest1(q, server.url("/a")).getParameter("data"));
			assertEquals("k=v+w%26", server.requestBody);

			// With a location set, /moved answers 302. GET follows it by default, and after
			// setRedirect(false) the 302 surfaces in the exception message.
			server.location = "/target";
			assertEquals("好", get.sendRequest1(new CRequest(), server.url("/moved")).getParameter("data"));
			get.setRedirect(false);
			try {
				get.sendRequest1(new CRequest(), server.url("/moved"));
				fail("redirect followed");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains("302"));
			}
		} finally {
			server.stop();
		}
	}
}
