/*
 * Decides whether a string holds a valid calendar date, optionally followed by a space and a time,
 * and supports different orders for the date and time fields. isDateString first clears the shared
 * static fields. It then splits the text (checkSplitChar, decomposeYMD, decomposeHMS) into
 * dateList and timeList and maps those lists to numeric fields by style (getDateValue,
 * getTimeValue). Last, it range-checks the fields (validateYMD, validateHMS). All intermediate
 * state is static, so one parse must finish before another starts, which the synchronized entry
 * point enforces.
 */
package com.ixsarix.common.validate;

import com.ixsarix.common.convert.StringConvert;

import java.util.ArrayList;
import java.util.List;

public class DateTimeValidate {
	
	/**
	 * 枚举，日期字符串的表现格式
	 */
	public static enum DATE_STYLE {
		
		/**
		 * Each constant gives the left-to-right order of the three date fields; for example, D_M_Y
		 * reads the first field as the day and the last as the year.
		 */
		Y_M_D,
		M_Y_D,
		D_M_Y,
		Y_D_M,
		M_D_Y,
		D_Y_M
	};
	
	/**
	 * 枚举，时间字符串的表现格式
	 */
	public static enum TIME_STYLE {
		
		/**
		 * Each constant gives the left-to-right order of the three time fields, read the same way
		 * as DATE_STYLE.
		 */
		H_M_S,
		M_H_S,
		S_M_H,
		H_S_M,
		M_S_H,
		S_H_M
	};

	/** Days per month; index 0 is unused. */
	private static int[] monthDays = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/**
	 * The six field values stay 0 when no date or time is found. A 0 year fails validateYMD, but a
	 * 0 hour, minute and second pass validateHMS, so a date with no time part is accepted.
	 */
	private static int year = 0;

	private static int month = 0;

	private static int day = 0;

	private static int hour = 0;

	private static int minute = 0;

	private static int second = 0;
	
	/**
	 * Holds the three date fields in text order as Integer or String; it stays null when the
	 * separators are not found.
	 */
	private static List dateList;
	
	private static List timeList;
		
	/**
	 * Uses Y_M_D for the date order and H_M_S for the time order by default.
	 */
	public static boolean isDateString(final String dateStr) {
		return isDateString(dateStr, DATE_STYLE.Y_M_D);
	}
	
	public static boolean isDateString(final String dateStr, final DATE_STYLE dateStyle) {
		return isDateString(dateStr, dateStyle, TIME_STYLE.H_M_S);
	}
	
	public static boolean isDateString(final String dateStr, final TIME_STYLE timeStyle) {
		return isDateString(dateStr, DATE_STYLE.Y_M_D, timeStyle);
	}
	
