/*
 * Null-safe string checks used by validation code.
 */
package com.ixsarix.common.validate;

/**
 * 字符串校验的静态类
 */
public class StringValidate {

	/**
	 * The private constructor stops instantiation, since every method is static.
	 */
	private StringValidate() {
	}

	/**
	 * null或只含空白字符时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * "true"或"false"（不区分大小写）时返回true
	 */
	public static boolean isBoolean(String str) {
		return "true".equalsIgnoreCase(str) || "false".equalsIgnoreCase(str);
	}

	/**
	 * 非空且只含数字时返回true
	 */
	public static boolean isNumeric(String str) {
		// For example, "007" is true, while "-1", "1.5" and "" are false.
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * 绝对路径（包括 X:\... 的形式）时返回true
	 */
	public static boolean isFilePath(String str) {
		// For example, "/usr", "\\share" and "C:/x" are true, while "C:x" and "data/x" are false.
		return !isEmpty(str) && (str.startsWith("/") || str.startsWith("\\") || str.matches("^[A-Za-z]:[\\\\/].*"));
	}
}
