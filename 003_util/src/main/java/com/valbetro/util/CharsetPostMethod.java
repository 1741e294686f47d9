/*
 * Extends the HttpClient POST method so that the charset used for the request is fixed when the
 * object is built.
 */
package com.valbetro.util;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 可指定请求字符集的 PostMethod
 */
public class CharsetPostMethod extends PostMethod {
	String charset = null;
	/**
	 * Package-private, so only classes in com.valbetro.util can create it.
	 */
	CharsetPostMethod(String url,String charset){
		super(url);
		this.charset = charset;
	}
	/**
	 * Overrides PostMethod to report the stored charset instead of one derived from the request
	 * headers; a null charset is returned as is.
	 */
	public String getRequestCharSet(){
		return charset;	
	}
}
