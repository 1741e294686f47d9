package com.valbetro.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CResponse implements Serializable{
	int rcode=0;
	String msg="";
	long time=0;
	HashMap hp=new HashMap();
	HashMap attrHP=new HashMap();
	boolean ifAjax=false;
	public CResponse(int in_rcode){
		rcode=in_rcode;
	}
	public CResponse(int rcode,String in_msg){
		this.rcode=rcode;
		msg=in_msg;
	}
	/**
	 * Returns the map itself, so changes made through it show up in the next setXMLmsg(String).
	 */
	public HashMap getAttrHP() {
		return attrHP;
	}
	public void setRCode(int in_rcode){
		rcode=in_rcode;
	}
	public void setTime(long in_time){
		time=in_time;
	}
	public void setmsg(String in_msg){
		msg=in_msg;
	}
	public int getRCode(){
		return rcode;
	}
	public long getTime(){
		return time;
	}
	public String getmsg(){
		return msg;
	}
	
	public Object getParameter(String key) {		
		return hp.get(key);
	}	
	public void setParameter(String key, Object value) {
		hp.put(key,value);
	}
	/**
	 * Non-String values print only as their class in brackets, not as their content. A null value
	 * prints as empty.
	 */
	public String toString() {
		String out="";
		out=out+"rcode="+rcode+" ";
		out=out+"msg="+msg+" ";
		
		Set set=hp.keySet();
		Iterator it=set.iterator();
		while (it.hasNext()) {
			String key=(String)it.next();
			Object object=hp.get(key);
			String value="";
			if (object instanceof String) 
				value=(String)object;
			else if (object!=null)
				value="["+object.getClass()+"]";
				
			out=out+key+"="+value+" ";
		}		
		
		return out;
	}
	
	public boolean ifAjax(){
		return ifAjax;
	}
	public void setAjax(boolean in_isAjax){
		ifAjax=in_isAjax;
	}
	public void setAttr(String name,String value){
		attrHP.put(name,value);
	}
	/**
	 * Sets ifAjax and replaces msg with a one-element XML document. generated is time when
	 * nonzero, otherwise the current clock. Every "&nbsp;" is removed from the whole document,
	 * including the value.
	 */
	public void setXMLmsg(String wholeAttr,String name,String value){
		ifAjax=true;
		long genTime=0;
		if (time!=0){
			genTime=time;
		} else{
		  genTime=System.currentTimeMillis();
		}
		String out="<?xml version=\"1.0\" encoding=\"gb2312\"?><result generated=\""+genTime+"\""+" "+wholeAttr+"=\""+name+"\"";
		out=out+" rcode=\""+rcode+"\""+" msg=\""+value+"\""+">"+value.toString()+"</result>";
		out=out.replaceAll("&nbsp;","");
		msg=out;
	}
	/**
	 * Attributes come from attrHP in map iteration order, and each value is cast to String. Unlike
	 * the other overload, "&nbsp;" is kept.
	 */
	public void setXMLmsg(String value){
		ifAjax=true;
		long genTime=0;
		if (time!=0){
			genTime=time;
		} else{
		  genTime=System.currentTimeMillis();
		}
		String out="<?xml version=\"1.0\" encoding=\"gb2312\"?><result generated=\""+genTime+"\"";
		Set set=attrHP.keySet();
		Iterator it=set.iterator();
		while (it.hasNext()) {
			String name=(String)it.next();
			String svalue=(String)attrHP.get(name);
			out=out+" "+name+"=\""+svalue+"\"";
		}		
		out=out+" rcode=\""+rcode+"\""+" msg=\""+value+"\""+">"+value.toString()+"</result>";
		msg=out;
	}
	/**
	 * Same document shape, but errInfo goes into an error attribute and the body instead of msg.
	 */
	public void setXMLerror(String errInfo){
		ifAjax=true;
		long genTime=0;
		if (time!=0){
			genTime=time;
		} else{
		  genTime=System.currentTimeMillis();
		}
		String out="<?xml version=\"1.0\" encoding=\"gb2312\"?><result generated=\""+genTime+"\"";
		
		out=out+" rcode=\""+rcode+"\""+" error=\""+errInfo+"\""+">"+errInfo.toString()+"</result>";
		msg=out;
	}
	
}
