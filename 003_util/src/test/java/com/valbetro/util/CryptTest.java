/*
 * Checks the Crypt helpers, whose text methods take the text first and the key second. Their
 * output is compared with CryptoUtil and with fixed hex forms, and text and bytes are
 * round-tripped through them.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CryptTest {
	static final String KEY = "0123456789abcdefghijklmn";

	@Test
	public void textRoundTripsTakeTextThenKey() throws Exception {
		String colon = Crypt.encrypt("中文abc", KEY);
		// The same text and key through both classes must give the same colon hex string.
		assertEquals(CryptoUtil.encryptToHex(KEY, "中文abc"), colon);
		assertEquals("中文abc", Crypt.decrypt(colon, KEY));
		String dash = Crypt.encrypt_2("中文abc", KEY);
		assertTrue(dash.matches("([0-9A-F]{6}-)+[0-9A-F]+"));
		assertEquals("中文abc", Crypt.decrypt_2(dash, KEY));
	}

	@Test(expected = Exception.class)
	public void wrongKeyFails() throws Exception {
		// Decrypting with the reversed key must throw.
		Crypt.decrypt(Crypt.encrypt("secret text", KEY), "nmlkjihgfedcba9876543210");
	}

	@Test
	public void bytesWithGeneratedKeyAndDigest() throws Exception {
		byte[] key = Crypt.getKey2();
		assertEquals(24, key.length);
		byte[] enc = Crypt.encode("明文".getBytes("GBK"), key);
		assertEquals("明文", new String(Crypt.decode(enc, key), "GBK"));
		assertEquals("90:01:50:98:3C:D2:4F:B0:D6:96:3F:7D:28:E1:7F:72", Crypt.byte2hex(Crypt.md5("abc".getBytes())));
	}

	@Test
	public void hexForms() {
		byte[] b = { 0x01, (byte) 0xAB, 0x10, 0x7F };
		assertEquals("01:AB:10:7F", Crypt.byte2hex(b));
		// The dash form puts a - after every three bytes, that is every six hex digits.
		assertEquals("01AB10-7F", Crypt.byte2hex_2(b));
		assertArrayEquals(b, Crypt.hex2byte("01:ab:10:7F"));
		assertArrayEquals(b, Crypt.hex2byte_2("01AB10-7F"));
	}
}
