/*
 * Checks CryptUtil's symmetric encryption, MD5 digest and hex helpers through round trips. Bytes
 * are encrypted and decrypted back, text goes to colon or dash hex and back, and hex strings are
 * compared with fixed byte arrays.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.security.MessageDigest;

import org.junit.Test;

public class CryptUtilTest {
	/**
	 * 24 characters, so getBytes gives the same 24-byte length that generateKey returns.
	 */
	static final String KEY = "0123456789abcdefghijklmn";

	@Test
	public void bytesRoundTripWithGeneratedKey() throws Exception {
		byte[] key = CryptUtil.generateKey();
		assertEquals(24, key.length);
		byte[] enc = CryptUtil.encrypt("明文".getBytes("GBK"), key);
		assertEquals("明文", new String(CryptUtil.decrypt(enc, key), "GBK"));
	}

	@Test(expected = Exception.class)
	public void wrongKeyFails() throws Exception {
		byte[] enc = CryptUtil.encrypt("secret text".getBytes(), KEY.getBytes());
		// Same characters as KEY in reverse order; the test passes only if decrypt throws.
		CryptUtil.decrypt(enc, "nmlkjihgfedcba9876543210".getBytes());
	}

	@Test
	public void md5() throws Exception {
		// The expected value is the MD5 of "abc", written as one uppercase pair per byte with
		// colons between them.
		assertEquals("90:01:50:98:3C:D2:4F:B0:D6:96:3F:7D:28:E1:7F:72", CryptUtil.toHex(CryptUtil.digestMd5("abc".getBytes())));
	}

	@Test
	public void hexForms() {
		byte[] b = { 0x01, (byte) 0xAB, 0x10, 0x7F };
		assertEquals("01:AB:10:7F", CryptUtil.toHex(b));
		assertEquals("01AB10-7F", CryptUtil.toHexDashed(b));
		// Lowercase hex digits are accepted on input.
		assertArrayEquals(b, CryptUtil.hexToBytesColon("01:ab:10:7F"));
		assertArrayEquals(b, CryptUtil.hexToBytes("01AB10-7F"));
	}

	@Test
	public void textRoundTrips() throws Exception {
		String colon = CryptUtil.encryptHex(KEY, "中文abc");
		assertTrue(colon.matches("([0-9A-F]{2}:)+[0-9A-F]{2}"));
		assertEquals("中文abc", CryptUtil.decryptColonHex(KEY, colon));
		String dash = CryptUtil.encryptDashHex(KEY, "中文abc");
		assertTrue(dash.matches("([0-9A-F]{6}-)+[0-9A-F]+"));
		assertEquals("中文abc", CryptUtil.decryptDashHex(KEY, dash));
		// A null text is expected to come back as the empty string.
		assertEquals("", CryptUtil.decryptColonHex(KEY, CryptUtil.encryptHex(KEY, null)));
	}
}
