/*
 * Performs a form POST with Apache HttpClient 4 and returns the reply body as text in a CResponse.
 * The constructors set the client's element and content charset, and setTimeout applies socket and
 * connection timeouts. sendRequest_XML_V4 builds a UTF-8 form from the request map, executes it,
 * reads the body with the instance charset and closes idle connections on both exits. The client
 * and the timeout state are shared by all calls on an instance.
 */
package com.valbetro.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class MyHttpPost411 {
	private String url = "";

	int defaultTimeout = 30;
	/**
	 * -1 means no override; a value from setTimeout covers the next request only, since
	 * sendRequest_XML_V4 resets it after executing and the following call re-applies 30 seconds.
	 */
	int timeoutOverride = -1;
	HttpClient httpClient = new DefaultHttpClient();
	boolean followRedirect = true;

	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
			.newInstance();
	DocumentBuilder docBuilder = null;

	static Logger logger = Logger.getLogger(MyHttpPost411.class.getName());
	/**
	 * Used both as the client's protocol charset and as the fallback charset for decoding the
	 * reply body.
	 */
	String charset="gbk";

	public MyHttpPost411() throws Exception {
		charset="gbk";	
		httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, charset);
        httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, charset);

		docBuilder = docBuilderFactory.newDocumentBuilder();
	}

	public MyHttpPost411(String _charset) throws Exception {
		charset = _charset;
		httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, charset);
        httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, charset);

		docBuilder = docBuilderFactory.newDocumentBuilder();
	}

	public void setRedirect(boolean value) {
		followRedirect = value;
	}

	public void setTimeout(int seconds) {
		timeoutOverride = seconds;
		int timeout = timeoutOverride * 1000;
		// Sets the read timeout and the connect timeout to the same milliseconds: setTimeout(10)
		// gives 10000 for each.
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,timeout);
	}
	
	    public CResponse sendRequest_XML_V4(CRequest req, String url) throws Exception


        {
        	CResponse r = new CResponse(0);
        	try{

                this.url = url;
                if (url == null || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
                        throw new Exception("Invalid http post url:" + url);
			String para_name;
			HttpPost post = new HttpPost(url);
        	    Iterator it1 = req.hp.keySet().iterator();
        	    List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        	    while (it1.hasNext()) {
			    	para_name=(String)it1.next();
                    String para_value = (String) req.hp.get(para_name);
                    if (para_value == null){
                        continue;
                    }
                    parameters.add(new BasicNameValuePair(para_name, para_value));
        }
        // Form values are always encoded as UTF-8; charset affects only the client parameters and
        // the reading of the reply.
        UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
        post.setEntity(encodedForm);
        if (timeoutOverride == -1){
        	int timeout = defaultTimeout * 1000;
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,timeout);

        }
        HttpResponse hrsp = httpClient.execute(post);
        timeoutOverride = -1;
        if (hrsp.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                 logger.error("PostMethod failed: " + hrsp.getStatusLine());
                 // abort ends the request and drops its connection before the exception is thrown.
                 post.abort();
                 throw new Exception("PostMethod failed: " + hrsp.getStatusLine());
        }
        String ret = null;
        HttpEntity entity = hrsp.getEntity();
        if (entity != null)
        {
            // EntityUtils.toString uses the charset declared in the reply's Content-Type when
            // there is one and falls back to charset otherwise; a reply with no entity leaves ret
            // null, which gives rcode -1.
            ret = EntityUtils.toString(entity, charset);
        }
        // Called after the body has been read in full, so it only shuts down the finished request.
        post.abort();
        
        if( ret == null){
			r.setRCode(-1);
			r.setmsg("执行失败");
		}else{
			r.setRCode(0);
			r.setmsg("执行成功");
			r.setParameter("xml", ret);	
		}
        }catch(Exception e){
			// Idle connections are closed on both the exception path and the success path, so every
			// call ends with the client's connections closed and the client still usable.
			httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
			throw e;
        }
        httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);//关闭所有连接，释放连接资源
        return r;
    }
}
