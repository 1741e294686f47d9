package com.valbetro.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Parameter map backed by a HashMap; MyHttpGet reads hp directly.
 */
public class CRequest implements Serializable {

	public int rcode = 0;

	HashMap hp = new HashMap();

	public CRequest() {
	}

	public CRequest(String name, Object value) {
		setParameter(name, value);
	}

	public Object getParameter(String name) {
		return (hp.get(name));
	}

	public Object removeParameter(String name) {
		return hp.remove(name);
	}

	public void setParameter(String name, Object value) {
		hp.put(name, value);
	}

	/**
	 * Each entry becomes "key=value " with a trailing space; null values print empty, order
	 * follows the HashMap.
	 */
	public String toString() {
		String ret = "";
		for (Iterator it = hp.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			Object obj = hp.get(key);
			String s1 = "";
			if (obj == null)
				s1 = "";
			else
				s1 = obj.toString();
			ret = new StringBuffer(String.valueOf(ret)).append(key).append("=")
					.append(s1).append(" ").toString();
		}
		return ret;
	}

	public int size() {
		if (hp == null)
			return 0;
		return hp.size();
	}

	public Set keySet() {
		return hp.keySet();
	}
}
