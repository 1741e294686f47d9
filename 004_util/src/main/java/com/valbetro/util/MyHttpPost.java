/*
 * Sends form-encoded or multipart HTTP POST requests through Commons HttpClient 3 and turns the
 * server's XML reply into a CResponse. Each send method checks the URL, builds the request from
 * its inputs, applies the connection timeout, executes, throws on any status other than 200, then
 * reads the body. The methods differ in how they read the reply: as rows of fields, as raw text,
 * as root status attributes, as a QueryConfig, or as an unparsed echo. One HttpClient, one
 * DocumentBuilder and the timeout state are shared by all calls on an instance.
 */
package com.valbetro.util;

import com.valbetro.qo.util.MyHashMap;
import com.valbetro.qo.util.QueryConfig;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyHttpPost {
	private String url = "";

	/**
	 * Connection timeout in seconds, applied before a request whenever no override is pending; it
	 * is multiplied by 1000 because HttpClient takes milliseconds.
	 */
	int defaultTimeout = 30;
	/**
	 * A value of -1 means no override. setTimeout stores seconds here, and each send method resets
	 * it to -1 right after executing, so an override covers one request: setTimeout(5) gives the
	 * next call 5000 ms, and the call after that re-applies 30000 ms.
	 */
	int timeoutOverride = -1;

	/**
	 * One client per instance, reused by every send method; the charset given to setContentCharset
	 * in the constructor is read back in sendFileRequest_XML_V1 to URL-encode query values.
	 */
	HttpClient httpClient = new HttpClient();
	boolean followRedirect = true;

	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
			.newInstance();
	DocumentBuilder docBuilder = null;

	static Logger logger = Logger.getLogger(MyHttpPost.class.getName());

	/**
	 * Uses gbk as the client's content charset; otherwise it matches the charset constructor.
	 */
	public MyHttpPost() throws Exception {
		HttpClientParams httpParams = new HttpClientParams();
		httpParams.setContentCharset("gbk");
		httpClient.setParams(httpParams);
		// The factory features must be set before newDocumentBuilder, because a builder takes the
		// factory's settings when it is created.
		disableExternalEntities();
		docBuilder = docBuilderFactory.newDocumentBuilder();
	}

	public MyHttpPost(String charset) throws Exception {
		HttpClientParams httpParams = new HttpClientParams();
		httpParams.setContentCharset(charset);
		httpClient.setParams(httpParams);
		disableExternalEntities();
		docBuilder = docBuilderFactory.newDocumentBuilder();
	}

	// responses come from remote servers, so external entities and DTDs are not resolved
	private void disableExternalEntities() throws Exception {
		// setFeature throws ParserConfigurationException when the parser does not support a
		// feature, so construction fails instead of going on without it.
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docBuilderFactory.setExpandEntityReferences(false);
	}

	public void setRedirect(boolean value) {
		followRedirect = value;
	}

	/**
	 * Sets the connection timeout at once and marks it as an override, so the next send method
	 * does not replace it with the default.
	 */
	public void setTimeout(int seconds) {
		timeoutOverride = seconds;
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(
				timeoutOverride * 1000);
	}

	/**
	 * Returns a CResponse whose rcode and msg come from the root element's attributes, and whose
	 * "ArrayList" parameter holds a one-element list wrapping the list of row maps. Rows are
	 * parsed even when rcode is negative.
	 */
	public CResponse sendRequestWithTag(CRequest req, String url,
			String elementTag) throws Exception {
		this.url = url;

		if (url == null || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
			throw new Exception("Invalid http post url:" + url);

		CResponse r = new CResponse(0);
		PostMethod post = new PostMethod(url);
		String para_name;

		//如果有参数放进post method
		Iterator it1 = req.hp.keySet().iterator();
		while (it1.hasNext()) {
			 	para_name=(String)it1.next();
			 	String para_value = (String) req.hp.get(para_name);
			 	// Entries mapped to null are skipped rather than sent as empty parameters.
			 	if (para_value == null){
			 		continue;
			 	}
			 	post.addParameter(para_name, para_value);
		}

		// Skipped when setTimeout ran since the last request, so its value stays in force for this
		// one.
		if (timeoutOverride == -1)
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(defaultTimeout * 1000);
		int status = httpClient.executeMethod(post);
		// Cleared after execution so the next request falls back to defaultTimeout; if
		// executeMethod throws, this line is not reached and the override carries over.
		timeoutOverride = -1;

		// The connection is released before throwing, since no body will be read from it.
		if (status != HttpStatus.SC_OK) {
			logger.error("PostMethod failed: " + post.getStatusLine());
			post.releaseConnection();
			throw new Exception("PostMethod failed: " + post.getStatusLine());
		}

		// The body stream is parsed before releaseConnection below, because once the connection is
		// released its stream can no longer be read.
		Document doc =  docBuilder
				.parse(post.getResponseBodyAsStream());
				
		Element root_ele = doc.getDocumentElement();
		
		// getAttribute returns an empty string for a missing attribute, so an absent rcode reaches
		// the numeric check below and becomes -1.
		String rcode = root_ele.getAttribute("rcode");
		String msg = root_ele.getAttribute("msg");
		
		post.releaseConnection();

		if (!ComUtil.isNumber(rcode))
			rcode = "-1";

		r.setRCode(Integer.valueOf(rcode));
		r.setmsg(msg);
		
		ArrayList aList = new ArrayList();	//row array list

		ArrayList bList = new ArrayList();	//wraps the row list
		String fieldName = "";
		String fieldValue = "";
		MyHashMap hMap;
		// getElementsByTagName matches descendants at any depth in document order, so nested
		// elements with the tag also become rows; no match gives an empty row list, not an error.
		NodeList rows = root_ele.getElementsByTagName(elementTag);
		

		if (rows != null){
			
			for (int m = 0; m < rows.getLength(); m++) {

				// Each non-text child of a row becomes one map entry keyed by its element name; a
				// repeated name overwrites the earlier value.
				NodeList cols = ((Element) rows.item(m)).getChildNodes();
				hMap = new MyHashMap();

				if (cols != null) {
					for (int j = 0; j < cols.getLength(); j++) {
						fieldName=cols.item(j).getNodeName();

						// Skips whitespace and other text between the field elements.
						if (fieldName.equals("#text"))
							continue;

						// An element with no children, such as <b/>, has a null node value, so it
						// is stored as an empty string.
						if (!cols.item(j).hasChildNodes()) { // no child node,one value
							fieldValue=cols.item(j).getNodeValue();
							if(fieldValue==null){
								fieldValue = "";
							}
							hMap.put(fieldName,fieldValue);
						} else { // a list
							NodeList seconds = ((Element) cols.item(j))
									.getChildNodes();

							// Exactly one child, as in <a>1</a>, gives "1"; several children, such
							// as nested elements, give an empty string rather than their contents.
							if (seconds != null && seconds.getLength() == 1) {
								fieldValue= seconds.item(0).getNodeValue();
							} else {
								fieldValue = "";
							}
							hMap.put(fieldName,fieldValue);
						}
					}
				}
				aList.add(hMap);
			}//end for
		}


		// The row list is wrapped in a second list, so callers reach the rows through element 0 of
		// the "ArrayList" parameter.
		bList.add(aList);
		r.setParameter("ArrayList", bList);
		return r;

	}

	public CResponse sendRequest(CRequest req, String url) throws Exception {
		//default _row_
		return sendRequestWithTag(req,url,"_row_");
	}
	
	/**
	 * Returns the reply body unparsed under the "xml" parameter with rcode 0; it sets rcode -1 and
	 * a fixed message only when the body is null.
	 */
	public CResponse sendRequest_XML_V4(CRequest req, String url)
			throws Exception {
		this.url = url;

		if (url == null || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
			throw new Exception("Invalid http post url:" + url);

		CResponse r = new CResponse(0);
		PostMethod post = new PostMethod(url);
		String para_name;

		//如果有参数放进post method
		Iterator it1 = req.hp.keySet().iterator();
		while (it1.hasNext()) {
			 	para_name=(String)it1.next();
			 	String para_value = (String) req.hp.get(para_name);
			 	if (para_value == null){
			 		continue;
			 	}
			 	post.addParameter(para_name, para_value);
		}

		if (timeoutOverride == -1)
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(defaultTimeout * 1000);
		int status = httpClient.executeMethod(post);
		timeoutOverride = -1;

		if (status != HttpStatus.SC_OK) {
			logger.error("PostMethod failed: " + post.getStatusLine());
			post.releaseConnection();
			throw new Exception("PostMethod failed: " + post.getStatusLine());
		}

		String ret = post.getResponseBodyAsString();
		
		post.releaseConnection();

		if( ret == null){
			r.setRCode(-1);
			r.setmsg("执行失败");
		}else{
			r.setRCode(0);
			r.setmsg("执行成功");
			r.setParameter("xml", ret);	
		}

		return r;

	}
    /**
     * Like sendRequestWithTag, but it reads only the first row and puts each of its fields
     * straight into the response as a parameter, and it treats a non-blank error attribute as
     * failure.
     */
    public CResponse sendRequest_XML_V2(CRequest req, String url) throws Exception {
        this.url = url;

        if (url == null || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
                throw new Exception("Invalid http post url:" + url);

        CResponse r = new CResponse(0);
        PostMethod post = new PostMethod(url);
        String para_name;
        
        //如果有参数放进post method
        Iterator it1 = req.hp.keySet().iterator();
        while (it1.hasNext()) {
                para_name=(String)it1.next();
                String para_value = (String) req.hp.get(para_name);
                if (para_value == null){
                        continue;
                }
                post.addParameter(para_name, para_value);
        }
	
		if (timeoutOverride == -1)
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(defaultTimeout * 1000);
		int status = httpClient.executeMethod(post);
		timeoutOverride = -1;

		if (status != HttpStatus.SC_OK) {
			post.releaseConnection();
			throw new Exception("PostMethod failed: " + post.getStatusLine());
		}
		Document doc = docBuilder
			    	 .parse(post.getResponseBodyAsStream());
			
		Element root_ele = doc.getDocumentElement();
			
		String rcode = root_ele.getAttribute("rcode");
		String msg = root_ele.getAttribute("msg");
		String err = root_ele.getAttribute("error");
		
		post.releaseConnection();
		if ( !ComUtil.isNumber(rcode)){
			rcode = "-1";
		}
		// A negative rcode returns at once, with the error text preferred over msg when it is not
		// blank: rcode="-2" error="" msg="busy" gives -2 with message busy.
		if ( Integer.valueOf(rcode).intValue()<0 ){
			r.setRCode(Integer.valueOf(rcode));
			if(err!=null&&err.trim().length()>0){
				r.setmsg(err);
			}else{
				 r.setmsg(msg);
			}	
			return r;
		}
		
		// A non-blank error forces rcode -1 even when the server sent 0, and no fields are read.
		if(err!=null&&err.trim().length()>0){
			r.setRCode(-1);
			r.setmsg(err);
			return r;
		}

		NodeList cols;		
		NodeList rows = root_ele.getElementsByTagName("_row_");
		// With no _row_ element, the rows are all descendants that share the name of the root's
		// first child node; given <root><item>..</item></root>, every item element is found and
		// the first one is used.
		if ( rows == null || rows.getLength()==0){
			rows = root_ele.getChildNodes();
			if(rows.getLength()>0){
				rows = root_ele.getElementsByTagName(rows.item(0).getNodeName());
			}
		}
		
		if (rows != null && rows.getLength()>0) {			
				// Only the first row is read; later rows do not reach the response.
				cols = ((Element) rows.item(0)).getChildNodes();
				String fName;
				String fValue;
				if (cols != null) {
					for (int j = 0; j < cols.getLength(); j++) {	
						fName=cols.item(j).getNodeName();

						if (fName.equals("#text"))
							continue;

						// The value rules match sendRequestWithTag: an empty element gives "", a
						// single child gives its value, and several children give "".
						if (!cols.item(j).hasChildNodes()) { // no child node,one value	
							fValue=cols.item(j).getNodeValue();
							if(fValue==null){
								fValue = "";
							}
							r.setParameter(fName,fValue);
							logger.debug("MyHttpPost:sendRequest rcv= "+fName+ ":" + fValue);
						} else { // a list
							NodeList seconds = ((Element) cols.item(j))
									.getChildNodes();

							if (seconds != null && seconds.getLength() == 1) {
								fValue= seconds.item(0).getNodeValue();
							} else {
								fValue = "";
							}
							r.setParameter(fName, fValue);
							logger.debug("MyHttpPost:sendRequest rcv= "	+ fName + ":" + fValue);
						}
					}
				}
		
		}

        return r;

    }
	
	/**
	 * Reads only the root's rcode, msg and error attributes; no rows or fields are extracted.
	 */
	public CResponse sendRequest_XML_V1(CRequest req, String url)
			throws Exception {
		this.url = url;

		if (url == null || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
			throw new Exception("Invalid http post url:" + url);

		CResponse r = new CResponse(0);
		PostMethod post = new PostMethod(url);
		String para_name;

		//如果有参数放进post method
		Iterator it1 = req.hp.keySet().iterator();
		while (it1.hasNext()) {
			 	para_name=(String)it1.next();
			 	String para_value = (String) req.hp.get(para_name);
			 	if (para_value == null){
			 		continue;
			 	}
			 	post.addParameter(para_name, para_value);
		}

		if (timeoutOverride == -1)
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(defaultTimeout * 1000);
		int status = httpClient.executeMethod(post);
		timeoutOverride = -1;

		if (status != HttpStatus.SC_OK) {
			logger.error("PostMethod failed: " + post.getStatusLine());
			post.releaseConnection();
			throw new Exception("PostMethod failed: " + post.getStatusLine());
		}
		Document doc =  docBuilder
			    	 .parse(post.getResponseBodyAsStream());
				
		Element root_ele = doc.getDocumentElement();
			
		String rcode = root_ele.getAttribute("rcode");
		String msg = root_ele.getAttribute("msg");
		String err = root_ele.getAttribute("error");
		
		post.releaseConnection();
		
		if ( !ComUtil.isNumber(rcode))
			rcode="-1";
		// A negative rcode returns msg even when error is set, unlike sendRequest_XML_V2.
		if ( Integer.valueOf(rcode).intValue()<0 ){
			r.setRCode(Integer.valueOf(rcode));
			r.setmsg(msg);
			return r;
		}
		
		// Any non-empty error, whitespace included since it is not trimmed, forces rcode -1:
		// rcode="3" error="x" gives -1 with message x.
		if(err!=null&&err.length()>0){
			if(!rcode.equals("-1")){
				rcode="-1";
			}
			r.setRCode(Integer.valueOf(rcode));
			r.setmsg(err);
			return r;
		}
		
		r.setRCode(Integer.valueOf(rcode));
		r.setmsg(msg);
		
		return r;

	}

	/**
	 * req supplies the query-string parameters plus a _filename_ entry that names the local file
	 * to upload; ext_req supplies the multipart text fields sent ahead of the file.
	 */
	public CResponse sendFileRequest_XML_V1(CRequest req,CRequest ext_req, String url)
			throws Exception {
		this.url = url;

		if (url == null || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
			throw new Exception("Invalid http post url:" + url);

		CResponse r = new CResponse(0);

		Iterator it1 = req.hp.keySet().iterator();
		String para_name;
		String para_value;
		String fileUrl="";
		// Values are URL-encoded in the client's charset; for example, a=1 and b=2 give
		// "...?&a=1&b=2".
		url += "?";
		while (it1.hasNext()) {
			 	para_name=(String)it1.next();			 	
			 	para_value = (String) req.hp.get(para_name);
			 	if (para_value == null){
			 		continue;
			 	}
			 	// _filename_ is taken out of the parameters and used as the upload path, so it
			 	// never reaches the query string; without it the path stays empty.
			 	if ( para_name.equals("_filename_")){
			 		fileUrl=para_value;
			 		continue;
			 	}
			 	url += ("&" + para_name + "=" + URLEncoder.encode(para_value, httpClient.getParams().getContentCharset()));
		}		 

//	 Create a new file part.
		File newfile = new File(fileUrl);
		// The part is named after the file's name without its directory, with no content type
		// given and gb2312 as its charset.
		FilePart filePart = new FilePart(newfile.getName(),newfile,null,"gb2312");

		Iterator it2 = ext_req.hp.keySet().iterator();

		String fName;
		String fValue;
		// One slot per ext_req entry, plus the file, which always goes last. Entries mapped to null
		// are left out, and the array is cut to the parts filled.
		Part[] parts = new Part[ext_req.hp.size() + 1];
		int i = 0;
		while (it2.hasNext())
		{
			fName=(String)it2.next();
			fValue= (String) ext_req.hp.get(fName);
			if (fValue == null)
				continue;
			parts[i] = new StringPart(fName,fValue,"gb2312");
			i++;
		}
		// Worked case: ext_req with a=1, b=null and c=3 allocates four slots, fills a and c at 0
		// and 1, puts the file at 2, and the copy keeps three parts.
		parts[i] = filePart;
		parts = Arrays.copyOf(parts, i + 1);


		PostMethod fileMethod = new PostMethod(url);

		MultipartRequestEntity mre = new MultipartRequestEntity(parts, fileMethod.getParams());
		// The charset is appended to the multipart content type, which already carries the
		// boundary, giving multipart/form-data; boundary=...;charset=gb2312.
		fileMethod.addRequestHeader("Content-Type",
				mre.getContentType()+";charset=gb2312");
		fileMethod.setRequestEntity(mre);

		if (timeoutOverride == -1)
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(defaultTimeout * 1000);
		int status = httpClient.executeMethod(fileMethod);
		timeoutOverride = -1;

		if (status != HttpStatus.SC_OK) {
			logger.error("PostMethod failed: " + fileMethod.getStatusLine());
			fileMethod.releaseConnection();
			throw new Exception("PostMethod failed: " + fileMethod.getStatusLine());
		}		

		Document doc =  docBuilder
			    	 .parse(fileMethod.getResponseBodyAsStream());
				
		Element root_ele = doc.getDocumentElement();			// root element
		String rcode = root_ele.getAttribute("rcode");
		String msg = root_ele.getAttribute("msg");
		String err = root_ele.getAttribute("error");
		
		fileMethod.releaseConnection();	
		if ( !ComUtil.isNumber(rcode))
			rcode="-1";
		
		// On a negative rcode, a blank msg is replaced by the error text.
		if ( Integer.valueOf(rcode).intValue()<0 ){
			if ( msg.trim().length()==0)
				msg=err;
			r.setRCode(Integer.valueOf(rcode));
			r.setmsg(msg);
			return r;
		}
		
		// As in sendRequest_XML_V1, a non-empty error forces rcode -1 and becomes the message.
		if(err!=null&&err.length()>0){
			if(!rcode.equals("-1")){
				rcode="-1";
			}
			r.setRCode(Integer.valueOf(rcode));
			r.setmsg(err);
			return r;
		}
		
		r.setRCode(Integer.valueOf(rcode));
		r.setmsg(msg);
		
		return r;

	}
	
	/**
	 * Wraps the whole parsed reply in a QueryConfig under the "QueryConfig" parameter; only a
	 * negative or non-numeric rcode stops it.
	 */
	public CResponse sendRequest_XML_V3(CRequest req, String url)
			throws Exception {
		this.url = url;

		if (url == null || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
			throw new Exception("Invalid http post url:" + url);

		CResponse r = new CResponse(0);
		PostMethod post = new PostMethod(url);
		String para_name;

		//如果有参数放进post method
		Iterator it1 = req.hp.keySet().iterator();
		while (it1.hasNext()) {
			 	para_name=(String)it1.next();
			 	String para_value = (String) req.hp.get(para_name);
			 	if (para_value == null){
			 		continue;
			 	}
			 	post.addParameter(para_name, para_value);
		}

		if (timeoutOverride == -1)
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(defaultTimeout * 1000);
		int status = httpClient.executeMethod(post);
		timeoutOverride = -1;

		if (status != HttpStatus.SC_OK) {
			logger.error("PostMethod failed: " + post.getStatusLine());
			post.releaseConnection();
			throw new Exception("PostMethod failed: " + post.getStatusLine());
		}

		Document doc = docBuilder.parse(post.getResponseBodyAsStream());
		Element root_ele = doc.getDocumentElement();
		
		String rcode = root_ele.getAttribute("rcode");
		String msg = root_ele.getAttribute("msg");
		
		post.releaseConnection();

		// A blank or missing rcode is treated as absent and the reply is accepted: rcode="" skips
		// the checks and reaches QueryConfig, while rcode="abc" becomes -1 and returns early.
		if(rcode!=null){
			if(rcode.trim().length()==0){
				rcode = null;
			}
		}
		
		if (rcode!=null && !ComUtil.isNumber(rcode)){
			rcode = "-1";
		}

		if(rcode!=null){
			if( Integer.valueOf(rcode).intValue()<0) {
				r.setRCode(Integer.valueOf(rcode));
				r.setmsg(msg);
				return r;
			}
		}

		QueryConfig config = new QueryConfig(doc);
		r.setParameter("QueryConfig",config);
		// The server's rcode and msg are replaced here, so a positive rcode such as 5 still yields
		// 0.
		r.setRCode(0);
		r.setmsg("执行成功");
		
		return r;

	}
	
 /**
  * Posts xmlData as the raw text/xml body and hands back the reply body through setmsg, unparsed;
  * no rcode is read from it.
  */
 public CResponse postXMLData(String xmlData,  String url) throws Exception {
    this.url = url;

    if (url == null || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
            throw new Exception("Invalid http post url:" + url);

    CResponse r = new CResponse(0);
    PostMethod post = new PostMethod(url);

    // 设定传送的内容类型是可序列化的XML文档
    StringRequestEntity entity = new StringRequestEntity(xmlData,"text/xml",null);
    post.setRequestEntity(entity);

    if (timeoutOverride == -1)
            httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(defaultTimeout * 1000);
    int status = httpClient.executeMethod(post);
    timeoutOverride = -1;

    if (status != HttpStatus.SC_OK) {
            post.releaseConnection();
            throw new Exception("PostMethod failed: " + post.getStatusLine());
    }
    String ret= post.getResponseBodyAsString();
    post.releaseConnection();
	

    r.setmsg(ret);

    return r;

}
	
	
}
