package com.valbetro.util;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * DESede 加密解密及 MD5 摘要工具
 */
public class CryptUtil {

	private static String algorithm = "DESede";
	static boolean debug = false;
	private static String secretText = "REPLACE_WITH_24_BYTE_KEY";

	static {
		Security.addProvider(new com.sun.crypto.provider.SunJCE());
	}
	public static String getSecretText() {
		return secretText;
	}
	/**
	 * 生成密钥
	 * @return 密钥byte数组
	 * @throws Exception
	 */
	public static byte[] generateKey() throws Exception {
		javax.crypto.SecretKey key = KeyGenerator.getInstance(algorithm)
				.generateKey();
		if (debug)
			System.out.println("生成密钥:" + toHex(key.getEncoded()));
		return key.getEncoded();
	}

	/**
	 * 加密字节数组
	 * @param input 字节数组
	 * @param key 密钥
	 * @return 加密后字节数组
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] input, byte[] key) throws Exception {
		if (debug) {
			System.out.println("加密前的二进串:" + toHex(input));
			System.out.println("加密前的字符串:" + new String(input));
		}
		SecretKeySpec deskey = new SecretKeySpec(key, algorithm);
		javax.crypto.Cipher c1 = javax.crypto.Cipher.getInstance(algorithm);
		c1.init(javax.crypto.Cipher.ENCRYPT_MODE, deskey);
		byte[] cipherByte = c1.doFinal(input);
		if (debug)
			System.out.println("加密后的二进串:" + toHex(cipherByte));
		return cipherByte;
	}

	/**
	 * 解密字节数组
	 * @param input 加密字节数组
	 * @param key 密钥
	 * @return 解密后的字节数组
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] input, byte[] key) throws Exception {
		SecretKeySpec deskey = new SecretKeySpec(key, algorithm);
		if (debug)
			System.out.println("解密前的信息:" + toHex(input));
		Cipher c1 = javax.crypto.Cipher.getInstance(algorithm);
		c1.init(javax.crypto.Cipher.DECRYPT_MODE, deskey);
		byte[] clearByte = c1.doFinal(input);
		if (debug) {
			System.out.println("解密后的二进串:" + toHex(clearByte));
			System.out.println("解密后的字符串:" + (new String(clearByte)));
		}
		return clearByte;
	}

	/**
	 * 字节数生成信息摘要
	 * @param input 字节数组
	 * @return 信息摘要字节数组
	 * @throws Exception
	 */
	public static byte[] digestMd5(byte[] input) throws Exception {
		java.security.MessageDigest alg = java.security.MessageDigest
				.getInstance("MD5");
		if (debug) {
			System.out.println("摘要前的二进串:" + toHex(input));
			System.out.println("摘要前的字符串:" + new String(input));
		}
		alg.update(input);
		byte[] digest = alg.digest();
		if (debug) {
			System.out.println("摘要后的二进串:" + toHex(digest));
		}
		return digest;
	}

	/**
	 * 二进数转为以冒号分隔的十六进制字符串
	 * @param b 字节数组
	 * @return 十六进制字符串
	 */
	public static String toHex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = java.lang.Integer.toHexString(b[n] & 0XFF);
			if (stmp.length() == 1){
				hs = hs + "0" + stmp;
			}
			else{
				hs = hs + stmp;
			}
			if (n < b.length - 1) hs = hs + ":";
		}
		return hs.toUpperCase();
	}
	/**
	 * 二进数转为十六进制字符串，每三个字节以短横线分隔
	 * @param b 字节数组
	 * @return 十六进制字符串
	 */
	public static String toHexDashed(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = java.lang.Integer.toHexString(b[n] & 0XFF);
			if (stmp.length() == 1){
				hs = hs + "0" + stmp;
			}
			else{
				hs = hs + stmp;
			}
			if(((n+1)%3==0)&&(n!=b.length-1)) hs = hs + "-";
		}
		return hs.toUpperCase();
	}
	/**
	 * 十六进制冒号字符串转二进数
	 * @param hex 以冒号分隔的十六进制字符串
	 * @return 字节数组
	 */
	public static byte[] hexToBytesColon(String hex) {
		String[] sep = hex.split(":");
		byte[] rst = new byte[sep.length];
		for (int i = 0; i < sep.length; i++) {
			int tmp = Integer.parseInt(sep[i], 16);
			tmp = tmp & 0xFF;
			rst[i] = (byte) tmp;
		}
		return rst;
	}
	/**
	 * 十六进制字符串转二进数
	 * @param hex 十六进制字符串（可含短横线）
	 * @return 字节数组
	 */
	public static byte[] hexToBytes(String hex) {
		String hex1=hex.replaceAll("-","");
		int len=hex1.length();
		byte[] rst = new byte[len/2];
		for (int i = 0; i < len/2; i++) {
			int tmp = Integer.parseInt(hex1.substring(i*2,(i+1)*2), 16);
			tmp = tmp & 0xFF;
			rst[i] = (byte) tmp;
		}
		return rst;
	}
	/**
	 * 根据密钥加密字符串，输出时以冒号表分隔
	 * @param key 密钥串
	 * @param plainText 明文串
	 * @return 加过串，以冒号分隔的十六进字符串
	 */
	public static String encryptHex(String key,String plainText) throws Exception{
		if(plainText==null) plainText="";
		return toHex(encrypt(plainText.getBytes(),key.getBytes()));
	}
	/**
	 * 解密以冒号分隔的十六进字密串
	 * @param key 密钥串
	 * @param cipherText 以冒号分隔的十六进字密串 
	 * @return 解密后的明文串
	 */
	public static String decryptColonHex(String key,String cipherText) throws Exception{
		if(cipherText==null) cipherText="";
		byte decryptedData[] = decrypt(hexToBytesColon(cipherText),key.getBytes());
        String decryptedText=new String(decryptedData);
		return decryptedText;
	}
	
	/**
	 * 根据密钥加密字符串，输出时以短横线表分隔
	 * @param key 密钥串
	 * @param plainText 明文串
	 * @return 加过串，以短横线分隔的十六进字符串
	 */
	public static String encryptDashHex(String key,String plainText) throws Exception{
		if(plainText==null) plainText="";
		return toHexDashed(encrypt(plainText.getBytes(),key.getBytes()));
	}
	/**
	 * 解密以短横线分隔的十六进字密串
	 * @param key 密钥串
	 * @param cipherText 以短横线分隔的十六进字密串 
	 * @return 解密后的明文串
	 */
	public static String decryptDashHex(String key,String cipherText) throws Exception{
		if(cipherText==null) cipherText="";
		byte decryptedData[] = decrypt(hexToBytes(cipherText),key.getBytes());
        String decryptedText=new String(decryptedData);
		return decryptedText;
	}
}
