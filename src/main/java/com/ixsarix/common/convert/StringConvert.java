/*
 * Static string helpers that count how often one character occurs and split text on a literal
 * separator while keeping empty pieces; the private constructor blocks instantiation.
 */
package com.ixsarix.common.convert;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串转换的静态类
 */
public class StringConvert {

	private StringConvert() {
	}

	/**
	 * 统计字符在字符串中出现的次数
	 */
	public static int countCharNum(String str, char c) {
		int num = 0;
		// A null string counts as zero occurrences because the null check sits in the loop
		// condition.
		for (int i = 0; str != null && i < str.length(); i++) {
			if (str.charAt(i) == c) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 按分隔符（非正则表达式）拆分字符串，保留开头的空串
	 */
	public static String[] split(String str, String separator) {
		List<String> list = new ArrayList<String>();
		int start = 0;
		int index;
		while ((index = str.indexOf(separator, start)) >= 0) {
			list.add(str.substring(start, index));
			start = index + separator.length();
		}
		// The text after the last separator is always added, so "a,,b," split on "," gives ["a",
		// "", "b", ""], keeping the trailing empty piece that String.split would drop.
		list.add(str.substring(start));
		return list.toArray(new String[list.size()]);
	}
}
