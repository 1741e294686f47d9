/*
 * Splits on commas with String.split, which drops trailing empty pieces and throws on null input.
 */
package com.valbetro.qo.util;

/**
 * 字符串拆分
 */
public class MySplit {
	// 按逗号拆分，返回逗号之间的各段
	public static String[] splitComma(String s) {
		return s.split(",");
	}
}