	/**
	 * Synchronized because every step reads or writes the static fields, and the reset below keeps
	 * one call's values out of the next.
	 */
	public static synchronized boolean isDateString(final String dateStr, final DATE_STYLE dateStyle, final TIME_STYLE timeStyle) {
		// clear values left over from a previous call
		dateList = null;
		timeList = null;
		year = month = day = 0;
		hour = minute = second = 0;

		// A field that cannot be parsed as an int while it is being mapped ends the check with
		// false.
		try {
			checkSplitChar(dateStr);
			getDateValue(dateStyle);
			getTimeValue(timeStyle);
		} catch (NumberFormatException e) {
			return false;
		}
		
		boolean flag = false;
		if (validateYMD() && validateHMS()) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Two '/' take priority over two '-'. For "2000-1-2 3:4:5", the separators are at 4 and 6 and
	 * the last space is at 8, which marks where the time starts.
	 */
	private static void checkSplitChar(final String dateStr) {
		String tmpDateStr = dateStr.trim();
		int fristIndex = -1;
		int secondIndex = -1;
		int lastIndex = -1;
		if (2 == StringConvert.countCharNum(tmpDateStr, '/')) {
			fristIndex = tmpDateStr.indexOf('/');
			secondIndex = tmpDateStr.indexOf('/', fristIndex + 1);
		} else if (2 == StringConvert.countCharNum(tmpDateStr, '-')) {
			fristIndex = tmpDateStr.indexOf('-');
			secondIndex = tmpDateStr.indexOf('-', fristIndex + 1);
		}
		lastIndex = tmpDateStr.lastIndexOf(" ");
		// Without both separators, dateList stays null, year stays 0, and the date is rejected.
		if (!(-1 == fristIndex) && !(-1 == secondIndex)) {
			decomposeYMD(tmpDateStr, fristIndex, secondIndex, lastIndex);
		}
	}
	
	private static void decomposeYMD(final String dateStr, final int fristIndex, final int secondIndex, final int lastIndex) {
		dateList = new ArrayList();
		// A non-numeric field is stored as 0, which later fails the checks for month and day above
		// 0 and year above 999.
		dateList.add(StringValidate.isNumeric(dateStr.substring(0, fristIndex)) ? Integer.parseInt(dateStr.substring(0, fristIndex)) : 0);

		dateList.add(StringValidate.isNumeric(dateStr.substring(fristIndex + 1, secondIndex)) ? dateStr.substring(fristIndex + 1,
				secondIndex) : 0);

		// When a space exists, the third date field ends at the first space, and the time is taken
		// from after the last space.
		if (!(-1 == lastIndex)) {
			dateList.add(StringValidate.isNumeric(dateStr.substring(secondIndex + 1, dateStr.indexOf(" "))) ? dateStr.substring(
					secondIndex + 1, dateStr.indexOf(" ")) : 0);
			decomposeHMS(dateStr, lastIndex);
		} else {
			dateList.add(StringValidate.isNumeric(dateStr.substring(secondIndex + 1)) ? dateStr.substring(secondIndex + 1) :
				0);
		}
	}
	
	private static void decomposeHMS(final String tmpDateStr,final  int lastIndex) {
		// The time is parsed only when the text has exactly two colons. Otherwise timeList stays
		// null and the time fields remain 0.
		if (2 == StringConvert.countCharNum(tmpDateStr, ':')) {
			int fristIndex = tmpDateStr.indexOf(":");
			int secondIndex = tmpDateStr.indexOf(":", fristIndex + 1);

			if (!(-1 == fristIndex) && !(-1 == secondIndex)) {
				timeList = new ArrayList();
				// A non-numeric time field becomes 60, which always fails validateHMS.
				timeList.add(StringValidate.isNumeric(tmpDateStr.substring(lastIndex + 1, fristIndex))
						? tmpDateStr.substring(lastIndex + 1, fristIndex) : 60);
				timeList.add(StringValidate.isNumeric(tmpDateStr.substring(fristIndex + 1, secondIndex))
						? tmpDateStr.substring(fristIndex + 1, secondIndex) : 60);
				timeList.add(StringValidate.isNumeric(tmpDateStr.substring(secondIndex + 1))
						? tmpDateStr.substring(secondIndex + 1) : 60);
			}
		}
	}
	
	/**
	 * Runs only when dateList has three entries. It converts every entry through toString, because
	 * the entries mix Integer and String.
	 */
	private static void getDateValue(final DATE_STYLE dateStyle) {
		if (!(null == dateList)) {
			if (3 == dateList.size()) {
				switch (dateStyle) {
					case Y_M_D:
						year = Integer.parseInt(dateList.get(0).toString());
						month = Integer.parseInt(dateList.get(1).toString());
						day = Integer.parseInt(dateList.get(2).toString());
						break;
					case M_Y_D:
						year = Integer.parseInt(dateList.get(1).toString());
						month = Integer.parseInt(dateList.get(0).toString());
						day = Integer.parseInt(dateList.get(2).toString());
						break;
					case D_M_Y:
						year = Integer.parseInt(dateList.get(2).toString());
						month = Integer.parseInt(dateList.get(1).toString());
						day = Integer.parseInt(dateList.get(0).toString());
						break;
					case Y_D_M:
						year = Integer.parseInt(dateList.get(0).toString());
						month = Integer.parseInt(dateList.get(2).toString());
						day = Integer.parseInt(dateList.get(1).toString());
						break;
					case M_D_Y:
						year = Integer.parseInt(dateList.get(2).toString());
						month = Integer.parseInt(dateList.get(0).toString());
						day = Integer.parseInt(dateList.get(1).toString());
						break;
					case D_Y_M:
						year = Integer.parseInt(dateList.get(1).toString());
						month = Integer.parseInt(dateList.get(2).toString());
						day = Integer.parseInt(dateList.get(0).toString());
						break;
					default:
						// Y_M_D
						year = Integer.parseInt(dateList.get(0).toString());
						month = Integer.parseInt(dateList.get(1).toString());
						day = Integer.parseInt(dateList.get(2).toString());
						break;
				}
			}
		}
	}
	
	private static void getTimeValue(final TIME_STYLE timeStyle) {
		if (!(null == timeList)) {
			if (3 == timeList.size()) {
				switch (timeStyle) {
					case H_M_S:
						hour = Integer.parseInt(timeList.get(0).toString());
						minute = Integer.parseInt(timeList.get(1).toString());
						second = Integer.parseInt(timeList.get(2).toString());						
						break;
					case M_H_S:
						hour = Integer.parseInt(timeList.get(1).toString());
						minute = Integer.parseInt(timeList.get(0).toString());
						second = Integer.parseInt(timeList.get(2).toString());
						break;
					case S_M_H:
						hour = Integer.parseInt(timeList.get(2).toString());
						minute = Integer.parseInt(timeList.get(1).toString());
						second = Integer.parseInt(timeList.get(0).toString());
						break;
					case H_S_M:
						hour = Integer.parseInt(timeList.get(0).toString());
						minute = Integer.parseInt(timeList.get(2).toString());
						second = Integer.parseInt(timeList.get(1).toString());
						break;
					case M_S_H:
						hour = Integer.parseInt(timeList.get(2).toString());
						minute = Integer.parseInt(timeList.get(0).toString());
						second = Integer.parseInt(timeList.get(1).toString());
						break;
					case S_H_M:
						hour = Integer.parseInt(timeList.get(1).toString());
						minute = Integer.parseInt(timeList.get(2).toString());
						second = Integer.parseInt(timeList.get(0).toString());
						break;
					default:
						// H_M_S
						hour = Integer.parseInt(timeList.get(0).toString());
						minute = Integer.parseInt(timeList.get(1).toString());
						second = Integer.parseInt(timeList.get(2).toString());	
						break;
				}
			}
		}
	}

	private static boolean validateYMD() {
		boolean flag = false;			
		// The year must be at least 1000. In a leap year February allows 29 days; every other
		// month uses monthDays. For example, 1900 is not a leap year, so February 29 fails because
		// 28 is less than 29.
		if (999 < year && month > 0 && month <= 12 && day > 0) {
			if (isLeapYear(year) && 2 == month && 29 >= day) {
				flag = true;
			} else if (monthDays[month] >= day) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Checks if is leap year.
	 * 
	 * @param year the year
	 * 
	 * @return true, if is leap year
	 */
	public static boolean isLeapYear(final int year) {
		boolean flag = false;
		// Applies the Gregorian rule: 2000 is a leap year because it is divisible by 400, and 1900
		// is not because it is divisible by 100 but not by 400.
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			flag = true;
		}
		return flag;
	}

	private static boolean validateHMS() {
		boolean flag = false;
		// Accepts a 24-hour clock, hours 0 to 23 and minutes and seconds 0 to 59.
		if (hour >= 0 && minute >= 0 && second >= 0 && 24 > hour && 60 > minute && 60 > second) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Instantiates a new date time validate.
	 */
	private DateTimeValidate() {
		
	}
}
