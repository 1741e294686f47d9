/*
 * Holds a DOM Document by reference and returns that same object.
 */
package com.valbetro.qo.util;

import org.w3c.dom.Document;

/**
 * 查询响应结构配置，保存应答的XML文档
 */
public class QueryConfig {
	Document doc;

	public QueryConfig(Document doc) {
		this.doc = doc;
	}

	public Document getDocument() {
		return doc;
	}
}
