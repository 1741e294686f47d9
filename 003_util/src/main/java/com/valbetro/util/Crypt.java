package com.valbetro.util;

/**
 * ==========================================
 * 加解密组件主类
 * ==========================================
 */
public class Crypt {
	/**
	 * Each method here only passes its arguments to the matching CryptoUtil method, in the order
	 * that method takes them. Keys, encodings and errors all come from there.
	 */
	public static String getKey(){
		return CryptoUtil.getCopyright();
	}
	
	/**
	 * @throws Exception
	 */
	public static byte[] getKey2() throws Exception{
		return CryptoUtil.generateKey2();
	}
	
	/**
	 * 加密字节数组
	 * @param srcbs
	 * @param key
	 * @throws Exception
	 */
	public static byte[] encode(byte[] srcbs,byte[] key)throws Exception{
		return CryptoUtil.encrypt(srcbs,key);
	}
	
	public static byte[] decode(byte[] srcbs,byte[] key)throws Exception{
		return CryptoUtil.decrypt(srcbs,key);
	}
	
	public static byte[] md5(byte[] srcbs) throws Exception{
		return CryptoUtil.digestMd5(srcbs);
	}
	
	/**
	 * 把字节数组转换成十六进制编码的字串
	 * @param srcbs
	 */
	public static String byte2hex(byte[]srcbs){
		return CryptoUtil.toHex(srcbs);
	}
	
	/**
	 * 把byte字节数组转换成16进制的字符串
	 * @param srcbs
	 */
	public static String byte2hex_2(byte[]srcbs){
		return CryptoUtil.toGroupedHex(srcbs);
	}
	
	/**
	 * 把十六进制的字串转换成字节数组
	 * @param srcstr
	 */
	public static byte[] hex2byte(String srcstr){
		// The hex2byte and hex2byte_2 pair and the byte2hex and byte2hex_2 pair call different
		// CryptoUtil formats, so a value must be read back with the method that matches the one
		// that wrote it.
		return CryptoUtil.fromColonHex(srcstr);
	}
	
	/**
	 * 把十六进制的字串转换成字节数组
	 * @param srcstr
	 * @return	byte[]	原始数据
	 */
	public static byte[] hex2byte_2(String srcstr){
		return CryptoUtil.fromHex(srcstr);
	}
	
	/**
	 * 加密明文,返回hex编码的字符串
	 * @param src
	 * @param key
	 * @throws Exception
	 */
	public static String encrypt(String src,String key)throws Exception{
		return CryptoUtil.encryptToHex(key, src);
	}
	
	/**
	 * 解密密文
	 * @param hexcontent	加密后的字符串
	 * @param key	密码
	 * @return	解密后的字符串
	 * @throws Exception
	 */
	public static String decrypt(String hexcontent,String key)throws Exception{
		return CryptoUtil.decryptString(key, hexcontent);
	}
	
	/**
	 * 加密明文
	 * @param src
	 * @param key
	 * @throws Exception
	 */
	public static String encrypt_2(String src,String key)throws Exception{
		return CryptoUtil.encryptToGroupedHex(key, src);
	}
	
	public static String getKeyTwo(){
		return CryptoUtil.describeParams();
	}
	
	public static String decrypt_2(String hexcontent,String key)throws Exception{
		return CryptoUtil.decryptFromHex(key, hexcontent);
	}
}
