/*
 * Formats the current time for file names or display, parses file-name timestamps back into dates,
 * and tests whether a date is more than some days old. File-name formatting and parsing share the
 * static pattern, so changing it changes both.
 */
package cn.jiguang.core.util;

import cn.jiguang.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static String fileNamePattern = "yyyyMMdd_HHmm";

	public static String currentFileTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat(fileNamePattern); 
		String currentFileTimestamp = sdf.format(new Date());
		return currentFileTimestamp; 
	}

	public static String currentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		String currentDateTime = sdf.format(new Date());
		return currentDateTime;
	}

	public static boolean isOlderThanDays(Date fileDate, int days) {
		if (fileDate == null) {
			return false;
		}
		
		Calendar nowCalendar = Calendar.getInstance();
		Calendar fileCalendar = Calendar.getInstance();
		fileCalendar.setTimeInMillis(fileDate.getTime());
		
		// 设置nowCalendar日期过去days天，如果fileCalendar在nowCalendar之前，则过期
		nowCalendar.add(Calendar.DAY_OF_YEAR, -days);
				
		// Example: with days=7, now moves back a week; a file dated ten days ago falls before that
		// point and counts as old, while an exactly equal instant does not.
		if (nowCalendar.after(fileCalendar)) {
			return true;
		}

		return false;
	}

	public static Date parseFileName(String datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat(fileNamePattern);
		try {
			 return sdf.parse(datetime);
		} catch (ParseException e) {
			Logger.e("DateUtil", "parse filename datetime error - " + datetime, e);
		}

		// Text that doesn't match the pattern yields null.
		return null;
	}
}
