/*
 * Formats the current date, the current time or a millisecond instant in the default time zone,
 * and counts whole days between two yyyy-MM-dd strings.
 */
package com.valbetro.qo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间的格式化及计算
 */
public class DateHelper {
	public static String getCurDate() {
		// A new formatter is made on each call, because SimpleDateFormat instances are not
		// thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String getCurTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	// 从b到a相差的整天数，日期格式yyyy-MM-dd；按UTC解析，夏令时不影响天数
	public static int dayDiff(String a, String b) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Both dates parse to UTC midnight, so the difference is an exact multiple of 86,400,000
		// ms; when a is earlier than b the count is negative.
		return (int) ((f.parse(a).getTime() - f.parse(b).getTime()) / (24L * 3600 * 1000));
	}
}
