package com.valbetro.util;

import com.valbetro.qo.util.MyHashMap;
import com.valbetro.qo.util.QueryConfig;
import com.valbetro.qo.util.SysPara;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class MyHttpPost {
	/**
	 * Overwritten by every send method with the target it was given.
	 */
	private String url  = "";
	/**
	 * Default timeout in seconds. A send falls back to it for the connection timeout whenever
	 * pendingTimeout is -1.
	 */
	int timeout = 30;	//单位second
	/**
	 * Holds -1 when no explicit timeout is waiting. setTimeout stores its argument here, and every
	 * send resets it to -1 after executing. Example: after setTimeout(5), the next send uses 5000
	 * ms for both connect and socket timeouts. The send after that resets only the connection
	 * timeout, to 30000 ms, and the socket timeout stays at 5000 ms.
	 */
	int pendingTimeout = -1;
	/**
	 * Shared by all calls on this instance, so credentials and cookie state stored in it persist
	 * between requests.
	 */
	HttpClient            client  = new HttpClient();
	boolean               followRedirect = true;
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	/**
	 * Created in the constructors only after the entity features are set on the factory, and
	 * reused for every parse.
	 */
	DocumentBuilder        builder = null;
	/**
	 * Used for URL-encoding query values and for multipart parts. The no-argument constructor
	 * leaves it at gb2312 while setting the client content charset to gbk, and the one-argument
	 * constructor uses its argument for both.
	 */
	String charset="gb2312";
	final static Logger log=Logger.getLogger(com.valbetro.util.MyHttpPost.class);
	/**
	 * Raw map from header name to header value. applyHeaders casts both to String, so only String
	 * values can be stored here safely. Entries persist across requests until clearHeader is
	 * called.
	 */
	HashMap               headers = new HashMap();//可添加header信息
	
	/**
	 * setFeature throws ParserConfigurationException when the parser does not support a feature,
	 * which is why the constructor declares Exception.
	 */
	public MyHttpPost() throws Exception {
		HttpClientParams cp = new HttpClientParams();
		cp.setContentCharset("gbk");
		client.setParams(cp);
		// 不解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		// The features must be set before this call, because the builder takes the factory's
		// configuration at creation time.
		builder                = factory.newDocumentBuilder();
		// This leaves pendingTimeout at 30, so the first send keeps the 30 s timeouts without
		// resetting them.
		setTimeout(timeout);
	}
	/**
	 * Same setup as the default constructor, but cs becomes both the client's content charset and
	 * the charset field used for encoding.
	 */
	public MyHttpPost(String cs) throws Exception {
		HttpClientParams cp = new HttpClientParams();
		cp.setContentCharset(cs);
		client.setParams(cp);
		// 不解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		builder                = factory.newDocumentBuilder();
		charset = cs;
		setTimeout(timeout);
	}
  /**
   * AuthScope.ANY makes the credentials apply to every host, port and realm. sendRequest1 replaces
   * the client state with a fresh HttpState, which drops credentials set here.
   */
  public void setUser(String user,String pass)
  {
    Credentials defaultcreds = 
    	new UsernamePasswordCredentials(user, pass);
    client.getState().setCredentials(AuthScope.ANY, defaultcreds);
  }
  /**
   * A repeated key replaces the earlier value. The header is added to every later request until
   * clearHeader is called.
   */
  public void setHeader(String key,String value)
  {
  	headers.put(key, value);
  }
  public void clearHeader()
  {
  	headers.clear();
  }
  public void setRedirect(boolean flag)
  {
  	followRedirect = flag;
  }
	/**
	 * The argument is in seconds and is multiplied by 1000 for HttpClient's millisecond settings.
	 * A value of 0 gives HttpClient's "no timeout".
	 */
	public void setTimeout(int i) {
		pendingTimeout = i;
		client.getHttpConnectionManager().getParams().setConnectionTimeout(pendingTimeout*1000);
		client.getHttpConnectionManager().getParams().setSoTimeout(pendingTimeout*1000);
	}
	/**
	 * setRequestHeader replaces any header of the same name already on the method, so stored
	 * headers override earlier values.
	 */
	private void applyHeaders(PostMethod post)
	{
    Set                  keyset = headers.keySet();
    Iterator             it     = keyset.iterator();
    while(it.hasNext())
    {
      String key = (String) it.next();
      String val = (String) headers.get(key);
      post.setRequestHeader(key, val);
    }		
	}
  /**
   * Posts every non-null String value of creq as a form field, then parses the reply as XML. The
   * root's rcode and msg go into the response, and every element named tagname, at any depth,
   * becomes one MyHashMap of its child elements. Example: <r rcode="0"
   * msg="ok"><_row_><id>7</id><name/></_row_></r> gives rcode 0, msg "ok" and "ArrayList" =
   * [[{id=7, name=""}]]. A value in creq that is not a String makes the cast throw
   * ClassCastException.
   */
  public CResponse sendRequestWithTag(CRequest creq,String tourl,String tagname) throws Exception
  {
    url = tourl;
    // indexOf matches the scheme anywhere in the string, not only at the start.
    if(tourl!=null && (tourl.indexOf("http://")!=-1 || tourl.indexOf("https://")!=-1))
    {
      CResponse crep = new CResponse(0);
      PostMethod        cpost  = new PostMethod(url);
      applyHeaders(cpost);
      Set               keyset = creq.hp.keySet();
      Iterator          it     = keyset.iterator();
      while(it.hasNext())
      {
        String key = (String) it.next();
        String val = (String) creq.hp.get(key);
        if(val==null) continue;
        cpost.addParameter(key, val);
      }
			// Only the connection timeout is reset here. A socket timeout from an earlier
			// setTimeout stays in force.
			if(pendingTimeout==-1) 
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout*1000);
			int statusCode = client.executeMethod(cpost);
			pendingTimeout = -1;
      // Any other status, including redirects and 204, is treated as a failure. The connection is
      // released before the exception is thrown.
      if(statusCode!=HttpURLConnection.HTTP_OK)
      {
      	log.error("PostMethod failed: "+cpost.getStatusLine());
      	cpost.releaseConnection();
      	if(SysPara.isChinese())
      		throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "+cpost.getStatusLine());
      	else
      		throw new Exception("PostMethod failed: "+cpost.getStatusLine());
      }
      // The stream is parsed before releaseConnection, because releasing first would discard the
      // unread body.
      InputStream is   = cpost.getResponseBodyAsStream();
      Document    doc  = builder.parse(is);
      Element     root = doc.getDocumentElement();
      String rcode     = root.getAttribute("rcode");
      String msg       = root.getAttribute("msg");
      cpost.releaseConnection();
      // getAttribute returns "" for a missing attribute, so a missing or non-numeric rcode becomes
      // -1.
      if(!ComUtil.isNumber(rcode)) rcode = "-1";
      crep.setRCode(Integer.valueOf(rcode));
      crep.setmsg(msg);
			ArrayList arraylist = new ArrayList();
			ArrayList tagarraylist = new ArrayList();
      NodeList list = root.getElementsByTagName(tagname);
			if(list!=null)
			{
				for(int w = 0; w < list.getLength(); w++)
				{
			      Element ele = (Element)(list.item(w));
			      NodeList rowlist = ele.getChildNodes();
			      MyHashMap map = new MyHashMap();
			      if(rowlist!=null)
			      {
						      for(int i=0;i<rowlist.getLength();i++)
						      {
						      	String key = rowlist.item(i).getNodeName();
						      	String val = "";
						      	// Skips the whitespace text nodes that sit between child elements.
						      	if(!key.equals("#text")) 
						      	{
						        	// An element with no children reports a null node value, so it
						        	// is stored as "".
						        	if(!rowlist.item(i).hasChildNodes())
						        	{
							        	val = rowlist.item(i).getNodeValue();
							        	if(val==null) val = "";
							        	map.put(key, val);
							        }
							        else
							        {
							        	Element iele = (Element)(rowlist.item(i));
							        	NodeList irowlist = iele.getChildNodes();
							        	// Only an element with exactly one child, normally its
							        	// text, yields a value. Nested or mixed content is stored
							        	// as "".
							        	if(irowlist!=null && irowlist.getLength()==1)
							        		val = irowlist.item(0).getNodeValue();
							        	map.put(key, val);
							        }
						        }
						      }
					}
					tagarraylist.add(map);
		      }
		   }
		   // The outer list always holds exactly one entry, the list of row maps.
		   arraylist.add(tagarraylist);
			crep.setParameter("ArrayList", arraylist);
      return crep;
    }else if(SysPara.isChinese())
      	throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "+tourl);
    else
      	throw new Exception("Invalid http post url:"+tourl);
  }
  /**
   * Shortcut for sendRequestWithTag with the row tag "_row_".
   */
  public CResponse sendRequest(CRequest creq, String tourl) throws Exception
  {
  	return sendRequestWithTag(creq, tourl, "_row_");
  }
	/**
	 * Sends the form fields the same way as sendRequest, but returns the body unparsed. The rcode
	 * depends only on whether the body text is null, not on any attribute in it.
	 */
	public CResponse sendRequest_XML_V4(CRequest creq, String tourl) throws Exception {

		url = tourl;
		if (tourl != null && (tourl.indexOf("http://") != -1 || tourl.indexOf("https://") != -1)) {
			CResponse crep = new CResponse(0);
			PostMethod cpost = new PostMethod(url);
			applyHeaders(cpost);
			Set keyset = creq.hp.keySet();
			Iterator it = keyset.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				String val = (String) creq.hp.get(key);

				if (val == null)
					continue;

				cpost.addParameter(key, val);
			}

			if (pendingTimeout == -1)
				client.getHttpConnectionManager().getParams()
						.setConnectionTimeout(timeout * 1000);

			int statusCode = client.executeMethod(cpost);
			
			pendingTimeout = -1;
			
			if (statusCode != HttpURLConnection.HTTP_OK) {
				log.error("PostMethod failed: "
						+ cpost.getStatusLine());
				cpost.releaseConnection();
				if (SysPara.isChinese())
					throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "
							+ cpost.getStatusLine());
				else
					throw new Exception("PostMethod failed: "
							+ cpost.getStatusLine());
			}
			
			// HttpClient 3 keeps the body after the first read, so xml and data receive the same
			// text.
			String xml = cpost.getResponseBodyAsString();
			String data = cpost.getResponseBodyAsString();
			cpost.releaseConnection();
			
			if (xml == null) {
				crep.setRCode(-1);
				crep.setmsg("执行失败");
				return crep;
			} else {
				crep.setRCode(0);
				crep.setmsg("执行成功");
				crep.setParameter("xml", xml);
				crep.setParameter("data", data);
				return crep;
			}

		} else if (SysPara.isChinese())
			throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "
					+ tourl);
		else
			throw new Exception("Invalid http post url:" + tourl);
		
	}
	
	/**
	 * Like sendRequest_XML_V4, but it also carries cookies. The Cookie[] stored under "cookies" in
	 * creq is sent, and the client's cookies after the call are returned under the same key. This
	 * lets a caller chain requests, as main does.
	 */
	public CResponse sendRequest1(CRequest creq, String tourl) throws Exception {
		
		url = tourl;
		Cookie[] cookies;
		if (tourl != null && (tourl.indexOf("http://") != -1 || tourl.indexOf("https://") != -1)) {
			
			CResponse crep = new CResponse(0);
			PostMethod cpost = new PostMethod(url);
			applyHeaders(cpost);
			Set keyset = creq.hp.keySet();
			Iterator it = keyset.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Object objval = creq.hp.get(key);
				// Only String values are sent; the "cookies" array is not a form field.
				String val = objval instanceof String ? (String) objval : null;

				// Prints every key, including skipped ones, to standard output.
				System.out.println("sendrequest add " + key);

				if (val == null)
					continue;

				cpost.addParameter(key, val);
			}
			//添加cookies
			Cookie[] inCookie = (Cookie [])creq.getParameter("cookies");
			 // The new state replaces the client's whole state. Cookies from earlier calls and
			 // credentials from setUser are dropped, and only the cookies passed in creq carry
			 // over.
			 HttpState hs=new HttpState();
			 if (inCookie != null) {
				for (int i = 0; i < inCookie.length; i++) {
					 // Each cookie is rebuilt field by field, so the client holds its own Cookie
					 // objects rather than the caller's.
					 Cookie coo=new Cookie(inCookie[i].getDomain(),inCookie[i].getName(),inCookie[i].getValue(),inCookie[i].getPath(),inCookie[i].getExpiryDate(),inCookie[i].getSecure());
					 hs.addCookie(coo);
				}	
			 }
			 Cookie cookietest=new Cookie("127.0.0.1","TETSABCD","00000","/",-1,false);
			 hs.addCookie(cookietest);
			client.setState(hs);
			// This is set on the client's parameters, so the policy stays in effect for later
			// calls on this instance.
			client.getParams().setCookiePolicy("compatibility");	
			
			if (pendingTimeout == -1)
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout * 1000);
			System.out.println("http post v4 url=" + tourl);
			int statusCode = client.executeMethod(cpost);
			
			System.out.println("http post v4 statusCode "+statusCode);
			pendingTimeout = -1;
			
			if (statusCode != HttpURLConnection.HTTP_OK) {
				log.error("PostMethod failed: "
						+ cpost.getStatusLine());
				cpost.releaseConnection();
				if (SysPara.isChinese())
					throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "
							+ cpost.getStatusLine());
				else
					throw new Exception("PostMethod failed: "
							+ cpost.getStatusLine());
			}
			//保存cookies
			cookies = client.getState().getCookies();
	
			for (int k=0;k<cookies.length;k++) {
				System.out.println("get CookieName="+cookies[k].getName());
			}
			crep.setParameter("cookies", cookies);
			

			String xml = cpost.getResponseBodyAsString();
			String data = cpost.getResponseBodyAsString();
			cpost.releaseConnection();

			if (xml == null) {
				crep.setRCode(-1);
				crep.setmsg("执行失败");
				return crep;
			} else {
				crep.setRCode(0);
				crep.setmsg("执行成功");
				crep.setParameter("xml", xml);
				crep.setParameter("data", data);
				return crep;
			}

			
			
		} else if (SysPara.isChinese())
			throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "
					+ tourl);
		else
			throw new Exception("Invalid http post url:" + tourl);
	}
	/**
	 * Parses the reply like sendRequestWithTag, but it copies the fields of only the first row
	 * element straight into the response parameters. A negative rcode returns at once with the
	 * error attribute as the message when it is non-blank, else msg. A non-blank error with a
	 * non-negative rcode returns -1 and the error text.
	 */
	public CResponse sendRequest_XML_V2(CRequest creq,String tourl) throws Exception
  {
    url = tourl;
    if(tourl!=null && (tourl.indexOf("http://")!=-1 || tourl.indexOf("https://")!=-1))
    {
      CResponse crep = new CResponse(0);
      PostMethod        cpost  = new PostMethod(url);
      applyHeaders(cpost);
      Set               keyset = creq.hp.keySet();
      Iterator          it     = keyset.iterator();
      while(it.hasNext())
      {
        String key = (String) it.next();
        String val = (String) creq.hp.get(key);
        if(val==null) continue;
        cpost.addParameter(key, val);
      }
			if(pendingTimeout==-1) 
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout*1000);
			int statusCode = client.executeMethod(cpost);
			pendingTimeout = -1;
      if(statusCode!=HttpURLConnection.HTTP_OK)
      {
      	cpost.releaseConnection();
      	if(SysPara.isChinese())
      		throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "+cpost.getStatusLine());
      	else
      		throw new Exception("PostMethod failed: "+cpost.getStatusLine());
      }
      InputStream is   = cpost.getResponseBodyAsStream();
      Document    doc  = builder.parse(is);
      Element     root = doc.getDocumentElement();
      String rcode     = root.getAttribute("rcode");
      String msg       = root.getAttribute("msg");
      String error     = root.getAttribute("error");
      cpost.releaseConnection();
      if(!ComUtil.isNumber(rcode)) rcode = "-1";
      if(Integer.valueOf(rcode).intValue()<0)
      {
      	crep.setRCode(Integer.valueOf(rcode));
      	if(error!=null && error.trim().length()>0)
      		crep.setmsg(error);
      	else	
      	crep.setmsg(msg);
      	return crep;
      }
      if(error!=null && error.trim().length()>0)
      {
      	crep.setRCode(-1);
      	crep.setmsg(error);
      	return crep;
      }
      // When no "_row_" element exists, the name of the root's first child node is used instead.
      // Example: <r rcode="0"><user><id>3</id></user></r> sets parameter id = 3. If that first
      // child is whitespace text, its name "#text" matches no element and no fields are copied.
      NodeList list = root.getElementsByTagName("_row_");
			if(list==null || list.getLength()==0)
			{
				NodeList childlist = root.getChildNodes();
				if(childlist.getLength()>0)
					list = root.getElementsByTagName(childlist.item(0).getNodeName());
			}
			if(list!=null && list.getLength()>0)
			{
		      Element ele = (Element)(list.item(0));
		      NodeList rowlist = ele.getChildNodes();
		      if(rowlist==null) return crep;
		      for(int i=0;i<rowlist.getLength();i++)
		      {
		      	String key = rowlist.item(i).getNodeName();
		      	String val = "";
		      	if(!key.equals("#text")) 
		      	{
		        	if(!rowlist.item(i).hasChildNodes())
		        	{
			        	val = rowlist.item(i).getNodeValue();
			        	if(val==null) val = "";
			        	crep.setParameter(key, val);
			        }
			        else
			        {
			        	Element iele = (Element)(rowlist.item(i));
			        	NodeList irowlist = iele.getChildNodes();
			        	if(irowlist!=null && irowlist.getLength()==1)
			        		val = irowlist.item(0).getNodeValue();
			        	crep.setParameter(key, val);
			        }
		        }
		      }
		   }
      return crep;
    }else if(SysPara.isChinese())
      	throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "+tourl);
    else
      	throw new Exception("Invalid http post url:"+tourl);
  }

  /**
   * Sends the fields and reads only root attributes, not child elements. rcode, msg, error and
   * generated decide the result, and every other root attribute is copied through setAttr.
   */
  public CResponse sendRequest_XML_V1(CRequest creq, String tourl) throws Exception
  {
    url = tourl;
    if(tourl!=null && (tourl.indexOf("http://")!=-1 || tourl.indexOf("https://")!=-1))
    {
      CResponse crep = new CResponse(0);
      PostMethod        cpost  = new PostMethod(url);
      applyHeaders(cpost);
      Set               keyset = creq.hp.keySet();
      Iterator          it     = keyset.iterator();
			Object    objval = null;
			String    val    = null;
			boolean ifdebug = false;
			// When "_debugrequest_" is "true", each field is logged at debug level. The flag
			// itself is a String, so it is also sent as a field.
			String debugreq = (String) creq.hp.get("_debugrequest_");
			if(debugreq!=null && debugreq.equals("true")) 
			{
				ifdebug = true;
				log.debug("_debugrequest_   "+debugreq);
			}
      while(it.hasNext())
      {
        String key = (String) it.next();
        objval = creq.hp.get(key);
        val = null;
        if(objval==null) continue;
        if(objval.getClass().getName()==null) continue;
        // Only values whose runtime class name contains "String" are sent. Any other object is
        // logged and skipped.
        if(objval.getClass().getName().indexOf("String")!=-1) 
        {
					val = (String) objval;
					if(ifdebug) log.debug("sendrequest name="+key+" value="+val);
				}
				else
				{
					log.debug("sendrequest get object != String, key="+key+" "+objval.getClass().getName());
				}
        if(val==null) continue;
				// The literal text "null" is never sent as a field value.
				if(val.equals("null")) 
        {
					if(ifdebug) log.warn("sendrequest name="+key+" value="+val+" not sent!");
					continue;
				}
        cpost.addParameter(key, val);
      }
			if(pendingTimeout==-1) 
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout*1000);
			int statusCode = client.executeMethod(cpost);
			pendingTimeout = -1;
      if(statusCode!=HttpURLConnection.HTTP_OK)
      {
      	log.error("PostMethod failed: "+cpost.getStatusLine());
      	cpost.releaseConnection();
      	if(SysPara.isChinese())
      		throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "+cpost.getStatusLine());
      	else
      		throw new Exception("PostMethod failed: "+cpost.getStatusLine());
      }
      InputStream is   = cpost.getResponseBodyAsStream();
      Document    doc  = builder.parse(is);
      Element     root = doc.getDocumentElement();
      String rcode     = root.getAttribute("rcode");
      String msg       = root.getAttribute("msg");
      String error     = root.getAttribute("error");
      String geneVal   = root.getAttribute("generated");
      NamedNodeMap namedNodeMap = root.getAttributes();
      for(int i=0;i<namedNodeMap.getLength();i++)
      {
      	 Attr attr = (Attr) namedNodeMap.item(i);
      	if(!attr.getName().equals("rcode") && !attr.getName().equals("msg") && !attr.getName().equals("error") && !attr.getName().equals("generated"))
	        crep.setAttr(attr.getName(), attr.getValue());
      }
      cpost.releaseConnection();
      if(!ComUtil.isNumber(rcode)) rcode = "-1";
      if(Integer.valueOf(rcode).intValue()<0)
      {
      	crep.setRCode(Integer.valueOf(rcode));
      	crep.setmsg(msg);
      	return crep;
      }
      if(error!=null && error.length()>0)
      {
    	  // rcode is non-negative at this point, so it is always replaced by -1.
    	  if(!rcode.equals("-1")) rcode = "-1";
        crep.setRCode(Integer.valueOf(rcode));
        crep.setmsg(error);
        return crep;
      }  
    	// The success path requires a numeric generated attribute. A missing one is "", and
    	// Long.valueOf then throws NumberFormatException.
    	crep.setTime(Long.valueOf(geneVal));
    	crep.setRCode(Integer.valueOf(rcode));
      crep.setmsg(msg);
      return crep;
    }else if(SysPara.isChinese())
      	throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "+tourl);
    else
      	throw new Exception("Invalid http post url:"+tourl);
  }
  
  /**
   * Uploads one local file as a multipart POST. creq0 supplies query-string fields plus the file
   * path under "_filename_", and creq supplies the text parts. The result follows rcode, msg and
   * error on the reply root, as in sendRequest_XML_V1, but without the generated time or extra
   * attributes.
   */
  public CResponse sendFileRequest_XML_V1(CRequest creq0, CRequest creq, String tourl) throws Exception
  {
    url = tourl;
    if(tourl!=null && (tourl.indexOf("http://")!=-1 || tourl.indexOf("https://")!=-1))
    {
      CResponse crep = new CResponse(0);
      Set               keyset = creq0.hp.keySet();
      Iterator          it     = keyset.iterator();
      String key,val;
      key = "";
      val = "";
      String geturl = url+"?";
      String fname = "";
      while(it.hasNext())
      {
        key = (String) it.next();
        val = (String) creq0.hp.get(key);
        if(val==null) continue;
        if(key.equals("_filename_")) 
      	  fname = val;
        else
		      geturl += "&"+key+"="+URLEncoder.encode(val,charset);
      }  	

			FilePart filePart = null;
			File file = new File(fname);
			// Both the part name and its file name are the file's base name, and a null content
			// type gives application/octet-stream. FilePart throws FileNotFoundException when the
			// path is not a readable regular file, including the empty path used when "_filename_"
			// is absent.
			filePart = new FilePart(file.getName(), file, null, charset);
			
      keyset = creq.hp.keySet();
      it     = keyset.iterator();
			// There is one slot per form field plus one for the file, which always goes last. Fields
			// whose value is null are left out, and the array is cut to the parts filled.
			Part[] parts = new Part[creq.hp.size()+1];
			int i = 0;
      while(it.hasNext())
      {
        key = (String) it.next();
        val = (String) creq.hp.get(key);
        if(val==null) continue;
			  parts[i] = new StringPart(key,val,charset);	
        i++;
      }
		  parts[i] = filePart;
		  // Trims the unused slots left by null fields. Example: three fields, one null, gives two
		  // text parts plus the file, so the length is 3.
		  parts = Arrays.copyOf(parts, i+1);
      PostMethod        cpost  = new PostMethod(geturl);
      applyHeaders(cpost);
		  MultipartRequestEntity mre = new MultipartRequestEntity(parts,	cpost.getParams());
		  // PostMethod only adds the entity's own Content-Type when none is set, so this header,
		  // with its boundary and charset suffix, is the one sent.
		  cpost.addRequestHeader("Content-Type", mre.getContentType()+";charset="+charset);
		  cpost.setRequestEntity(mre);

			if(pendingTimeout==-1) 
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout*1000);
			int statusCode = client.executeMethod(cpost);
			pendingTimeout = -1;
      if(statusCode!=HttpURLConnection.HTTP_OK)
      {
      	log.error("PostMethod failed: "+cpost.getStatusLine());
      	cpost.releaseConnection();
      	if(SysPara.isChinese())
      		throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "+cpost.getStatusLine());
      	else
      		throw new Exception("PostMethod failed: "+cpost.getStatusLine());
      }
      InputStream is   = cpost.getResponseBodyAsStream();
      Document    doc  = builder.parse(is);
      Element     root = doc.getDocumentElement();
      String rcode     = root.getAttribute("rcode");
      String msg       = root.getAttribute("msg");
      String error     = root.getAttribute("error");
      cpost.releaseConnection();
      if(!ComUtil.isNumber(rcode)) rcode = "-1";
      if(Integer.valueOf(rcode).intValue()<0)
      {
      	// When rcode is negative and msg is blank, the error attribute becomes the message.
      	if(msg.trim().length()==0) msg = error;
      	crep.setRCode(Integer.valueOf(rcode));
      	crep.setmsg(msg);
      	return crep;
      }
      if(error!=null && error.length()>0)
      {
    	  if(!rcode.equals("-1")) rcode = "-1";
        crep.setRCode(Integer.valueOf(rcode));
        crep.setmsg(error);
        return crep;
      }  
      crep.setRCode(Integer.valueOf(rcode));
      crep.setmsg(msg);
      return crep;
    }else if(SysPara.isChinese())
      	throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "+tourl);
    else
      	throw new Exception("Invalid http post url:"+tourl);
  }
  /**
   * Same upload flow as sendFileRequest_XML_V1, but the text parts and the file part use utf-8
   * while the query string still uses the charset field. No explicit Content-Type header is added,
   * so the entity's multipart type and boundary are used.
   */
  public CResponse sendFileRequest_XML_V2(CRequest creq0, CRequest creq, String tourl) throws Exception
  {
    url = tourl;
    if(tourl!=null && (tourl.indexOf("http://")!=-1 || tourl.indexOf("https://")!=-1))
    {
      CResponse crep = new CResponse(0);
      Set               keyset = creq0.hp.keySet();
      Iterator          it     = keyset.iterator();
      String key,val;
      key = "";
      val = "";
      String geturl = url+"?";
      String fname = "";
      while(it.hasNext())
      {
        key = (String) it.next();
        val = (String) creq0.hp.get(key);
        if(val==null) continue;
        if(key.equals("_filename_")) 
      	  fname = val;
        else
		      geturl += "&"+key+"="+URLEncoder.encode(val,charset);
      }  	

			FilePart fp = null;
			File file = new File(fname);
			fp = new FilePart(file.getName(), file, null, charset);
			// Overrides the charset passed to the FilePart constructor.
			fp.setCharSet("utf-8");

      keyset = creq.hp.keySet();
      it     = keyset.iterator();
			Part[] parts = new Part[creq.hp.size()+1];
			int i = 0;
			int m = creq.hp.size();
      while(it.hasNext())
      {
        key = (String) it.next();
        val = (String) creq.hp.get(key);
        if(val==null) continue;
			  parts[i] = new StringPart(key,val,"utf-8");	
			  // Logs every field value at debug level.
			  log.debug("reqPost i="+i+" size="+m+" key="+key+" value="+val);
        i++;
      }
		  parts[i] = fp;
		  parts = Arrays.copyOf(parts, i+1);
		  
      PostMethod        cpost  = new PostMethod(geturl);
      applyHeaders(cpost);
		  MultipartRequestEntity mre = new MultipartRequestEntity(parts,	cpost.getParams());
		  cpost.setRequestEntity(mre);

			if(pendingTimeout==-1) 
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout*1000);
			int statusCode = client.executeMethod(cpost);
			pendingTimeout = -1;
      if(statusCode!=HttpURLConnection.HTTP_OK)
      {
      	log.error("PostMethod failed: "+cpost.getStatusLine());
      	cpost.releaseConnection();
      	if(SysPara.isChinese())
      		throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "+cpost.getStatusLine());
      	else
      		throw new Exception("PostMethod failed: "+cpost.getStatusLine());
      }
      
      InputStream is   = cpost.getResponseBodyAsStream();
      Document    doc  = builder.parse(is);
      Element     root = doc.getDocumentElement();
      String rcode     = root.getAttribute("rcode");
      String msg       = root.getAttribute("msg");
      String error     = root.getAttribute("error");
      cpost.releaseConnection();
      if(!ComUtil.isNumber(rcode)) rcode = "-1";
      if(Integer.valueOf(rcode).intValue()<0)
      {
      	if(msg.trim().length()==0) msg = error;
      	crep.setRCode(Integer.valueOf(rcode));
      	crep.setmsg(msg);
      	return crep;
      }
      if(error!=null && error.length()>0)
      {
    	  if(!rcode.equals("-1")) rcode = "-1";
        crep.setRCode(Integer.valueOf(rcode));
        crep.setmsg(error);
        return crep;
      }  
      crep.setRCode(Integer.valueOf(rcode));
      crep.setmsg(msg);
      return crep;
    }else if(SysPara.isChinese())
      	throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "+tourl);
    else
      	throw new Exception("Invalid http post url:"+tourl);
  }

  /**
   * Posts the fields and hands the whole parsed reply to QueryConfig, stored under "QueryConfig".
   * rcode is optional. When it is blank or missing, the error check is skipped. A non-numeric or
   * negative rcode returns that code with msg. Any other case reports rcode 0.
   */
  public CResponse sendRequest_XML_V3(CRequest creq, String tourl) throws Exception
  {
  	log.debug("sendRequest_XML_V3  ...");
    url = tourl;
    if(tourl!=null && (tourl.indexOf("http://")!=-1 || tourl.indexOf("https://")!=-1))
    {
      CResponse crep = new CResponse(0);
      PostMethod        cpost  = new PostMethod(url);
      applyHeaders(cpost);
      Set               keyset = creq.hp.keySet();
      Iterator          it     = keyset.iterator();
      Object objval = null;
			String val = null;
      while(it.hasNext())
      {
        String key = (String) it.next();
        objval = creq.hp.get(key);
        val = null;
        if(objval==null) continue;
        if(objval.getClass().getName()==null) continue;
        if(objval.getClass().getName().indexOf("String")!=-1) 
        	val = (String) objval;
				else
				{
					log.debug("sendrequest get object != String, key="+key+" "+objval.getClass().getName());
				}
				
        if(val==null) continue;
        cpost.addParameter(key, val);
      }

			if(pendingTimeout==-1) 
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout*1000);
				
			int statusCode = client.executeMethod(cpost);
      
			pendingTimeout = -1;
			log.debug("sendRequest_XML_V3  ... ok");
			
      if(statusCode!=HttpURLConnection.HTTP_OK)
      {
      	log.error("PostMethod failed: "+cpost.getStatusLine());
      	cpost.releaseConnection();
      	if(SysPara.isChinese())
      		throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "+cpost.getStatusLine());
      	else
      		throw new Exception("PostMethod failed: "+cpost.getStatusLine());
      }
      InputStream is   = null;
      is   = cpost.getResponseBodyAsStream();
      Document    doc  = builder.parse(is);
      Element     root = doc.getDocumentElement();
      String rcode     = root.getAttribute("rcode");
      String msg       = root.getAttribute("msg");
      cpost.releaseConnection();
      // getAttribute gives "" for a missing attribute, and this turns it into null so the checks
      // below are skipped.
      if(rcode!=null && rcode.trim().length()==0) rcode = null;
      if(rcode!=null && !ComUtil.isNumber(rcode)) rcode = "-1";
      if(rcode!=null && Integer.valueOf(rcode).intValue()<0)
      {
      	crep.setRCode(Integer.valueOf(rcode));
      	crep.setmsg(msg);
      	return crep;
      }
			//得到并保存查询响应结构配置
			crep.setParameter("QueryConfig", new QueryConfig(doc));
    	crep.setRCode(0);
      crep.setmsg("执行成功");
      return crep;
    }else if(SysPara.isChinese())
      	throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "+tourl);
    else
      	throw new Exception("Invalid http post url:"+tourl);
  }
  /**
   * Sends xmldata as the raw request body with content type text/xml instead of form fields. The
   * reply text is returned unparsed, as the response message.
   */
  public CResponse postXMLData(String xmldata, String tourl) throws Exception
  {
    url = tourl;
    if(tourl!=null && (tourl.indexOf("http://")!=-1 || tourl.indexOf("https://")!=-1))
    {
      CResponse crep = new CResponse(0);
      PostMethod        cpost  = new PostMethod(url);
      applyHeaders(cpost);
			RequestEntity entity = 		new StringRequestEntity(xmldata,"text/xml",null);
			cpost.setRequestEntity(entity);
			if(pendingTimeout==-1) 
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout*1000);
			int statusCode = client.executeMethod(cpost);
			pendingTimeout = -1;
      if(statusCode!=HttpURLConnection.HTTP_OK)
      {
      	cpost.releaseConnection();
      	if(SysPara.isChinese())
      		throw new Exception("\u901a\u8baf\u6545\u969cPostMethod failed: "+cpost.getStatusLine());
      	else
      		throw new Exception("PostMethod failed: "+cpost.getStatusLine());
      }
      String respstr = cpost.getResponseBodyAsString();
      cpost.releaseConnection();
      crep.setmsg(respstr);
      return crep;
    }else if(SysPara.isChinese())
      	throw new Exception("\u4e0d\u5408\u683c\u7684\u7f51\u5740 "+tourl);
    else
      	throw new Exception("Invalid http post url:"+tourl);
  }
  
  /**
   * Shows the cookie chaining of sendRequest1: a login post, then a second post on the same
   * instance with the returned cookies. Exceptions are only printed.
   */
  public static void main(String[] args)
  {
    try
    {
      MyHttpPost  cpost = new MyHttpPost("gb2312");
      CRequest    creq  = new CRequest();
      CResponse   crep  = new CResponse(0);
      
      creq.setParameter("username", "robot");
      creq.setParameter("password", SysPara.getStringConfig("robotPassword", "YOUR_PASSWORD"));
      creq.setParameter("captcha", "_notuse_");
      creq.setParameter("business_id", "1");
      String chatServer = SysPara.getStringConfig("chatServer", "http://admin.example");
      CResponse crep1 = cpost.sendRequest1(creq, chatServer+"/admin/login/check.html");
      System.out.println(" crep.getRCode()："+crep1.getRCode());
      // Checks the login reply text for a fixed marker string. indexOf gives -1 when it is absent.
      int ifLoginOK = ((String)crep1.getParameter("data")).indexOf("登录成功");
      System.out.println(" ifLoginOK："+ifLoginOK);
      
      // The same creq is reused, so the login fields are posted again along with these new ones.
      creq.setParameter("visiter_id", "b1065108637635g0m86");
	  creq.setParameter("content", "test111111");
	  creq.setParameter("unstr", "1641450977665fudbFb1057205631856f0L56");
      Cookie[] loginCookies = (Cookie[])crep1.getParameter("cookies");
      // Stored as a Cookie[] rather than a String, so sendRequest1 sends these only as cookies and
      // not as form fields.
      if(loginCookies!=null) creq.setParameter("cookies", loginCookies);
      
	  CResponse crep2 = cpost.sendRequest1(creq, chatServer+"/admin/set/chats");
	  System.out.println(" crep.getRCode()："+crep2.getRCode());
    }
    catch(Exception e){ 	System.out.println("e="+e.getMessage());}
  }   
}
