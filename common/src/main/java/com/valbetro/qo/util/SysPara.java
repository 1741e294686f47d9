/*
 * Static settings read from JVM system properties, with defaults. baseRealParentPath is read once
 * when the class loads, so setting the property later does not change it.
 */
package com.valbetro.qo.util;

import java.io.File;

/**
 * 系统参数：取自 JVM 系统属性（-Dkey=value），没有时用缺省值
 */
public class SysPara {
	public static String pathSep = File.separator;
	// 集锦模式
	public static int cphoneMode = 0;
	public static boolean ifCPhone = false;
	// 运行目录，以路径分隔符结尾
	public static String baseRealParentPath = getStringConfig("baseRealParentPath",
			System.getProperty("user.dir") + File.separator);

	public static String getStringConfig(String key, String def) {
		return System.getProperty(key, def);
	}

	public static boolean isChinese() {
		// A missing language property counts as Chinese.
		return getStringConfig("language", "zh").equals("zh");
	}
}
