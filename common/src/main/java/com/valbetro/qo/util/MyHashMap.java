/*
 * Wraps a raw HashMap as one row of reply data; getHashMap returns the live map, so changes made
 * through it change the row.
 */
package com.valbetro.qo.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 包装一个HashMap，用作应答中的一行数据
 */
public class MyHashMap implements Serializable {
	HashMap hp = new HashMap();

	public void put(Object key, Object value) {
		hp.put(key, value);
	}

	public HashMap getHashMap() {
		return hp;
	}
}
