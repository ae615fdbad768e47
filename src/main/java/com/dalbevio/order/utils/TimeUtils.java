/*
 * Formats epoch-millisecond times and durations into strings and numbers, mostly with Chinese
 * labels. millisToTime picks a pattern from the DateFormat enum; toDay, toHour, toMinute and
 * toMonth parse fixed-position digits from the string DateUtils.formatDate returns for a mode
 * number; descTime and periodsToDays reduce a duration to one coarse unit. The methods share no
 * state.
 */
package com.dalbevio.order.utils;

import com.dalbevio.order.sdk.lib.util.DateUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {
	
	public static final int FIVE = 5;
	public static final int FOUR = 4;
	public static final int THREE = 3;
	public static final int TWO = 2;
	public static final int ONE = 1;
	public static final int SEVEN = 7;
	public static final int SIX = 6;
	public static final String SUNDAY = "星期日";
	public static final String MONDAY = "星期一";
	public static final String TUESDAY = "星期二";
	public static final String WENDESADY = "星期三";
	public static final String TUREADAY = "星期四";
	public static final String FRIDAY = "星期五";
	public static final String SATURDAY = "星期六";

	/**
	 * MMSS treats time as a duration; every other mode formats the instant in the default time
	 * zone with a new SimpleDateFormat per call.
	 */
	public static String millisToTime(long time, DateFormat mode) {
		String chineseTime = "";
		Calendar c;
		SimpleDateFormat formatter;
		switch (mode) {
		case YYYYMMDDHHMM:
			c = Calendar.getInstance();
			c.setTimeInMillis(time);
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			chineseTime = formatter.format(c.getTime());
			break;
		case MMDD:
			c = Calendar.getInstance();
			c.setTimeInMillis(time);
			formatter = new SimpleDateFormat("MM月dd日");
			chineseTime = formatter.format(c.getTime());
			break;
		case YYYYMMDDHHMMSS:
			c = Calendar.getInstance();
			c.setTimeInMillis(time);
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			chineseTime = formatter.format(c.getTime());
			break;
		case YYYYMMDD_HHMM:
			c = Calendar.getInstance();
			c.setTimeInMillis(time);
			formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			chineseTime = formatter.format(c.getTime());
			break;
		case YYYY:
			c = Calendar.getInstance();
			c.setTimeInMillis(time);
			formatter = new SimpleDateFormat("yyyy");
			chineseTime = formatter.format(c.getTime());
			break;
		case MMSS:
			// Negative durations clamp to zero, giving 00:00.
			int timeint = (int) (time / 1000);
			if (timeint < 0)
				timeint = 0;
			int hour = (timeint / 3600);
			// Whole hours are removed and never shown, so minutes wrap: 3,725,000 ms is 3725 s,
			// hour 1, min 2, se 5, giving 02:05.
			int min = (timeint - hour * 3600) / 60;
			int se = timeint - hour * 3600 - min * 60;
			String minStr = String.format("%02d", min);
			String secStr = String.format("%02d", se);
			chineseTime = minStr + ":" + secStr;
			break;
		}

		return chineseTime;

	}
	
	// convert millis to whole seconds, rounding half up
		public static int millisToSeconds(long milis){
			// The division is done in float before rounding half up: 1500 ms gives 1.5 and rounds
			// to 2, while 1499 ms rounds to 1.
			BigDecimal bd = (new BigDecimal(milis/1000.0f)).setScale(0,BigDecimal.ROUND_HALF_UP);
			return bd.intValue();
		}
	
	public static int toMinute(long time){
		String result = DateUtils.formatDate(time, 2);
		// The minute is the last two characters of DateUtils' mode 2 output, so that string must
		// end in two digits.
		result = result.substring(result.length()-2, result.length());
		return Integer.parseInt(result);
	}
	
	public static int toHour(long time){
		String result = DateUtils.formatDate(time, 1);
		// Same approach as toMinute, with mode 1 supplying the hour.
		result = result.substring(result.length()-2, result.length());
		return Integer.parseInt(result);
	}
	
	public static int toDay(long time){
		String result = DateUtils.formatDate(time, 0);
		// Same approach, with mode 0 ending in the day.
		result = result.substring(result.length()-2, result.length());
		return Integer.parseInt(result);
	}

	public static String toWeek(int day) {
		Calendar c = Calendar.getInstance();
		// After subtracting 1, week runs from 0 on Sunday to 6 on Saturday. Differences 1 to 6 map
		// to Monday to Saturday and 7 (SEVEN) to Sunday. Any other difference returns null.
		int week = c.get(Calendar.DAY_OF_WEEK);
		week = week-1;
		// E.g. on Wednesday week is 3; day 1 gives 2, Tuesday, while day 5 gives -2 and so null.
		switch (week - day) {
		case TWO:
			return "星期二";
		case THREE:
			return "星期三";
		case FOUR:
			return "星期四";
		case FIVE:
			return "星期五";
		case SIX:
			return "星期六";
		case SEVEN:
			return "星期日";
		case ONE:
			return "星期一";
		}
		return null;
	}
	
	public static int toMonth(long time) {
		String result = DateUtils.formatDate(time, 0);
		// Takes the two characters before the last two, the month when mode 0 output ends in month
		// then day.
		result = result.substring(result.length()-4, result.length()-2);
		return Integer.parseInt(result);
	}

	public enum DateFormat {
		MMSS, MMDD, YYYY, YYYYMMDDHHMM, YYYYMMDDHHMMSS, YYYYMMDD_HHMM;

	}

	/**
	 * 描述时间段的长短<br>
	 * 3天 8小时 <br>
	 * 12分钟
	 * 
	 * @param millis 毫秒
	 * @return
	 */
	public static String descTime(long millis) {
		String time = "";
		// Zero or negative durations return the empty string.
		if (millis <= 0) {
			return time;
		}
		// 毫秒
		if (millis < 1000) {
			time = millis + "毫秒";
		}
		// 秒
		else if (millis < 60000) {
			time = millis / 1000 + "秒";
		}
		// minute 分
		else if (millis < 60 * 60000) {
			time = millis / (60 * 1000) + "分钟";
		}
		// h 小时
		else if (millis < 24 * 3600000) {
			time = millis / (60 * 60 * 1000) + "小时";
		}
		// day 天
		else if (millis < 30 * 86400 * 1000l) {
			time = millis / (86400 * 1000) + "天";
		}
		// 月
		else if (millis < 360 * 86400000l) {
			time = millis / (30 * 86400 * 1000l) + "个月";
		} else {
			time = millis / (360 * 86400 * 1000l) + "年";
		}
		return time;
	}
	
	/**
	 * 时间段换成天数
	 * @param periods 时间段
	 * @return 
	 */
	public static int periodsToDays(long periods){
		int days = 0;
		if (periods <= 0){
			return days;
		}
		// day 天
		if (periods >= 1 * 86400 * 1000) {
			days = (int) (periods / (86400 * 1000));
		}
		return days;
	}
	
}
