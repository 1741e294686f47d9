/*
 * Checks Substr's cutting of GBK text by bytes and by characters, with cuts that end at
 * punctuation, along with the string helpers of the class named test and the text and XML forms of
 * CRequest and CResponse. main lets one test repeat a check in a separate JVM whose default
 * charset is UTF-8, so the byte counting does not rest on the platform charset.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.valbetro.stubs.TestFiles;

public class TextTest {
	static final String TEXT = "今天天气很好，我们去公园散步吧。明天再说！";

	@Test
	public void substrByBytesKeepsGbkCharacterWhole() {
		// Each getStr(5) takes at most 5 GBK bytes without splitting a character: "ab中" is 4
		// bytes, since adding 文 would make 6, then "文c" is 3, and null marks the end.
		Substr s = new Substr("ab中文c");
		assertEquals("ab中", s.getStr(5));
		assertEquals("文c", s.getStr(5));
		assertNull(s.getStr(5));
	}

	// run by sameResultWhenPlatformCharsetIsUtf8
	public static void main(String[] args) {
		// Prints both results so the parent test can find "true true" at the end of the child
		// JVM's output.
		System.out.print(new Substr("ab中文c").getStr(5).equals("ab中") + " " + ComUtil.hasGbk("好"));
	}

	@Test
	public void sameResultWhenPlatformCharsetIsUtf8() throws Exception {
		String out = TestFiles.runJava("UTF-8", TextTest.class);
		assertTrue(out, out.endsWith("true true"));
	}

	@Test
	public void substrByCharsEndsAtPunctuation() {
		Substr s = new Substr(TEXT);
		// Each getStrCN(8) takes up to 8 characters but ends after the last punctuation mark in
		// that span, so "今天天气很好，" stops at 7. Text with no punctuation is cut at the full count,
		// as "甲乙" shows.
		assertEquals("今天天气很好，", s.getStrCN(8));
		assertEquals("我们去公园散步吧。", s.getStrCN(8));
		assertEquals("明天再说！", s.getStrCN(8));
		assertNull(s.getStrCN(8));
		s.init("甲乙丙丁");
		assertEquals("甲乙", s.getStrCN(2));
		s.init(TEXT);
		assertEquals("今天天气很好，我", s.getStrCN2(8, 7));
		assertEquals("们去公园散步吧。", s.getStrCN2(10, 1));
		// getPy drops ASCII and Chinese punctuation and spaces; null gives null.
		assertEquals("abcd", Substr.getPy("a,b. c，d。"));
		assertNull(Substr.getPy(null));
	}

	@Test
	public void fileNameChecksAndHex() {
		test t = new test();
		// Chinese characters count 2 bytes each, so "网易a" is 2+2+1 = 5.
		assertEquals(5, t.byteLength("网易a"));
		assertTrue(t.isWhitespaceFree("tests.jpg"));
		assertTrue(t.isWhitespaceFree("a/b.jpg"));
		assertFalse(t.isWhitespaceFree("网易 邮件.jpg"));
		assertFalse(t.isWhitespaceFree("是\t网易.jpg"));
		assertEquals("abc", test.removeSpaces("a b\u3000c"));
		assertEquals("ab c", test.trimSpaces("\u3000 ab c "));
		assertEquals("", test.removeSpaces(null));
		// Each byte becomes two lowercase hex digits, so 10 and 0xff give "0aff"; an empty array
		// gives null.
		assertEquals("0aff", test.bytesToHex(new byte[] { 10, (byte) 0xff }));
		assertNull(test.bytesToHex(new byte[0]));
	}

	@Test
	public void requestAndResponseXml() {
		CRequest req = new CRequest("k", "v");
		// Each pair prints as key=value followed by a space, and a null value prints as empty.
		assertEquals("k=v ", req.toString());
		req.setParameter("k", null);
		assertEquals("k= ", req.toString());

		CResponse r = new CResponse(0, "m");
		r.setParameter("n", Integer.valueOf(1));
		// Values that are not strings print only as their class.
		assertEquals("rcode=0 msg=m n=[class java.lang.Integer] ", r.toString());
		r.setTime(5);
		// The typed form adds a type attribute, makes ifAjax true and removes &nbsp;, so
		// "a&nbsp;b" becomes "ab".
		r.setXMLmsg("type", "t1", "a&nbsp;b");
		assertTrue(r.ifAjax());
		assertEquals("<?xml version=\"1.0\" encoding=\"gb2312\"?><result generated=\"5\" type=\"t1\" rcode=\"0\" msg=\"ab\">ab</result>",
				r.getmsg());
		r.setAttr("seq", "9");
		// The one-argument form keeps &nbsp; and includes attributes added by setAttr.
		r.setXMLmsg("a&nbsp;b");
		assertEquals("<?xml version=\"1.0\" encoding=\"gb2312\"?><result generated=\"5\" seq=\"9\" rcode=\"0\" msg=\"a&nbsp;b\">a&nbsp;b</result>",
				r.getmsg());
		CResponse e = new CResponse(-1);
		e.setXMLerror("bad");
		// An error response without a set time still writes a numeric generated attribute, along
		// with rcode -1 and the error text.
		assertTrue(e.getmsg(), e.getmsg().matches(".*<result generated=\"[0-9]+\" rcode=\"-1\" error=\"bad\">bad</result>"));
	}
}
