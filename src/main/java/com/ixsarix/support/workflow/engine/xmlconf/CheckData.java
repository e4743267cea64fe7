package com.ixsarix.support.workflow.engine.xmlconf;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CheckData
{
	public CheckData()
	{
	}

	/**
	 * 将字符串中的每个单引号转义为两个单引号
	 *
	 * @param oldstr
	 *            srtring
	 * @return string
	 */
	public static String checkString(String oldstr)
	{
		// Null becomes an empty string rather than null.
		if (oldstr == null)
		{
			return "";
		}

		String newstr = null;
		int len = oldstr.length();// 当前字符串长度
		int sub = oldstr.indexOf("'");// -1 没有;否则为第一个"'"的下标

		// 如果不含 "'"
		if (sub == -1)
		{
			newstr = oldstr;
		}

		// 含 "'",且为最后一个字符
		else if (len == sub)
		{
			newstr = oldstr + "'";
		}

		// 含 "'",且不为最后一个字符
		else
		{
			// Recurses on the text after the first quote, so every quote is doubled, e.g. "it's"
			// becomes "it''s".
			newstr = oldstr.substring(0, sub + 1) + "'"
					+ checkString(oldstr.substring(sub + 1, len));// 将字符串从不带"'"的位置开始继续查找
		}
		return newstr;
	}

	/**
	 * 对于输入的字符串中的特殊字符进行转义
	 *
	 * @param inStr
	 *            要进行转义的字符串
	 * @return 转义后的字符串
	 */
	public static String htmlEncode(String inStr)
	{
		StringBuffer retuBuff = new StringBuffer();
		// Null input yields null; the array overloads turn such elements into "".
		if (inStr == null)
		{
			return null;
		}
		int len = inStr.length();
		for (int i = 0; i < len; i++)
		{

			char aa = inStr.charAt(i);
			// Works one character at a time, so input that already holds "&lt;" becomes
			// "&amp;lt;".
			switch (aa)
			{
				case '<':
					retuBuff.append("&lt;");
					break;
				case '>':
					retuBuff.append("&gt;");
					break;
				case '&':
					retuBuff.append( "&amp;");
					break;
				case '"':
					retuBuff.append("&quot;");
					break;
				case '\'':
					retuBuff.append( "&#39;");
					break;
				default:
					retuBuff.append(aa);
			}
		}
		return retuBuff.toString();
	}

	/**
	 * 对于输入的字符串数组中的特殊字符进行转义，
	 * 将NULL 元素转化为"" (空串)
	 *
	 * @param str
	 *            String[]: 要进行转义的字符串数组
	 * @return String[]: 转义后的字符串
	 */
	public static String[] htmlEncode(String[] str)
	{
		if (str == null)
		{
			return null;
		}
		int len = str.length;
		for (int i = 0; i < len; i++)
		{
			// Elements are replaced in place; the returned array is the same object that was
			// passed in.
			str[i] = CheckData.htmlEncode(str[i]);
			// The single-string htmlEncode keeps null, so this turns null elements into "".
			str[i] = CheckData.replaceNull(str[i]);
		}
		return str;
	}

	/**
	 * 将参数中为空的值转化为空串
	 *
	 * @param check
	 *            String: 待判断的字符串
	 * @return String: 存入空串的字符串
	 */
	public static String replaceNull(String check)
	{
		if (check == null)
		{
			return "";
		}
		return check;
	}

	/**
	 * 对于输入的字符串二维数组中的特殊字符进行转义，
	 * 将NULL 元素转化为"" (空串)
	 *
	 * @param str
	 *            String[][]: 要进行转义的字符串二维数组
	 * @return String[][]: 转义后的字符串
	 */
	public static String[][] htmlEncode(String[][] str)
	{
		if (str == null)
		{
			return null;
		}
		for (int i = 0, len1 = str.length; i < len1; i++)
		{
			// Rows are encoded in place; a null row stays null.
			str[i] = CheckData.htmlEncode(str[i]);
		}
		return str;
	}

	/**
	 * 对字符串进行克隆，如果传入参数不为NULL，则返回新的对象；如果为NULL，则返回NULL。
	 *
	 * @param str
	 *            String: 待克隆的字符串
	 * @return String: 克隆后的新字符串；或为 NULL。
	 */
	public static String clone(String str)
	{
		if (str == null)
		{
			return null;
		}
		// new String forces a distinct object even though strings are immutable.
		String newstr = new String(str);
		return newstr;
	}

	/**
	 * 对字符串数组进行克隆，如果传入参数不为NULL，则返回新的对象数组；
	 * 如果传入参数为NULL，则直接返回NULL。
	 *
	 * @param str
	 *            String[]: 待克隆的字符串数组
	 * @return String[]: 克隆后的新字符串数组；或为 NULL。
	 */
	public static String[] clone(String[] str)
	{
		if (str == null)
		{
			return null;
		}
		// str.clone() only sizes the copy; each slot is then overwritten with its own string copy.
		String[] newstr = str.clone();
		for (int i = 0, len1 = str.length; i < len1; i++)
		{
			newstr[i] = clone(str[i]);
		}
		return newstr;
	}

	/**
	 * 对字符串二维数组进行克隆，如果传入参数不为NULL，则返回新的对象二维数组；
	 * 如果传入参数为NULL，则直接返回NULL。每行按其自身的长度复制。
	 *
	 * @param str
	 *            String[][]: 待克隆的字符串二维数组
	 * @return String[][]: 克隆后的新字符二维串数组；或为 NULL。
	 */
	public static String[][] clone(String[][] str)
	{
		if (str == null)
		{
			return null;
		}
		int len1 = str.length;
		String[][] newstr = new String[len1][];
		for (int i = 0; i < len1; i++)
		{
			newstr[i] = clone(str[i]);
		}
		return newstr;
	}

	/***************************************************************************
	 * num的四舍五入：
	 *
	 * @param num
	 *            float: 要处理的数据
	 * @param digit
	 *            int: 保留几位小数
	 * @return float: 舍入后的数值
	 */
	public static float round(float num, int digit)
	{
		float ret = num;
		try
		{
			// The float is widened to double for formatting; any failure returns num unchanged.
			String str = roundString(num, digit);
			ret = Float.parseFloat(str);
		}
		catch (Exception e)
		{
			ret = num;
		}
		return ret;
	}

	/***************************************************************************
	 * num的四舍五入的字符串形式：
	 *
	 * @param num
	 *            double: 要处理的数据
	 * @param digit
	 *            int: 保留几位小数
	 * @return String: 舍入后的数值的字符串
	 */
	public static String roundString(double num, int digit)
	{
		// Builds a pattern such as ".00" for digit 2. No integer digit is required, so 0.5 gives
		// ".50". Rounding is set to half-up, so 0.125 with digit 2 gives ".13".
		String f = ".";
		for (int i = 0; i < digit; i++)
		{
			f += "0";
		}
		DecimalFormat df = new DecimalFormat(f);
		df.setRoundingMode(RoundingMode.HALF_UP);
		String s = df.format(num);
		return s;
	}

	/***************************************************************************
	 * num的四舍五入：
	 *
	 * @param num
	 *            double: 要处理的数据
	 * @param digit
	 *            int: 保留几位小数
	 * @return double: 舍入后的数值
	 */
	public static double round(double num, int digit)
	{
		try
		{
			String str = roundString(num, digit);
			if (str == null)
			{
				return num;
			}
			double ret = Double.parseDouble(str);
			// The cast to long yields a whole number; values beyond the long range clamp to
			// Long.MAX_VALUE or Long.MIN_VALUE.
			if (digit == 0) {
				return (long) ret;
			}
			return ret;
		}
		catch (NumberFormatException e)
		{
			return num;
		}

	}

	/**
	 * 反转义特殊字符
	 *
	 * @param str
	 *            要进行反转义的字符串
	 * @return 反转义后的字符串
	 */
	public static String htmldecode(String str) {
		// Null or blank strings are returned as given.
		if(str == null || str.trim().equals("") )
			return str;
	    	while(str.indexOf("&#39;") != -1)
	    		str = str.replace("&#39;", "'");
	    	while(str.indexOf("&quot;") != -1)
	    		str = str.replace("&quot;", "\"");
	    	while(str.indexOf("&lt;") != -1)
	    		str = str.replace("&lt;", "<");
	    	while(str.indexOf("&gt;") != -1)
	    		str = str.replace("&gt;", ">");	 
	    	str = str.replace("&amp;", "&");
	    	return str;
}

}
