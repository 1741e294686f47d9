package com.valbetro.util;

import org.apache.commons.httpclient.methods.PostMethod;

public class CharsetPostMethod extends PostMethod{
	String charSet=null;
	
	/**
	 * Package-private, so only classes in com.valbetro.util can construct it.
	 */
	CharsetPostMethod(String url,String charSet){
		super(url);
		this.charSet=charSet;
	}
	
	/** Returns the charset given at construction. */
	public String getRequestCharSet(){
	   return this.charSet;
	}
}
