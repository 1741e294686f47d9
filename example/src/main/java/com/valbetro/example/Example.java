/*
 * Runs the library's phone checks, Chinese text splitting and XML response building on
 * command-line values or built-in defaults, and prints each result.
 */
package com.valbetro.example;

import com.valbetro.util.CResponse;
import com.valbetro.util.ComUtil;
import com.valbetro.util.Substr;

/**
 * 库的示例：检查并规范一个手机号码，按标点切分一段文字，生成一个XML应答
 * 用法：Example [手机号码] [区号] [文字]
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// The arguments are optional by position, so passing only a phone number keeps the default
		// area code and text.
		String phone = args.length > 0 ? args[0] : "013912345678";
		String area = args.length > 1 ? args[1] : "0571";
		String text = args.length > 2 ? args[2] : "今天天气很好，我们去公园散步吧。明天再说！";

		System.out.println("号码 " + phone + " 是手机：" + ComUtil.isMobile(phone)
				+ "，修正后：" + ComUtil.fixMobile(phone) + "，getPhone11：" + ComUtil.getPhone11(phone, area));

		Substr substr = new Substr(text);
		String piece;
		// getStrCN(8) is called again until it returns null, and each call prints one piece.
		while ((piece = substr.getStrCN(8)) != null)
			System.out.println("片段：" + piece);

		CResponse response = new CResponse(0);
		response.setXMLmsg("执行成功");
		System.out.println(response.getmsg());
	}
}
