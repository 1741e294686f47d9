/*
 * Sends HTTP GET requests with Commons HttpClient and returns the response body wrapped in a
 * CResponse. sendRequest checks the url, appends each non-null entry of the request's hp map as an
 * encoded "&key=value" pair, runs the GET without retries and throws on any status but 200. The
 * charset set on the client, gb2312 by default, encodes both the parameters and the content. A
 * timeout from setTimeout applies to the next request only; afterwards the 30-second default is
 * restored.
 */
package com.valbetro.util;

import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;

public class MyHttpGet {
	private String baseUrl = "";

	HttpClient client = new HttpClient();

	int defaultTimeout = 30;

	boolean redirect = true;

	int timeout = -1;

	public MyHttpGet() throws Exception {
		HttpClientParams params = new HttpClientParams();
		params.setContentCharset("gb2312");
		client.setParams(params);
	}

	public void setCharset(String charSet) {
		// Replaces the client's whole params object, not just its charset.
		HttpClientParams params = new HttpClientParams();
		params.setContentCharset(charSet);
		client.setParams(params);
	}

	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
		// Seconds are converted to milliseconds for the connection manager.
		client.getHttpConnectionManager().getParams()
				.setConnectionTimeout(this.timeout * 1000);
	}

	public CResponse sendRequest(CRequest req, String url) throws Exception {
		this.baseUrl = url;
		if ((url == null)
				|| ((url.indexOf("http://") == -1) && (url
						.indexOf("https://") == -1))) {
			throw new Exception("Invalid http get url:" + url);
		}

		String p = "";
		CResponse ret = new CResponse(0);
		for (Iterator i = req.hp.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			String val = (String) req.hp.get(key);
			if (val == null)
				continue;
			// Each pair goes straight after the url with '&' and no '?' is added. Values are
			// encoded in the client's content charset.
			p += ("&" + key + "=" + URLEncoder.encode(val, client.getParams().getContentCharset()));
		}

		url += p;
		String s = (String) req.getParameter("_urllog_");
		logger.debug("url=" + url);

		GetMethod method = new GetMethod(url);
		method.setFollowRedirects(redirect);
		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(0, false));

		// -1 means no timeout has been set since the last request, so the connection timeout goes
		// back to the 30-second default.
		if (timeout == -1)
			client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(defaultTimeout * 1000);

		int statusCode = client.executeMethod(method);
		// Resetting here makes a setTimeout value last for this one request.
		timeout = -1;

		if (statusCode != HttpStatus.SC_OK) {
			logger.error("GetMethod failed: " + method.getStatusLine());
			// The connection is released before the exception, and again after a successful body
			// read.
			method.releaseConnection();
			throw new Exception("GetMethod failed:" + method.getStatusLine());
		}
		String resp = method.getResponseBodyAsString();
		logger.debug("GetMethod: resp="+resp);
		method.releaseConnection();

		ret.setmsg(resp);

		return ret;
	}

	static Logger logger = Logger.getLogger(MyHttpGet.class.getName());

}
