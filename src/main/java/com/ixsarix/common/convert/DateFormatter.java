/*
 * Formats dates as strings and parses strings into dates, using four shared SimpleDateFormat
 * patterns or a caller-given mask. SimpleDateFormat keeps mutable state, so every method that uses
 * a shared pattern is static synchronized, or calls one that is, and is serialized on the class
 * lock. Mask-based methods build a fresh formatter on each call and need no lock. calcTimeDecrease
 * separately turns the time-of-day gap between two calendars into an hour, minute and second
 * string.
 */
package com.ixsarix.common.convert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 处理时间类型的静态类，包括各种时间转化为字符串以及字符串转化为日期。
 */
public class DateFormatter {

	/**
	 * 禁止默认构造器
	 */
	private DateFormatter() {
	}

	/**
	 * 获得Date时间格式的对象
	 * **/
	public static final DateFormat DEFAULT_DATEFORMAT = new SimpleDateFormat(
			"MM/dd/yyyy");

	/**
	 * 获得Time下面的时分秒格式的对象
	 **/
	public static final DateFormat TIME__DATEFORMAT = new SimpleDateFormat(
			"HH:mm:ss");

	public static final DateFormat DATETIME_FORMAT = new SimpleDateFormat(
			"MM/dd/yyyy HH:mm:ss");

	/**
	 * Pattern E gives the short day name in the default locale.
	 */
	public static final DateFormat WEEK_FORMAT = new SimpleDateFormat("E");

	/**
	 * 将Date日期转化为字符串
	 * 
	 * @param date
	 * @return 一个Date的字符串形式，如MM/dd/yyyy ; null if the date was null
	 */
	public static final synchronized String toString(Date date) {
		if (date == null) {
			return null;
		}

		return DEFAULT_DATEFORMAT.format(date);
	}
	
	/**
	 * 将Date日期转化为字符串
	 * @param date 可能为空
	 * @param mask 指定输出格式
	 * @return
	 */
	public static final String toString(Date date, String mask){
		SimpleDateFormat df = null;
		String returnValue = null;
		
		if(date != null){
			df = new SimpleDateFormat(mask);
			returnValue = df.format(date);
		} 
		
		return (returnValue);
	}

	/**
	 * 获取本地时间 格式为HH:mm:ss的字符串形式
	 * 
	 * @return 一个时间的字符串形式
	 */
	public static final synchronized String getTimeNow() {
		return TIME__DATEFORMAT.format(new Date());
	}

	/**
	 * 获取今天时间 格式为MM/dd/yyyy的字符串形式
	 * 
	 * @return 一个时间的字符串形式
	 */
	public static String getToday() {
		return toString(new Date());
	}
	
	/**
	 * 获取今天的日期
	 * @param mask 日期格式
	 * @return 日期字符串
	 */
	public static final String getToday(String mask) {
		return toString(new Date(), mask);
	}

	/**
	 * 
	 * @param strDate
	 *            字符串形式的日期
	 * @return strDate 所对应的日期
	 * @throws ParseException
	 */
	public static synchronized Date getDate(String strDate)
			throws ParseException {
		if (strDate == null) {
			return null;
		}

		if (strDate.equals("")) {
			return null;
		}

		// Parsing is lenient by default, so "13/01/2020" rolls over to January 2021, and trailing
		// text after a valid date is ignored.
		return DEFAULT_DATEFORMAT.parse(strDate);
	}

	/**
	 * 获取strDate所代表的日期对象
	 * 
	 * @param strDate
	 *            日期的字符串形式
	 * @param mask
	 *            字符串的掩码格式
	 * @return Date对象
	 * @throws ParseException
	 */
	public final static Date getDate(String strDate, String mask)
			throws ParseException {
		if (strDate == null)
			return null;
		if (mask == null)
			return null;

		DateFormat format = new SimpleDateFormat(mask);

		// An empty strDate reaches parse and raises ParseException, whereas the one-argument
		// getDate returns null for it.
		return format.parse(strDate);
	}

	/**
	 * 获取今天的星期名 格式为E的字符串形式
	 * 
	 * @return 一个星期的字符串形式
	 */
	public static final String getDay() {
		return getWeek(new Date());
	}

	/**
	 * 获取date时间中的星期 格式为E的字符串形式
	 * 
	 * @param date 日期
	 * @return 一个星期的字符串形式
	 */
	public static final synchronized String getWeek(Date date) {
		if (date == null) {
			return null;
		}

		return WEEK_FORMAT.format(date);
	}
	
	/***
	 * 获取当前日期 format定义日期的显示格式 如： getCurrDate("yyyy-MM-dd HH:mm:ss");
	 * 
	 * @return
	 */
	public final static String getCurrDate(String format) {
		return new SimpleDateFormat(format).format(new java.util.Date());
	}
	
	public static String convertLongToTime(long timeLongValue, String separator) {
		Date date = new Date(timeLongValue);
		// The separator becomes part of the pattern, so "-" gives yyyy-MM-dd HH:mm:ss, and any
		// letters in it would be read as pattern letters.
		SimpleDateFormat df = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd HH:mm:ss");

		Calendar calender = Calendar.getInstance();
		return df.format(date);
	}
	
	public static String calcTimeDecrease(Calendar begin, Calendar end) {
		// 只比较一天之内的时分秒，先换算成秒再拆分
		int totalDecrease = (end.get(Calendar.HOUR_OF_DAY) * 3600 + end.get(Calendar.MINUTE) * 60 + end.get(Calendar.SECOND))
				- (begin.get(Calendar.HOUR_OF_DAY) * 3600 + begin.get(Calendar.MINUTE) * 60 + begin.get(Calendar.SECOND));
		int hourDecrease = totalDecrease / 3600;
		int minuteDecrease = totalDecrease % 3600 / 60;
		int secondDecrease = totalDecrease % 60;
		
		StringBuilder sb = new StringBuilder("");
		// Only positive parts are appended, so a zero part is left out. When end is earlier in the
		// day than begin, every part is zero or negative and none is appended.
		if (hourDecrease > 0) {
			sb.append(hourDecrease).append("\u65f6");
		}
		if (minuteDecrease > 0) {
			sb.append(minuteDecrease).append("\u5206");
		}
		if (secondDecrease > 0) {
			sb.append(secondDecrease).append("\u79d2");
		}
		
		String result = "";
		// With nothing appended, the result is zero followed by the seconds suffix.
		if (sb.toString().equals("")) {
			result = "0\u79d2";
		} else {
			result = sb.toString();
		}
		
		return result;
	}

}
