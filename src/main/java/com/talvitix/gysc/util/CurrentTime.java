/*
 * Formats the current moment in the device's default time zone and locale with fixed
 * SimpleDateFormat patterns. It returns strings for display or ints for arithmetic. Each method
 * builds its own formatter, since SimpleDateFormat instances are not thread-safe to share.
 */
package com.talvitix.gysc.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CurrentTime {
	public static String getCurrentTimeLow()  {
		// Only ASCII letters are pattern codes, so the non-Latin characters in these patterns are
		// copied literally between the fields.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH时mm分");
		String appointDate = sdf.format(new Date());
		return appointDate;
	}
	public static String getCurrentTimeHigh()  {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		String appointDate = sdf.format(new Date());
		return appointDate;
	}
	public static String getCurrentYear()  {
		// The trailing hyphen is part of the returned text, so the result is the four-digit year
		// followed by '-'.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-");
		String appointDate = sdf.format(new Date());
		return appointDate;
	}
	public static String getCurrentMonth()  {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		String appointDate = sdf.format(new Date());
		return appointDate;
	}

	public static String getCurrentDay()  {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String appointDate = sdf.format(new Date());
		return appointDate;
	}
	public static String get_Current_Date()  {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String appointDate = sdf.format(new Date());
		return appointDate;
	}
	public static int getCurrentYear2()  {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return Integer.parseInt(sdf.format(new Date()));
	}
	public static int getCurrentMonth2()  {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		// Parsing drops leading zeros, e.g. month text "07" becomes 7. January is 1, not the 0
		// that Calendar uses.
		return Integer.parseInt(sdf.format(new Date()));
	}
	public static int getCurrentDay2()  {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return Integer.parseInt(sdf.format(new Date()));
	}

}
