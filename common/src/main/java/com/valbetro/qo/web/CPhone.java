/*
 * Cuts a starred phone number back to the digits before its first star.
 */
package com.valbetro.qo.web;

/**
 * 集锦模式的电话号码
 */
public class CPhone {
	// 带*的号码（如139...*12*3456）取第一个*之前的部分，其他号码原样返回
	public static String getPhone11ForCPhone(String phone) {
		int i = phone.indexOf("*");
		if (i == -1) return phone;
		return phone.substring(0, i);
	}
}
