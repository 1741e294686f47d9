/*
 * Static helpers for Triple DES (DESede) encryption and decryption, MD5 digests, and byte-to-hex
 * conversion. The string wrappers turn the key and text into bytes with the platform default
 * charset, call encrypt or decrypt, and format or parse the result as hex. Two formats pair up:
 * encryptToHex writes colon-separated hex that decryptString reads, while encryptToGroupedHex
 * writes dash-grouped hex that decryptFromHex reads. The debug flag only adds console output.
 */
package com.valbetro.util;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加解密及 MD5 摘要工具
 */
public class CryptoUtil {
		private static String algorithm = "DESede"; // 加密算法
		
		// 是否输出调试信息
		static boolean debug = false;						
		private static String copyright = "G1 www.vendor.example Springfield";	
		public CryptoUtil(){
		}
		static {
			Security.addProvider(new com.sun.crypto.provider.SunJCE());
		}
		public static String getCopyright()
		{
			return copyright;
		}
       public static byte[] generateKey2() throws Exception{      
		      KeyGenerator keygen = KeyGenerator.getInstance(algorithm);//声明KeyGenerator对象
		      javax.crypto.SecretKey deskey = keygen.generateKey();
		      if(debug)
		        System.out.println("生成密钥:"+ toHex(deskey.getEncoded()));		        
		      return deskey.getEncoded();	      
		}
		/*
		 * 加密
		 * 输入：原信息的byte数组 keybyte为加密密钥，长度为24字节
		 * 输出：经过加密的byte数组
		 */
		public static byte[] encrypt(byte[] src, byte[] keybyte) throws Exception{
			if(debug){
				System.out.println("加密前的二进串:"+ toHex(src));
				System.out.println("加密前的字符串:"+ new String(src));
			}
			SecretKeySpec deskey = new SecretKeySpec(keybyte, algorithm); //生成密钥
			// With only the algorithm name, SunJCE uses ECB mode with PKCS5 padding, so the output
			// is padded to a multiple of 8 bytes; for example, 5 input bytes give 8 output bytes.
			Cipher c1 = Cipher.getInstance(algorithm); //实例化负责加密/解密的Cipher工具类
			c1.init(Cipher.ENCRYPT_MODE, deskey); //初始化为加密模式
			byte []ret = c1.doFinal(src);
			if(debug)
			  System.out.println("加密后的二进串:"+ toHex(ret));
			return ret;
		}
		/*
		 * 解密
		 */
		public static byte[] decrypt (byte[] src,byte[] keybyte) throws Exception{
			SecretKeySpec deskey = new SecretKeySpec(keybyte, algorithm); //生成密钥
			if(debug)
			  System.out.println("解密前的信息:"+ toHex(src));
			Cipher c1 = Cipher.getInstance(algorithm);
			c1.init(Cipher.DECRYPT_MODE, deskey); //初始化为解密模式
			byte []ret = c1.doFinal(src);
			if(debug){
			  System.out.println("解密后的二进串:" + toHex(ret));
			  System.out.println("解密后的字符串:" + (new String(ret)));
			}
			return ret;
		}
		/*
		 * 信息摘要 单向Hash函数,输入信息的byte数组
		 */
		public static byte [] digestMd5(byte src[]) throws Exception{
         java.security.MessageDigest alg=java.security.MessageDigest.getInstance("MD5"); //创建一个提供信息摘要算法的对象，初始化为md5算法对象
         if(debug){
        	 System.out.println("摘要前的二进串:" + toHex(src));
        	 System.out.println("摘要前的字符串:" + new String(src));
         }
         alg.update(src);
         byte[] result = alg.digest();       //计算摘要
         if(debug)
            System.out.println("摘要后的二进串:" + toHex(result));
         return result;
		}
		/*
		 * 将给定的byte数组转换为以“:”分隔的16进制字符串
		 */
		public static String toHex(byte[] bytes) {
			String tmp="";
			for(int i=0;i<bytes.length;i++) {
				// Masking with 0xff makes a negative byte positive, so -1 becomes ff rather than
				// ffffffff; single digits get a leading zero, so {0x0A, 0xFF} gives "0A:FF".
				String tmp1 = Integer.toHexString(bytes[i]&0xff);
				if(tmp1.length()==1)
					tmp = tmp+"0"+tmp1;
				else
					tmp = tmp+tmp1;
				if(i<bytes.length-1)
					tmp += ":";
			}
			return tmp.toUpperCase();
		}
		/*
		 * 转换为16进制字符串，每3个字节之间用“-”分隔
		 */
		public static String toGroupedHex(byte[] bytes) {
			String tmp="";
			for(int i=0;i<bytes.length;i++) {
				String tmp1 = Integer.toHexString(bytes[i]&0xff);
				if(tmp1.length()==1)
					tmp += "0"+tmp1;
				else
					tmp += tmp1;
				int num = i+1;
				// A dash follows every third byte except the last one, so 4 bytes give "010203-04"
				// and 6 bytes give "010203-040506", with no trailing dash.
				if((num%3)==0 && i!=bytes.length-1)
					tmp += "-";
			}
			return tmp.toUpperCase();
		};
		/**
		 * Reverses toHex: "0A:FF" gives {10, -1}. An empty string splits into one empty token,
		 * which makes parseInt throw NumberFormatException.
		 */
		public static byte[] fromColonHex(String s){
			 String [] strs = s.split(":");
			 byte []bytes = new byte[strs.length];
			 for(int i=0;i<strs.length;i++){
				 int tmp = Integer.parseInt(strs[i],16)&0xff;
                 bytes[i] = (byte) tmp;
			 }
			 return bytes;
		}
		/*
		 * 从16进制字符串到byte数组的逆转换
		 */
		public static byte[] fromHex(String s)   
		{   
			// Dashes are removed first, so grouped output from toGroupedHex parses directly; for
			// example, "010203-04" becomes "01020304" and then 4 bytes. With an odd number of
			// digits, the last digit is dropped, and an empty string gives an empty array.
			String s1 = s.replaceAll("-", "");
		    int l = s1.length();   
		    byte data[] = new byte[l/2];   
		    for(int i = 0; i < l/2; i++)   
		    {   
		        int tmp = Integer.parseInt(s1.substring(i*2,(i+1)*2),16)&0xff;  
		        data[i] = (byte) tmp;
		    }   
		    return data;   
		}
		/**
		 * A null text is encrypted as an empty string, which still yields one 8-byte padded block.
		 * The result can be read back only with decryptString, which expects the colon format.
		 */
		public static String encryptToHex(String keystr,String orgstr) throws Exception{
			String result = null;
			//用户密钥,长度为24字节
			if(orgstr == null)
				orgstr = "";
			byte[] keybyte = keystr.getBytes();
			byte org[]=orgstr.getBytes();
			byte[] encbyte = encrypt (org,keybyte);   //加密
			result = toHex(encbyte);
			return result;
		}
		/**
		 * Expects the colon-separated format from encryptToHex. The text is decoded with the
		 * default charset, so both sides must share it for a round trip.
		 */
		public static String decryptString(String keystr,String enc_string) throws Exception{
			String result = null;
			//用户密钥,长度为24字节
			if(enc_string == null)
				enc_string = "";
			byte[] keybyte = keystr.getBytes();
			byte[] dibyte = decrypt(fromColonHex(enc_string), keybyte);    //解密
			result = new String(dibyte);					
			return result;			
		}	
		public static String encryptToGroupedHex(String keystr,String orgstr) throws Exception{
			String result = null;
			//用户密钥,长度为24字节
			if(orgstr == null)
				orgstr = "";
			byte[] keybyte = keystr.getBytes();
			byte org[]=orgstr.getBytes();
			byte[] encbyte = encrypt (org,keybyte);   //加密
			result = toGroupedHex(encbyte);
			return result;
		}
		/**
		 * Returns a fixed description of the parameter pair the string helpers take.
		 */
		public static String describeParams(){
			return "String key,String encode";
		}
		public static String decryptFromHex(String keystr,String enc_string) throws Exception{
			String result = null;
			//用户密钥,长度为24字节
			if(enc_string == null)
				enc_string = "";
			byte[] keybyte = keystr.getBytes();
			// fromHex would misread colons, so this accepts only plain or dash-grouped hex as
			// produced by encryptToGroupedHex.
			byte[] dibyte = decrypt(fromHex(enc_string), keybyte);    //解密
			result = new String(dibyte);					
			return result;			
		}
};
