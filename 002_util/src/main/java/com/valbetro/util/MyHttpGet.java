/*
 * Sends HTTP GET requests with commons-httpclient. The constructor sets a gb2312 content charset,
 * and sendRequest appends each non-null value from the request's hp map to the URL, encoded in the
 * client's current charset. It then makes a single attempt and wraps the body in a CResponse. The
 * client and its settings belong to the instance, so setCharset and setTimeout apply to later
 * sendRequest calls on the same object.
 */
package com.valbetro.util;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;

public class MyHttpGet {
	
	private String url="";
	HttpClient client=new HttpClient();
	static Logger log=Logger.getLogger(MyHttpGet.class.getName());
	public MyHttpGet() throws Exception{
		 HttpClientParams params = new HttpClientParams();
		 params.setContentCharset("gb2312");
		 client.setParams(params);
	}
	/**
	 * 设置字符编码
	 * @param charset
	 */
	public void setCharset(String charset){
		 // Replaces the client's whole params object with a fresh one that carries only this
		 // charset; the connection timeout sits on the connection manager and is kept.
		 HttpClientParams params = new HttpClientParams();
		 params.setContentCharset(charset);
		 client.setParams(params);
	}
	/**
	 * 设置连接超时时间（秒）
	 * @param timeout
	 */
	public void setTimeout(int timeout){
		// Takes seconds and converts them to milliseconds, so 30 becomes 30000.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout*1000);
	}
	public CResponse sendRequest(CRequest req,String url) throws Exception{
		this.url=url;
		if(url==null||((url.indexOf("http://")==-1)&&(url.indexOf("https://")==-1))) throw new Exception("Invalid http get url:"+url);
		String parastr="";
		CResponse resp=new CResponse(0);
		Set s=req.hp.keySet();
		Iterator itt=s.iterator();
		while(itt.hasNext()){
			String key=(String)itt.next();
			String v=(String)req.hp.get(key);
			if(v==null){
				continue;
			}
			parastr+="&"+key+"="+URLEncoder.encode(v,client.getParams().getContentCharset());
		}
		url+=parastr;
		GetMethod method = new GetMethod(url);
	    // Provide custom retry handler is necessary
	    method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
	    		new DefaultHttpMethodRetryHandler(0, false));
	    	// A retry count of 0 makes this a single attempt.
	    	int statusCode = client.executeMethod(method);
	    	// On a non-200 status the connection is released before the exception is thrown.
	    	if (statusCode != HttpStatus.SC_OK) {
	    		log.error("GetMethod failed: " + method.getStatusLine());
	    		method.releaseConnection();
	    		throw new Exception("GetMethod failed:" + method.getStatusLine());
	    	}
	    	String respMsg=method.getResponseBodyAsString();
	    	log.debug("GetMethod: resp="+respMsg);

	    	method.releaseConnection();
	    	resp.setmsg(respMsg);
	    	return resp;
	}

}
