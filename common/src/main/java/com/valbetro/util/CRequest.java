/*
 * Holds named parameters in hp. MyHttpGet reads hp directly and turns each non-null value into a
 * query parameter.
 */
package com.valbetro.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CRequest implements Serializable{
	public int rcode=0;
	HashMap hp=new HashMap();
	public CRequest(){	
	}
	public CRequest(String key,Object value){	
		setParameter(key,value);
	}
	public Object getParameter(String key) {
		return hp.get(key);
	}
	public Object removeParameter(String key) {
		return hp.remove(key);
	}	
	public void setParameter(String key, Object value) {
		hp.put(key,value);
	}
	/**
	 * Prints key=value pairs in map iteration order, each followed by a space; a null value prints
	 * as empty.
	 */
	public String toString() {
		String out="";
		Set set=hp.keySet();
		Iterator it=set.iterator();
		while (it.hasNext()) {
			String key=(String)it.next();
			Object object=hp.get(key);
			String value="";
			if (object!=null)
				value=object.toString();
			
			out=out+key+"="+value+" ";
		}				
		return out;
	}
	public void clear() {
		hp.clear();	
	}
	public int size() {
		if (hp==null) return 0;
		return hp.size();
	}
	
	public Set keySet()
	{
		return hp.keySet();
	}
}
