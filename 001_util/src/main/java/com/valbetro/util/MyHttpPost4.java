/*
 * Sends HTTP POST requests whose form body holds a CRequest's string parameters and returns the
 * reply body in a CResponse. Each sendRequest1 call builds a fresh client with a cookie store
 * seeded from "_cookies_" and the credentials from setUser, posts the parameters UTF-8
 * form-encoded with an X-Requested-With header, and throws on any status other than 200. Cookies
 * held afterwards are returned as a list, and login copies them into the request for the following
 * chats call. Timeouts come from library defaults until setTimeout is called, and setRedirect
 * controls redirect following for later requests.
 */
package com.valbetro.util;

import com.valbetro.qo.util.SysPara;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class MyHttpPost4 {
	private String url = ""; // 请求的url
	int defaultTimeout = 30;
	int timeout = -1;
	CloseableHttpClient httpClient = HttpClients.custom().build();	
	HttpClientContext httpContext = HttpClientContext.create();
	boolean redirect = true;
	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance(); 
	DocumentBuilder documentBuilder = null;
	static Logger log = Logger.getLogger(MyHttpPost4.class.getName());
	String charset = "gbk";
	/**
	 * Library defaults apply until setTimeout replaces this.
	 */
	RequestConfig requestConfig = RequestConfig.DEFAULT;
	
	/**
	 * The default constructor decodes replies in gbk when the reply names no charset.
	 */
	public MyHttpPost4() throws Exception {
		this.charset = "gbk";
		documentBuilder = documentBuilderFactory.newDocumentBuilder();
	}
	/**
	 * The charset decodes a reply whose Content-Type names none. The form body is always UTF-8.
	 */
	public MyHttpPost4(String charset) throws Exception {
		this.charset = charset;
		documentBuilder =  documentBuilderFactory.newDocumentBuilder();
	}
	public void setRedirect ( boolean redirect )
	{
		this.redirect = redirect;
	}
	/**
	 * Takes seconds; for example, 5 gives 5000 ms for connect, pool wait and socket read.
	 */
	public void setTimeout ( int timeout )
	{
		this.timeout = timeout;
		int timeout1 = this.timeout*1000;				
		requestConfig = RequestConfig.custom()
			    .setConnectTimeout(timeout1)
			    .setConnectionRequestTimeout(timeout1)
			    .setSocketTimeout(timeout1)
			    .build();
	}	
	/**
	 * The credentials apply to any host, realm and scheme and are the default provider for every
	 * client sendRequest1 builds.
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
		CResponse crep = new CResponse(0);
		CookieStore cookieStore = new BasicCookieStore(); 
		ArrayList<Cookie> cookies = null;
		// "_cookies_" must be an ArrayList<Cookie>, such as the "cookies" of an earlier response.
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
		// "true" installs a TLSv1.2 socket factory; since the form is built after the removal
		// below, isSSL is never posted.
		if(isSSL!=null&&isSSL.equals("true"))
		{
			SSLContext sslcontext = SSLContexts.custom().useProtocol(
							"TLSv1.2").build();
			httpClientBuilder
					.setSSLSocketFactory(new SSLConnectionSocketFactory(
							sslcontext));
		}
		req.removeParameter("isSSL");
		CloseableHttpClient httpClient = httpClientBuilder.build();
		// The URL carries no query; every parameter goes in the body.
		HttpPost httpPost = new HttpPost(url);
		// copy() keeps the shared requestConfig unchanged.
		httpPost.setConfig(RequestConfig.copy(requestConfig).setRedirectsEnabled(redirect).build());
		// The header is sent on every post.
		httpPost.setHeader("X-Requested-With", "XMLHttpRequest");				
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		// 设置 请求 参数
		Set<String> keyset = req.hp.keySet();
		for (String key : keyset) {
			String value = null;
			Object obj = req.hp.get(key);
			// Only values whose class name contains "String" go into the form; nulls are skipped.
			if(obj==null || obj.getClass().toString().indexOf("String")==-1) continue;
			value = (String) obj;
			System.out.println("1 sendrequest add "+key);
			if(value==null) continue;
			formparams.add(new BasicNameValuePair(key, value));						
		}
		// The body is always UTF-8 whatever the constructor charset; for example, {content:"a b"}
		// becomes "content=a+b".
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
				"utf-8");
		httpPost.setEntity(entity);
		// A network or timeout failure throws here before any status check.
		CloseableHttpResponse httpResponse = httpClient.execute(httpPost);
		log.debug("httppost4  res statusCode "+httpResponse.getStatusLine());
		timeout = -1;
		int status = -1;
		if (httpResponse != null)
			status = httpResponse.getStatusLine().getStatusCode();
		// Any non-200 reply closes the response and client, then throws with the status line.
		if (status != HttpStatus.SC_OK) {
			log.error("PostMethod failed: " + httpResponse.getStatusLine());
			httpResponse.close();
			httpClient.close();
			if(SysPara.isChinese())
				throw new Exception("通讯故障" + "PostMethod failed: " + httpResponse.getStatusLine());
			else
				throw new Exception("PostMethod failed: " + httpResponse.getStatusLine());
		}
		// 获取cookie，保存到返回结果中
		{
			// Only the list is returned, including any seeded cookies, not the store itself.
			cookies = (ArrayList<Cookie>)cookieStore.getCookies();
			if (!cookies.isEmpty()) {    
				crep.setParameter("cookies", cookies);
			} else
				log.debug("have no cookies");
		}
        HttpEntity httpEntity = null;
        if(httpResponse!=null)
        	httpEntity = httpResponse.getEntity();
        String responseContent = "";
        if(httpEntity!=null)
        {
        	// Uses the Content-Type charset, or the one given to the constructor when the reply names
        	// none.
        	responseContent = EntityUtils.toString(httpEntity, charset);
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
			crep.setRCode(0);
			crep.setmsg("执行成功");		
			// On success RCode is 0 and "data" holds the body, empty when the reply has no entity.
			crep.setParameter("data", responseContent);
		}		      
		return crep;
	}
    // 登录
    public int login(CRequest req ,CResponse crep) throws Exception
    {
    	// req is the caller's object, so the login fields stay in req and are posted again by
    	// later calls. The session cookies go back into req under "_cookies_" for chats.
    	req.setParameter("username","robot");
    	// The password comes from the "robotPassword" setting, with a fixed fallback.
    	req.setParameter("password",SysPara.getStringConfig("robotPassword","ROBOT_PASSWORD_PLACEHOLDER"));
    	req.setParameter("captcha","_notuse_");   
    	req.setParameter("business_id","1");      	
    	CResponse crep1 = null;
    	// No "?" is needed because the parameters travel in the body.
    	crep1 = sendRequest1(req ,SysPara.getStringConfig("chatServer", "http://192.168.0.209")+"/admin/login/check.html");    
		// 获取cookie 
 		ArrayList<Cookie> cookies = (ArrayList<Cookie>) crep1.getParameter("cookies");
 		if (cookies != null)
 		{
 			req.setParameter("_cookies_", cookies);
 		}
 		int nRet = -1; 
 		// Success depends only on the body containing the fixed success text.
 		String rdata = (String) crep1.getParameter("data");
 		String strok1 = "登录成功";
 		nRet = rdata.indexOf(strok1); 
 		System.out.println(" ifLoginOK："+nRet);
 		if (nRet >= 0) {
 			return 0; 
 		} 
 		else {
 			// Only failure writes to crep.
 			crep.setRCode(-1); 
 			return -1;
 		} 	    	
    }
    
    public int chats(CRequest req ,CResponse crep) throws Exception
    {
    	// Returns 0 on any 200 reply; other statuses throw.
    	CResponse crep1 = sendRequest1(req ,SysPara.getStringConfig("chatServer", "http://192.168.0.209")+"/admin/set/chats");   		
        System.out.println("chats crep.getRCode()："+crep1.getRCode());          
        return crep1.getRCode(); 	    	
    }

    /**
     * Demo: one req carries the login cookies and fields into the chat post.
     */
    public static void main(String[] args) {		

        try {    
        	MyHttpPost4 mh =  new MyHttpPost4("gb2312");     	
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
