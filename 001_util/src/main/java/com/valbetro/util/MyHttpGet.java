/*
 * Sends HTTP GET requests with Apache Commons HttpClient. Each instance keeps its own client,
 * cookie state and header map across calls. sendRequest appends the CRequest parameters to the
 * url, applies the stored headers and cookies, and executes the request. It throws on any status
 * other than 200; otherwise it returns a CResponse whose msg is the body. Content is encoded as
 * gb2312 until setCharset changes it. A timeout from setTimeout lasts for one request only.
 */
package com.valbetro.util;

import com.valbetro.qo.util.SysPara;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;

public class MyHttpGet {
	private String url = "";
	/**
	 * Cookies added through addCookie are sent with each request, and cookies the server sets
	 * accumulate in the same state object.
	 */
	HttpClient client = new HttpClient();
	/**
	 * In seconds; used as the connect timeout whenever no explicit timeout is pending.
	 */
	int defaultTimeout=30;
	boolean followRedirect=true;
	int timeout=-1;
	static Logger log = Logger.getLogger(MyHttpGet.class.getName()); 
	HashMap headers=new HashMap();
	HttpState state = new HttpState();
	public MyHttpGet() throws Exception {
		HttpClientParams params = new HttpClientParams();
		params.setContentCharset("gb2312");				
		client.setParams(params);
	}

	/**
	 * Replaces the client's whole parameter set with a fresh one holding only the charset. That
	 * charset also URL-encodes query values in sendRequest.
	 */
	public void setCharset(String charset){
		HttpClientParams params = new HttpClientParams();
		params.setContentCharset(charset);				
		client.setParams(params);
	}	
	
	/**
	 * Does the same as setCharset; it sets no header.
	 */
	public void setRequestHeader(String charset){
		HttpClientParams params = new HttpClientParams();		
		params.setContentCharset(charset);				
		client.setParams(params);
	}		
	
	public void addCookie(String host,String name,String value,String path,int maxAge,boolean secure){
		Cookie requestCookie=new Cookie(host,name,value,path,maxAge,secure);
		state.addCookie(requestCookie);
	}	
	
	public void clearCookie(){
		state.clearCookies();
	}	
	
	public void setHeader(String key,String value){
		headers.put(key,value);
	}
	public void clearHeader(){
		headers.clear();
	}		
	
	private void applyHeaders(GetMethod httpget){
		Set set=headers.keySet();
		Iterator it=set.iterator();
		while (it.hasNext()) {
		 	String name=(String)it.next();
		 	String value=(String)headers.get(name);
		 	httpget.setRequestHeader(name,value);
		}
	}
	
	public void setRedirect(boolean red) {
		this.followRedirect=red;
	}
	
	//设定访问超时
	public void setTimeout(int timeout) {
		this.timeout=timeout;
		// Seconds times 1000 gives milliseconds; both the connect and socket timeouts go to the
		// connection manager.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(this.timeout*1000);
		client.getHttpConnectionManager().getParams().setSoTimeout(this.timeout*1000);
	}	
	
	public CResponse sendRequest(CRequest request,String url) throws Exception {
		this.url=url;
	    if (url==null||((url.indexOf("http://"))==-1&&(url.indexOf("https://"))==-1))
	    	if (SysPara.isChinese())
	    		throw new Exception("不合格的网址 "+url);
	    	else
	    		throw new Exception("Invalid http get url:"+url);
	    String headerkey="";
	    String para="";
	    CResponse response=new CResponse(0);
	    Set set=request.hp.keySet();
	    Iterator it=set.iterator();
		while(it.hasNext()) {
			headerkey=(String)it.next();
			String value=(String)request.hp.get(headerkey);
			if (value==null) continue;
			para=para+"&"+headerkey+"="+URLEncoder.encode(value,client.getParams().getContentCharset());
		}
		url=url+para;
		
		// When _urllog_ equals "0", the full url is kept out of the debug log; it is still
		// appended to the url like any other parameter.
		String urllog=(String)request.getParameter("_urllog_");	
		if (urllog!=null&&urllog.equals("0")) {
			log.debug("send ....");
		} else
			log.debug("url="+url);
		GetMethod httpget = new GetMethod(url);
		httpget.setFollowRedirects(followRedirect);
		response.setParameter("method",httpget);
		applyHeaders(httpget);
		// The text/html Content-Type is sent only when no custom headers are set.
		if (headers.size()==0) 
			httpget.addRequestHeader("Content-Type", "text/html");		
		// Zero retries, and no retry once the request has been sent.
		httpget.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler(0,false));
		client.setState(state);
		if (timeout==-1)
		     client.getHttpConnectionManager().getParams().setConnectionTimeout(defaultTimeout*1000);
        int statusCode=-1;
        try {
            statusCode = client.executeMethod(httpget);
        } catch(Exception e) {
        	httpget.releaseConnection();
			throw e;
		}
        // After one request the connect timeout falls back to defaultTimeout, while the socket
        // timeout set earlier stays on the connection manager.
        timeout=-1;
        if (statusCode != HttpStatus.SC_OK) {
	        log.error("GetMethod failed: " + httpget.getStatusLine());
	        httpget.releaseConnection();
	        if (SysPara.isChinese())
	        	throw new Exception("通讯故障: " + httpget.getStatusLine());
	        else
	        	throw new Exception("GetMethod failed:" + httpget.getStatusLine());
	    }
        // The body is read before releaseConnection. The response carries it as msg, plus the
        // released GetMethod under "method" and, when any exist, every cookie in the state under
        // "cookie".
        String resp=httpget.getResponseBodyAsString();
        log.debug("GetMethod: resp="+resp);     
        Cookie[] cookies = client.getState().getCookies();
        if (cookies!=null&&cookies.length>0) {
        	response.setParameter("cookie",cookies);
        }
        httpget.releaseConnection();
		response.setmsg(resp);
		return response;
	}
}
