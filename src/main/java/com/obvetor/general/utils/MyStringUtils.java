/*
 * Turns a timestamp string into a relative Chinese phrase by comparing it with the current clock
 * and with the start of today.
 */
package com.obvetor.general.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具
 */
public class MyStringUtils {

	/**
	 * 把 "yyyy-MM-dd HH:mm:ss" 的时间说成离现在多久：刚刚、N分钟前、N小时前、昨天、前天、N天前，
	 * 再早的是日期。不是这个格式的原样返回。
	 */
	public static String friendly_time(String sdate) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
		} catch (ParseException e) {
			return sdate;
		}
		long now = System.currentTimeMillis();
		// Whole minutes, truncated: 59.9 minutes ago counts as 59. A time in the future gives a
		// negative count, which is below 1 and reads as just now.
		long minutes = (now - time.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Any time since midnight today reports hours: 90 minutes ago gives 1 hour.
		if (time.getTime() >= today.getTimeInMillis()) {
			return (minutes / 60) + "小时前";
		}
		// Days from today's midnight, plus one: 22:00 yesterday is 2 hours before midnight, so 0 +
		// 1 = 1, yesterday.
		long days = (today.getTimeInMillis() - time.getTime()) / (24 * 3600 * 1000L) + 1;
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		if (days <= 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}
}
