/*
 * Drives MyHttpGet and MyHttpPost against a ReplyServer stub that is created before and stopped
 * after each test. The stub records the method, query, body and content type it received and sends
 * back whatever body, status or redirect the test set. Replies are built with CResponse, so the V1
 * to V4 parsers read the same XML format CResponse writes. The tests cover parameter encoding,
 * headers, redirects, errors, row parsing and multipart upload.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.valbetro.qo.util.MyHashMap;
import com.valbetro.qo.util.QueryConfig;
import com.valbetro.stubs.ReplyServer;

public class MyHttpTest {
	/**
	 * A GBK reply with rcode 3 and msg ok holding two _row_ elements, one with an empty element
	 * written as <b/> and one with a Chinese value.
	 */
	static final String ROWS = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<result rcode=\"3\" msg=\"ok\">\n"
			+ "  <_row_>\n    <a>1</a>\n    <b/>\n  </_row_>\n  <_row_>\n    <a>中</a>\n    <b></b>\n  </_row_>\n</result>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	ReplyServer server;

	@Before
	public void start() throws Exception {
		server = new ReplyServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The null parameter lets each test confirm that nulls never reach the sent query or body.
	 */
	static CRequest req(String k, String v) {
		CRequest r = new CRequest(k, v);
		r.setParameter("nul", null);
		return r;
	}

	/**
	 * The generated time is fixed at 42 so that replies built this way do not depend on the clock.
	 */
	static String msgReply(int rcode, String msg) {
		CResponse c = new CResponse(rcode);
		c.setTime(42);
		c.setXMLmsg(msg);
		return c.getmsg();
	}

	@Test
	public void getSendsParametersAndReturnsBody() throws Exception {
		server.body = "好";
		// The URL already has x=0, so the parameters are joined with &, and the null one is left
		// out.
		CResponse r = new MyHttpGet().sendRequest(req("a", "1"), server.url("/q?x=0"));
		assertEquals("x=0&a=1", server.query);
		assertEquals("好", r.getmsg());
		new MyHttpGet().sendRequest(new CRequest("a", "中 &b=1"), server.url("/q?x=0"));
		// The value is GBK-encoded, so 中 becomes %D6%D0, the space becomes + and & and = are
		// escaped; the embedded "&b=1" stays inside parameter a.
		assertEquals("x=0&a=%D6%D0+%26b%3D1", server.query);
	}

	@Test
	public void headersApplyToEveryPost() throws Exception {
		server.body = "<r/>";
		MyHttpPost post = new MyHttpPost();
		// The header set here is stored on the client and sent with the later post.
		post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=GBK");
		post.sendRequest_XML_V4(req("a", "1"), server.url("/p"));
		assertEquals("application/x-www-form-urlencoded; charset=GBK", server.requestContentType);
	}

	@Test
	public void getFollowsRedirectsOnlyWhenSet() throws Exception {
		server.location = "/target";
		server.body = "there";
		MyHttpGet get = new MyHttpGet();
		assertEquals("there", get.sendRequest(new CRequest(), server.url("/moved")).getmsg());
		get.setRedirect(false);
		try {
			get.sendRequest(new CRequest(), server.url("/moved"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("302"));
		}
	}

	@Test
	public void non200AndBadUrlThrow() throws Exception {
		// A 500 status must throw for the POST, and so must a URL with no scheme; the GET error
		// names the status.
		server.status = 500;
		for (String url : new String[] { server.url("/q"), "127.0.0.1/q" }) {
			try {
				new MyHttpPost().sendRequest_XML_V1(new CRequest(), url);
				fail(url);
			} catch (Exception e) {
			}
		}
		try {
			new MyHttpGet().sendRequest(new CRequest(), server.url("/q"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("500"));
		}
	}

	@Test
	public void sendRequestReadsRowsAsMaps() throws Exception {
		// The ArrayList parameter wraps a list of rows. Each row is a MyHashMap of child element
		// names to text, and an empty element gives "".
		server.body = ROWS;
		CResponse r = new MyHttpPost().sendRequest(req("a", "1"), server.url("/p"));
		assertEquals("POST", server.method);
		assertEquals("a=1", server.requestBody);
		assertEquals(3, r.getRCode());
		assertEquals("ok", r.getmsg());
		ArrayList rows = (ArrayList) ((ArrayList) r.getParameter("ArrayList")).get(0);
		assertEquals(2, rows.size());
		HashMap first = ((MyHashMap) rows.get(0)).getHashMap();
		assertEquals("1", first.get("a"));
		assertEquals("", first.get("b"));
		assertEquals("中", ((MyHashMap) rows.get(1)).getHashMap().get("a"));
		// When no element matches tag "x", the wrapped row list is empty.
		ArrayList none = (ArrayList) ((ArrayList) new MyHttpPost().sendRequestWithTag(new CRequest(), server.url("/p"), "x")
				.getParameter("ArrayList")).get(0);
		assertEquals(0, none.size());
	}

	@Test
	public void v1ReadsStatus() throws Exception {
		MyHttpPost post = new MyHttpPost();
		CResponse reply = new CResponse(0);
		reply.setTime(42);
		reply.setAttr("seq", "9");
		reply.setXMLmsg("done");
		server.body = reply.getmsg();
		CRequest q = req("a", "1");
		// The string "null" and the Integer value are dropped from the body as well as the real
		// null, leaving only "a=1".
		q.setParameter("n", "null");
		q.setParameter("o", Integer.valueOf(1));
		CResponse r = post.sendRequest_XML_V1(q, server.url("/p"));
		assertEquals("a=1", server.requestBody);
		assertEquals(0, r.getRCode());
		assertEquals("done", r.getmsg());
		assertEquals(42, r.getTime());
		// Only the extra attribute seq ends up in the attribute map; rcode, msg and generated are
		// read into their own fields.
		assertEquals("9", r.getAttrHP().get("seq"));
		assertEquals(1, r.getAttrHP().size());
		server.body = msgReply(-5, "bad");
		r = post.sendRequest_XML_V1(new CRequest(), server.url("/p"));
		assertEquals(-5, r.getRCode());
		assertEquals("bad", r.getmsg());
		CResponse err = new CResponse(0);
		// An error reply gives rcode -1 with the error text as msg, and a reply without rcode also
		// gives -1.
		err.setXMLerror("broken");
		server.body = err.getmsg();
		r = post.sendRequest_XML_V1(new CRequest(), server.url("/p"));
		assertEquals(-1, r.getRCode());
		assertEquals("broken", r.getmsg());
		server.body = "<result msg=\"m\"/>";
		assertEquals(-1, post.sendRequest_XML_V1(new CRequest(), server.url("/p")).getRCode());
	}

	@Test
	public void v2ReadsFirstRowIntoParameters() throws Exception {
		MyHttpPost post = new MyHttpPost();
		server.body = ROWS;
		// The first row's children become parameters of the response.
		CResponse r = post.sendRequest_XML_V2(req("a", "1"), server.url("/p"));
		assertEquals("a=1", server.requestBody);
		assertEquals("1", r.getParameter("a"));
		assertEquals("", r.getParameter("b"));
		// Without _row_, the children of the first element under result are used, so name and the
		// empty e become parameters.
		server.body = "<?xml version=\"1.0\" encoding=\"GBK\"?><result rcode=\"0\"><user><name>张三</name><e/></user></result>";
		r = post.sendRequest_XML_V2(new CRequest(), server.url("/p"));
		assertEquals("张三", r.getParameter("name"));
		assertEquals("", r.getParameter("e"));
		// When both error and msg are present, msg takes the error text.
		server.body = "<result rcode=\"-2\" msg=\"m\" error=\"e\"/>";
		r = post.sendRequest_XML_V2(new CRequest(), server.url("/p"));
		assertEquals(-2, r.getRCode());
		assertEquals("e", r.getmsg());
		// An error attribute with rcode 0 still gives -1, and no row data is copied.
		server.body = "<result rcode=\"0\" error=\"e\"><_row_><a>1</a></_row_></result>";
		r = post.sendRequest_XML_V2(new CRequest(), server.url("/p"));
		assertEquals(-1, r.getRCode());
		assertNull(r.getParameter("a"));
	}

	@Test
	public void v3KeepsReplyDocument() throws Exception {
		// With no rcode attribute the result is 0, and the parsed reply is kept as a QueryConfig
		// document.
		server.body = "<result><cfg n=\"1\"/></result>";
		CResponse r = new MyHttpPost().sendRequest_XML_V3(req("a", "1"), server.url("/p"));
		assertEquals(0, r.getRCode());
		assertEquals("1", ((QueryConfig) r.getParameter("QueryConfig")).getDocument()
				.getElementsByTagName("cfg").item(0).getAttributes().getNamedItem("n").getNodeValue());
		// A non-zero rcode is passed through and no QueryConfig is attached.
		server.body = msgReply(-3, "no");
		r = new MyHttpPost().sendRequest_XML_V3(new CRequest(), server.url("/p"));
		assertEquals(-3, r.getRCode());
		assertNull(r.getParameter("QueryConfig"));
	}

	@Test
	public void v4AndPostXmlReturnRawBody() throws Exception {
		// V4 returns the raw reply text under "xml"; postXMLData sends its string as the whole
		// body with a text/xml content type and returns the reply as msg.
		server.body = "<any>文</any>";
		CResponse r = new MyHttpPost().sendRequest_XML_V4(req("a", "1"), server.url("/p"));
		assertEquals("a=1", server.requestBody);
		assertEquals("<any>文</any>", r.getParameter("xml"));
		r = new MyHttpPost().postXMLData("<q/>", server.url("/p"));
		assertEquals("<q/>", server.requestBody);
		assertTrue(server.requestContentType.startsWith("text/xml"));
		assertEquals("<any>文</any>", r.getmsg());
	}

	@Test
	public void fileRequestUploadsMultipart() throws Exception {
		File f = tmp.newFile("up.txt");
		Files.write(f.toPath(), "file-content".getBytes());
		CRequest q = req("id", "7");
		// _filename_ names the file to upload. The other request fields go into the URL query,
		// starting with &, and the second CRequest becomes multipart form fields.
		q.setParameter("_filename_", f.getPath());
		server.body = msgReply(0, "saved");
		CResponse r = new MyHttpPost().sendFileRequest_XML_V1(q, new CRequest("note", "n1"), server.url("/up"));
		assertEquals("&id=7", server.query);
		assertTrue(server.requestContentType.startsWith("multipart/form-data"));
		assertTrue(server.requestBody.contains("name=\"note\""));
		assertTrue(server.requestBody.contains("filename=\"up.txt\""));
		assertTrue(server.requestBody.contains("file-content"));
		assertEquals("saved", r.getmsg());
		CResponse err = new CResponse(-4);
		err.setXMLerror("full");
		server.body = err.getmsg();
		r = new MyHttpPost().sendFileRequest_XML_V1(q, new CRequest(), server.url("/up"));
		assertEquals(-4, r.getRCode());
		assertEquals("full", r.getmsg());

		CRequest spaced = new CRequest("t", "a b&c");
		spaced.setParameter("_filename_", f.getPath());
		server.body = msgReply(0, "saved");
		new MyHttpPost().sendFileRequest_XML_V1(spaced, new CRequest(), server.url("/up"));
		assertEquals("&t=a+b%26c", server.query);

		server.body = msgReply(0, "saved2");
		r = new MyHttpPost().sendFileRequest_XML_V2(spaced, new CRequest("note", "中"), server.url("/up"));
		assertEquals("&t=a+b%26c", server.query);
		assertTrue(server.requestBody.contains("file-content"));
		// V2 sends field text as UTF-8; the expected string is those UTF-8 bytes taken one char
		// per byte.
		assertTrue(server.requestBody.contains(new String("中".getBytes("UTF-8"), "ISO-8859-1")));
		assertEquals("saved2", r.getmsg());
		// As with V2 reading, an error attribute with rcode 0 turns the result into -1.
		server.body = "<?xml version=\"1.0\"?><result rcode=\"0\" error=\"e\"/>";
		r = new MyHttpPost().sendFileRequest_XML_V2(q, new CRequest(), server.url("/up"));
		assertEquals(-1, r.getRCode());
		assertEquals("e", r.getmsg());
	}
}
