/*
 * Sends HTTP GET requests built from a CRequest's string parameters and returns the reply body in
 * a CResponse. Each sendRequest1 call appends the parameters to the given URL as URL-encoded
 * "&key=value" pairs. It builds a fresh client whose cookie store is seeded from the "_cookies_"
 * parameter and whose credentials come from setUser, and it throws on any status other than 200.
 * Cookies held after the call come back in the response, and login copies them into the request so
 * a following chats call shares that session. setTimeout and setRedirect set per-instance state
 * that every later request reads.
 */
package com.valbetro.util;

import com.valbetro.qo.util.SysPara;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class MyHttpGet4 {
	private String url = ""; // 请求的url
	int defaultTimeout = 30;
	/**
	 * Seconds last passed to setTimeout; sendRequest1 resets it to -1 after each response, while
	 * requestConfig keeps the timeouts.
	 */
	int timeout = -1;
	CloseableHttpClient httpClient = HttpClients.custom().build();	
	HttpClientContext httpContext = HttpClientContext.create();
	boolean redirect = true;
	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance(); 
	DocumentBuilder documentBuilder = null;
	static Logger log = Logger.getLogger(MyHttpGet4.class.getName());
	/**
	 * Fallback charset for decoding reply bodies; the constructor argument overrides it.
	 */
	String charset = "gbk";
	/**
	 * Per-instance timeouts; each request gets a copy with the redirect flag added.
	 */
	RequestConfig requestConfig;
	
	/**
	 * Defaults: connect and socket-read timeouts of 5000 ms, and a wait of 1000 ms for a pooled
	 * connection.
	 */
	public MyHttpGet4() throws Exception {
		this.charset = "gbk";
		documentBuilder = documentBuilderFactory.newDocumentBuilder();
		requestConfig = RequestConfig.custom()
			    .setConnectTimeout(5000)
			    .setConnectionRequestTimeout(1000)
			    .setSocketTimeout(5000)
			    .build();
	}
	public MyHttpGet4(String charset) throws Exception {
		this.charset = charset;
		documentBuilder =  documentBuilderFactory.newDocumentBuilder();
		requestConfig = RequestConfig.custom()
			    .setConnectTimeout(5000)
			    .setConnectionRequestTimeout(1000)
			    .setSocketTimeout(5000)
			    .build();
	}
	public void setRedirect ( boolean redirect )
	{
		this.redirect = redirect;
	}
	/**
	 * Takes seconds and replaces all three constructor timeouts, including the 1000 ms pool wait;
	 * for example, 10 gives 10000 ms for connect, pool wait and read.
	 */
	public void setTimeout ( int timeout )
	{
		this.timeout = timeout;
		requestConfig = RequestConfig.custom()
			    .setConnectTimeout(timeout*1000)
			    .setConnectionRequestTimeout(timeout*1000)
			    .setSocketTimeout(timeout*1000)
			    .build();
	}	
	/**
	 * AuthScope.ANY applies the credentials to any host, port, realm and scheme; each client built
	 * by sendRequest1 uses them, and a later call replaces them.
	 */
	public void setUser ( String user , String password )
	{		
		CredentialsProvider credsProvider = new BasicCredentialsProvider(); 
		credsProvider.setCredentials(new AuthScope(AuthScope.ANY), new UsernamePasswordCredentials(user , password)); 		
		httpContext.setCredentialsProvider(credsProvider);
	}	
	// 不带方法名称，仅仅连接url，以及发送参数，还有请求超时设置
	public CResponse sendRequest1(CRequest req, String url1)
			throws Exception {
		this.url = url1;
		// 检查URL
		if (url == null
				|| (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
		{
			if (SysPara.isChinese())
				throw new Exception("不合格的网址 " + url);
			else
				throw new Exception("Invalid http post url:" + url);
		}
		// Each pair starts with "&", so the caller's URL must already end in "?"; for example,
		// ".../chats?" with {a:"x y"} becomes ".../chats?&a=x+y". Keys are not encoded.
		String getstr = "";
		// 设置 请求 参数
		Set<String> keyset = req.hp.keySet();		
		for (String key : keyset) {
			String value = null;
			Object obj = req.hp.get(key);
		   // Only values whose class name contains "String" are sent. Others, and nulls, are skipped.
		   if(obj!=null && obj.getClass().toString().indexOf("String")!=-1)
			value = (String) req.hp.get(key);
		   if(value==null) continue;
		   getstr += "&"+key+"="+URLEncoder.encode(value,"UTF-8");
		}

		String fullUrl = url + getstr;
		// "_urllog_" set to "0" keeps the full URL, which carries every parameter value, out of
		// the debug log; as a String it is still appended to the query.
		String _urllog = (String) req.getParameter("_urllog_");
		if(_urllog!=null&&_urllog.equals("0")) {
			log.debug("send ....");
		}
		else{
			log.debug("url="+fullUrl);
		}
		CResponse crep = new CResponse(0);
		// A new store per call, seeded from "_cookies_", which must be an ArrayList<Cookie> such
		// as a previous response's "cookies".
		CookieStore cookieStore = new BasicCookieStore(); 
		ArrayList<Cookie> cookies = null;
		cookies = (ArrayList<Cookie>) req.getParameter("_cookies_");
		if ( cookies!=null ){
			for(int i = 0; i < cookies.size(); i++) {
				cookieStore.addCookie(cookies.get(i));
			}
		}
	    HashMap cookieMap = new HashMap();
	    HttpClientBuilder httpClientBuilder = HttpClients.custom();
	    httpClientBuilder.setDefaultCookieStore(cookieStore);
	    httpClientBuilder.setDefaultCredentialsProvider(httpContext.getCredentialsProvider());
	    
	    // 设置https 信息
	    String isSSL = (String) req.getParameter("isSSL");
	    if(isSSL!=null&&isSSL.equals("true"))
	    {
	    	 SSLContext sslcontext = SSLContexts.custom()		    			
				.useProtocol("TLSv1.2")
			    .build();
	         httpClientBuilder.setSSLSocketFactory(new SSLConnectionSocketFactory(sslcontext));
	    }
	    req.removeParameter("isSSL");
	    CloseableHttpClient httpClient = httpClientBuilder.build();
	    HttpGet httpget = new HttpGet(fullUrl);
	    // copy() leaves the shared requestConfig unchanged while adding this instance's redirect
	    // flag.
	    httpget.setConfig(RequestConfig.copy(requestConfig).setRedirectsEnabled(redirect).build());
	    CloseableHttpResponse httpResponse = httpClient.execute(httpget);
	    log.debug("httpget4  res statusCode "+httpResponse.getStatusLine());
		timeout = -1;
		int status = -1;
		if (httpResponse != null)
		    status = httpResponse.getStatusLine().getStatusCode();
		// Any non-200 reply, including a 3xx left unfollowed when redirects are off, closes the
		// response and client and throws with the status line.
		if (status != HttpStatus.SC_OK) {
			log.error("GetMethod failed: " + httpResponse.getStatusLine());
			httpResponse.close();
			httpClient.close();
			if(SysPara.isChinese())
				throw new Exception("通讯故障" + "GetMethod failed: " + httpResponse.getStatusLine());
			else
				throw new Exception("GetMethod failed: " + httpResponse.getStatusLine());
		}
		// 获取cookie，保存到返回结果中
		{
			// The store holds the seeded cookies plus any received ones, so "cookies" may repeat
			// those sent in; both the list and the store go into the response.
			cookies = (ArrayList<Cookie>)cookieStore.getCookies();
			if (!cookies.isEmpty()) {    
				for (int i = 0; i < cookies.size(); i++) {
					Cookie cookie = cookies.get(i);
					log.debug("get CookieName=" + cookie.getName() + " domain="
							+ cookie.getDomain()+ " path="
							+ cookie.getPath()+ " expdate="
							+ cookie.getExpiryDate()+ " getPorts="
							+ cookie.getPorts());
				}
				crep.setParameter("cookies", cookies);
				crep.setParameter("cookieStore", cookieStore);
			} else
				log.debug("have no cookies");
		}
        HttpEntity entity = null;
        if(httpResponse!=null)
        	entity = httpResponse.getEntity();
        String responseContent = "";
        if(entity!=null)
        {
        	// Uses the charset from the response Content-Type, else the one given to the
        	// constructor.
        	responseContent = EntityUtils.toString(entity, charset);
        }
        if(httpResponse!=null)
            httpResponse.close();		
        httpClient.close();
		if(httpResponse==null)
		{
			crep.setRCode(-1);
	    	crep.setmsg("执行失败");
		}
		else
		{
			// On success RCode is 0 and "data" holds the decoded body, which is empty when the
			// reply has no entity.
			crep.setRCode(0);
			crep.setmsg("执行成功");		
			crep.setParameter("data", responseContent);
		}		      
		return crep;
	}
    // 登录
    public int login(CRequest req ,CResponse crep) throws Exception
    {
    	// req is the caller's object, so these login fields stay in req and go out with later
    	// requests. The session cookies go back into req under "_cookies_" for chats.
    	req.setParameter("username","robot");
    	// The password comes from the "robotPassword" setting, with a fixed fallback.
    	req.setParameter("password",SysPara.getStringConfig("robotPassword","ROBOT_PASSWORD_PLACEHOLDER"));
    	req.setParameter("captcha","_notuse_");   
    	req.setParameter("business_id","1");      	
    	CResponse crep1 = null;
    	
    	// The URL ends in "?" so the "&"-joined parameters follow it directly.
    	crep1 = sendRequest1(req ,SysPara.getStringConfig("chatServer", "http://192.168.0.209")+"/admin/login/check.html?");
		// 获取cookie 
 		ArrayList<Cookie> cookies = (ArrayList<Cookie>) crep1.getParameter("cookies");
 		if (cookies != null)
 		{
 			req.setParameter("_cookies_", cookies);
 		}
 		// Success is judged only by whether the body contains the fixed success text; a 200 status
 		// alone is not enough.
 		int nRet = -1; 
 		String rdata = (String) crep1.getParameter("data");
 		String strok1 = "登录成功";
 		nRet = rdata.indexOf(strok1);
 		System.out.println(" ifLoginOK："+nRet);
 		if (nRet >= 0) {
 			return 0; 
 		} 
 		else {
 			// Only failure writes to crep; on success crep is left as the caller passed it.
 			crep.setRCode(-1); 
 			return -1;
 		} 	
    	
    }
    
    public int chats(CRequest req ,CResponse crep) throws Exception
    {
    	// The returned RCode is 0 whenever the status is 200; failures arrive as exceptions
    	// instead.
    	CResponse crep1 = sendRequest1(req ,SysPara.getStringConfig("chatServer", "http://192.168.0.209")+"/admin/set/chats?");   		
        System.out.println("chats crep.getRCode()："+crep1.getRCode());          
        return crep1.getRCode(); 	    	
    }

    /**
     * Demo: login and chats share one req, so the chat call carries the login cookies and fields.
     */
    public static void main(String[] args) {		

        try {    
        	// gb2312 decodes replies that name no charset.
        	MyHttpGet4 mh =  new MyHttpGet4("gb2312");     	
        	CResponse crep = new CResponse(0);
        	CRequest req = new CRequest(); 
    		mh.login(req , crep);
            req.setParameter("visiter_id","b107343997424039sk9"); 
            req.setParameter("content","我是机器人小灵，请问有什么问题？"); 
            req.setParameter("unstr","1641450977665fudbFb1057205631856f0L56"); 
    		mh.chats(req , crep);

        } catch (Exception e) {
        	System.out.println("e="+e.getMessage());         
        }
	}
	
}
