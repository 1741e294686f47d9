/*
 * Runs MyHttpGet against a local ReplyServer that records the query it received and answers with
 * the body and status a test sets. Each test creates its own server, and stop shuts it down after
 * the test.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.valbetro.stubs.ReplyServer;

public class MyHttpGetTest {
	ReplyServer server;

	@After
	public void stop() {
		// urlWithoutSchemeThrows never creates a server, so the field can still be null here.
		if (server != null) server.stop();
	}

	@Test
	public void sendsParametersInUrlAndReturnsBody() throws Exception {
		server = new ReplyServer();
		server.body = "<r>好</r>";
		CRequest req = new CRequest("a", "1");
		req.setParameter("skip", null);
		CResponse resp = new MyHttpGet().sendRequest(req, server.url("/q?x=0"));
		// The null-valued parameter is left out, and the new one is appended after the query
		// already in the URL.
		assertEquals("x=0&a=1", server.query);
		assertEquals("<r>好</r>", resp.getmsg());
		new MyHttpGet().sendRequest(new CRequest("a", "中 &b=1"), server.url("/q?x=0"));
		// The value is URL-encoded from its GBK bytes. 中 becomes %D6%D0 and the space becomes +,
		// while & and = are escaped so they cannot start a new parameter.
		assertEquals("x=0&a=%D6%D0+%26b%3D1", server.query);
	}

	@Test
	public void non200Throws() throws Exception {
		server = new ReplyServer();
		server.status = 500;
		try {
			new MyHttpGet().sendRequest(new CRequest(), server.url("/q?"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("GetMethod failed"));
		}
	}

	@Test(expected = Exception.class)
	public void urlWithoutSchemeThrows() throws Exception {
		new MyHttpGet().sendRequest(new CRequest(), "127.0.0.1/q");
	}
}
