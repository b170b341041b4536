/*
 * Formats, parses and compares wall-clock times as strings, Dates and epoch milliseconds, plus a
 * small hour/minute/second value type. Most methods build a fresh SimpleDateFormat on each call
 * and use the device's default time zone, so none of them share mutable formatting state. Parse
 * failures are logged and turned into a fallback value (null, 0, false or Long.MIN_VALUE) rather
 * than thrown, and callers must check for that value. Two methods read the Date header of an HTTP
 * response to get a server time.
 */
package nova.android.toolscomponent;

import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class TimeUtil {
	/**
	 * A duration split into fields; hour is not wrapped at 24, so long spans keep growing the hour
	 * count.
	 */
	public static class Time {
		int hour;
		int minute;
		int second;
		int millisecond;

		/**
		 * Peels off milliseconds first, then divides the remaining seconds. For example, 3723004
		 * gives millisecond 4 and 3723 seconds, so hour 1, minute 2 (123 / 60) and second 3.
		 */
		public static Time fromMilliseconds(long milliseconds) {
			Time time = new Time();
			time.millisecond = (int) (milliseconds % 1000);
			milliseconds /= 1000;
			time.hour = (int) (milliseconds / 3600);
			milliseconds %= 3600;
			time.minute = (int) (milliseconds / 60);
			milliseconds %= 60;
			time.second = (int) milliseconds;
			return time;
		}

		/**
		 * Arithmetic is done in int before widening to the long return type.
		 */
		public static long toMilliseconds(Time time) {
			return (time.hour * 3600 * 1000) + (time.minute * 60 * 1000)
					+ (time.second * 1000) + time.millisecond;
		}

		/**
		 * Accepts "h:m:s" or "h:m:s:ms". Fewer than three parts, or a null or empty string, gives
		 * 0; with four or more parts the fourth is read as milliseconds and any further parts are
		 * ignored. For example, "01:02:03:004" gives 3600000 + 120000 + 3000 + 4 = 3723004. A
		 * non-numeric part throws NumberFormatException.
		 */
		public static long toMilliseconds(String hours) {
			if (!StringUtil.isEmpty(hours)) {
				String[] timeStrs = hours.split(":");
				if (timeStrs.length < 3) {
					return 0l;
				}
				return timeStrs.length == 3 ? (Integer.parseInt(timeStrs[0])
						* 3600 * 1000 + Integer.parseInt(timeStrs[1]) * 60
						* 1000 + Integer.parseInt(timeStrs[2]) * 1000) : (Integer
						.parseInt(timeStrs[0])
						* 3600
						* 1000
						+ Integer.parseInt(timeStrs[1]) * 60 * 1000
						+ Integer.parseInt(timeStrs[2]) * 1000 + Integer
						.parseInt(timeStrs[3]));
			}
			return 0l;
		}

	}

	/**
	 * serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Label passed to the logger below.
	 */
	private static final String TAG = "SystemStorageSizeUtil";
	private static IBaseLogger logger = LoggerManager
			.getRunningLogger(TAG);
	/**
	 * Threshold for zero-padding in formartTime.
	 */
	private static final int TEN = 10;
	private static final int THREE = 3;

	public static long getCurrentTimestamp() {
		return System.currentTimeMillis();
	}

	/**
	 * 以yyyy-MM-dd HH:mm:ss的格式返回当前时间字符串
	 * 
	 * @return String
	 */
	public static String getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		return df.format(date);
	}

	/**
	 * 以pattern的格式返回当前时间字符串
	 * 
	 * @return String
	 */
	public static String getCurrentTime(String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = new Date(System.currentTimeMillis());
		return df.format(date);
	}

	/***
	 * 通过当前时间以yyyy-MM-dd HH:mm:ss架构返回当前时间类型+时区的字符串
	 * 
	 * @return String
	 */
	public static String getCurrentTimeAndZone() {
		return getTimeAndZone(System.currentTimeMillis());
	}

	/***
	 * 以yyyy-MM-dd HH:mm:ss架构返回本地时间+时区的字符串
	 * 
	 * @param milliseconds
	 *            毫秒数
	 * @return String
	 */
	public static String getTimeAndZone(long milliseconds) {
		// The literal T is quoted into the pattern after a space, so the output has a date, a
		// space, then T directly followed by the time.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 'T'HH:mm:ss");
		Date date = new Date(milliseconds);
		String time = df.format(date);
		// The short, non-daylight name of the default zone; when it has the form "GMT+08:00" the
		// replace below yields "Z+08:00", and names without "GMT" pass through unchanged.
		String timeZone = TimeZone.getDefault().getDisplayName(false,
				TimeZone.SHORT);
		return time + " " + timeZone.replace("GMT", "Z");
	}

	public static String getCurrentDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		return df.format(date);
	}

	/**
	 * Yesterday's date, in the form of getCurrentDate.
	 */
	public static String getYesterdayDate() {
		// Calendar.add rolls month and year boundaries, so the first of a month yields the last
		// day of the previous month.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 把格式如"yyyy-MM-dd hh:mm:ss"字符串转换为Date对象
	 * 
	 * @param date
	 * @return
	 */
	public static Date getFormatData(String date) {
		// Stays null when parsing fails, so callers get null instead of an exception.
		Date d = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			d = df.parse(date);
		} catch (ParseException e) {
			logger.error("ParseException:{}", e);
		}
		return d;
	}

	/**
	 * 把格式如"yyyy-MM-dd hh:mm:ss"转换为字符串
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatData(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}

	/**
	 * javaScript.currentTimeMillis * 10000 + 621355968000000000
	 * 
	 * @param javascriptJavaTick
	 * @return String
	 */
	public static String convertJavaMillis2NetNano(long javascriptJavaTick) {
		// The input is multiplied by 10000 in long arithmetic and then the fixed offset is added
		// as a BigInteger. For example, 1 gives 10000 + 621355968000000000 = 621355968000010000.
		BigInteger offsetNumber = new BigInteger("621355968000000000");
		BigInteger javascriptNetTick = (new BigInteger(javascriptJavaTick * 10000L + ""))
				.add(offsetNumber);
		return javascriptNetTick + "";
	}

	/**
	 * 把毫秒转成字符串，如 2011-01-01 00:00:00
	 * @param millisecond
	 * @return
	 */
	public static String covertMillis2String(long millisecond) {
		SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Makes the default zone explicit; a new SimpleDateFormat already uses it.
		yyyyMMddHHmmss.setTimeZone(TimeZone.getDefault());
		
		return yyyyMMddHHmmss.format(new Date(millisecond));
	}
	
	/**
	 * 将"yyyy-MM-dd HH:mm:ss""转成毫秒
	 * @param time
	 * @return
	 */
	public static long covertString2Millis(String time) {
		// A null or empty input, or text matching neither pattern, falls through to
		// Long.MIN_VALUE, which callers must treat as "no time".
		if (!StringUtil.isEmpty(time)) {
			SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			yyyyMMddHHmmss.setTimeZone(TimeZone.getDefault());
			try {
				return yyyyMMddHHmmss.parse(time).getTime();
			} catch (Exception e) {
				logger.error("Exception:{}", e);
				// Second attempt with slashes as the date separator, used only when the dash
				// pattern fails.
				try {
					logger.error("yyyy-MM-dd parse error, try yyyy/MM/dd");
					yyyyMMddHHmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					yyyyMMddHHmmss.setTimeZone(TimeZone.getDefault());
					return yyyyMMddHHmmss.parse(time).getTime();
				} catch (Exception e1) {
					logger.error("Exception:{}", e1);
				}
			}
		}
		
		return Long.MIN_VALUE;
	}
	
	public static String formartTime(int time) {
		// Pads single digits to two characters: 7 becomes "07", while 10 and above, and negatives,
		// are returned unchanged.
		return time < TEN ? ("0" + time) : ("" + time);
	}

	/**
	 * Returns the Date header of the HTTP response in epoch milliseconds; 0 means the request
	 * failed or the header was absent.
	 */
	public static long getNetworkTime() {
		URL url = null;
		long time = 0;
		try {
			url = new URL("http://www.beijing-time.org");
			URLConnection conn;
			conn = url.openConnection();
			conn.connect();
			time = conn.getDate();
		} catch (MalformedURLException e) {
			logger.error("MalformedURLException:{}", e);
		} catch (IOException e) {
			logger.error("IOException:{}", e);
		}
		return time;
	}

	/**
	 * 从时间服务器获取时间
	 * 
	 * @return
	 */
	public static String getWebsiteDatetime() {
		try {
			URL url = new URL("http://www.beijing-time.org");
			URLConnection uc = url.openConnection();
			uc.connect();
			long ld = uc.getDate();
			Date date = new Date(ld);
			SimpleDateFormat formate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			return formate.format(date);
		} catch (MalformedURLException e) {
			logger.error("MalformedURLException:{}", e);
		} catch (IOException e) {
			logger.error("IOException:{}", e);
		}
		return null;
	}

	public static String getCurrentTimeZone() {
		// Looks the default zone up again by ID and returns its short name in daylight form.
		TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());

		return tz.getDisplayName(true, TimeZone.SHORT);
	}

	public static String getCurrentTimeZoneID() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * An unknown ID makes TimeZone.getTimeZone return GMT, so the result is then GMT's short name.
	 */
	public static String getTimeZoneById(String timeZoneId) {
		TimeZone tz = TimeZone.getTimeZone(timeZoneId);

		return tz.getDisplayName(true, TimeZone.SHORT);
	}

	/**
	 * 获取本地时间
	 * 
	 * @return millinsecond
	 */
	public static long getLocalTimeInMillis() {
		// Subtracts only the raw ZONE_OFFSET (not DST_OFFSET) from the current instant; with a +8h
		// offset the result is the current epoch minus 28800000.
		Calendar calendar = Calendar.getInstance();
		int offset = calendar.get(Calendar.ZONE_OFFSET);
		calendar.add(Calendar.MILLISECOND, -offset);
		return calendar.getTimeInMillis();
	}

	/**
	 * 
	 * @param startTime
	 *            开始时间,不为空
	 * @param endTime
	 *            结束时间,不为空
	 * @return 0(startTime>=endTime), 1(startTime<endTime)
	 */
	public static int compareStartAndEndTime(String startTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date startDate = sdf.parse(startTime);
			Date endDate = sdf.parse(endTime);
			if (endDate.compareTo(startDate) > 0)
				return 1;
		} catch (ParseException e) {
			logger.error("ParseException:{}", e);
		}
		return 0;
	}

	/**
	 * 判断当前系统时间是否在指定时间的范围内，
	 * 
	 * @param startTime
	 *            ：开始时间 yyyy-MM-dd HH:mm:ss
	 * @param endTime
	 *            ：截止时间 yyyy-MM-dd HH:mm:ss
	 * @return true:当前系统时间在时间段内,false:当前系统时间不在时间段内
	 */
	public static boolean isExceedTime(String startTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startDate;
		boolean flag = false;
		try {
			// Formatting and re-parsing now drops its milliseconds, so a bound equal to the
			// current second still counts as inside. Despite their names, endDate holds startTime
			// and nowDate holds endTime.
			startDate = sdf.parse(sdf.format(new Date()));
			Date endDate = sdf.parse(startTime);
			Date nowDate = sdf.parse(endTime);
			if (startDate.compareTo(endDate) >= 0
					&& startDate.compareTo(nowDate) <= 0)
				flag = true;
		} catch (ParseException e) {
			logger.error("ParseException:{}", e);
		}
		return flag;
	}

	/**
	 * 格式化时间到"yyyy-MM-dd HH:mm:ss.SSS"
	 * 
	 * @param date
	 * @return String
	 */
	public static String date2Str(Date date) {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
				.getDateInstance();
		// applyPattern replaces the locale's default date pattern, so only the formatting symbols
		// come from the default locale.
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
		return sdf.format(date);
	}

	/**
	 * A 10-character "yyyy-MM-dd" string gets " 00:00:00" for a start date or " 23:59:59" for an
	 * end date, giving the 19-character long form; any other input, null included, is returned as
	 * is.
	 */
	public static String shortTimeToStandardTime(String dateStr,
			boolean isStartDate) {
		if (dateStr != null && dateStr.length() == 10) {
			dateStr = dateStr + " "
					+ (isStartDate ? "00:00:00" : "23:59:59");
		}

		return dateStr;
	}

	/**
	 * Keeps the first 10 characters only of a 19-character string containing a space; anything
	 * else is returned unchanged.
	 */
	public static String standardTimeToShortTime(String dateStr) {
		if (dateStr != null && dateStr.length() == 19
				&& dateStr.contains(" ")) {
			dateStr = dateStr.substring(0, 10);
		}

		return dateStr;
	}

	/**
	 * 格式化时间,精确到天
	 * 如：2006-04-20
	 * @param date 日期
	 * @return String
	 */
	public static String date2Str2(Date date) {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
				.getDateInstance();
		sdf.applyPattern("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 将字符格式化为Date
	 * 
	 * @param str
	 * @return Date
	 */
	public static Date str2Date(String str) {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
				.getDateInstance();
		sdf.applyPattern("yyyy-MM-dd");
		Date date = null;
		try {
			// On failure the stack trace is printed and null is returned.
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 取自定义日期格式日期
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @param hour
	 * @param min
	 * @param sec
	 * @return
	 */
	public static Date getCustomDate(int year, int month, int date, int hour,
			int min, int sec) {
		// GregorianCalendar months are zero-based, so month 0 is January; out-of-range fields roll
		// over because the calendar is lenient.
		GregorianCalendar Dates = new GregorianCalendar(year, month, date,
				hour, min, sec);
		return Dates.getTime();
	}

	/**
	 * 取今日上午时间
	 * 
	 * @return 返回今日上午时间
	 */
	public static Date getTodayStartTime() {
		Calendar calendar = Calendar.getInstance();
		// Rebuilding the calendar from year, month and day alone zeroes the time fields,
		// milliseconds included.
		GregorianCalendar Dates = new GregorianCalendar(
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return Dates.getTime();
	}

	/**
	 * 取今日下午时间
	 * 
	 * @return 返回今日下午时间
	 */
	public static Date getTodayEndTime() {
		Calendar calendar = Calendar.getInstance();
		// The result is 23:59:59 with zero milliseconds, so instants in the last second after .000
		// fall after it.
		GregorianCalendar Dates = new GregorianCalendar(
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		return Dates.getTime();
	}

	/**
	 * 判断是否指定时间格式的时间
	 * 
	 * @param millisecond
	 * @return boolean
	 */
	public static boolean isThisMonth(long millisecond) {
		return isThisTime(millisecond, "yyyy-MM");
	}

	/**
	 * 判断是否指定时间格式的时间
	 * 
	 * @param millisecond
	 * @param format
	 * @return boolean
	 */
	public static boolean isThisTime(long millisecond, String format) {
		// Two instants match when they format to the same string in the default zone; with
		// "yyyy-MM" that means the same calendar month.
		boolean isThisTime = false;

		Date date = new Date(millisecond);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String param = sdf.format(date);// 参数时间
		String now = sdf.format(new Date());// 当前时间

		if (param.equals(now)) {
			isThisTime = true;
		}
		return isThisTime;
	}

	/**
	 * 比较开始时间是否小于结束时间（如果开始时间等于结束时间，返回false）
	 * 
	 * @param startDate
	 * @param endDate
	 * @return boolean
	 */
	public static boolean compareStartAndEndDate(String startDate, String endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date start = sdf.parse(startDate);
			Date end = sdf.parse(endDate);
			if (end.compareTo(start) > 0)
				return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 格式化时间精确到秒
	 * 
	 * @param date
	 * @return String
	 */
	public static String date2StrOfSec(Date date) {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
				.getDateInstance();
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * 取指定日期上午时间
	 * 
	 * @param date
	 * @return Date
	 */
	public static Date getCustomDayStartTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// Keeps the date's year, month and day in the default zone and sets the time to midnight.
		GregorianCalendar Dates = new GregorianCalendar(
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return Dates.getTime();
	}

	/**
	 * 取指定日期下午时间
	 * 
	 * @param date
	 * @return Date
	 */
	public static Date getCustomDayEndTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		GregorianCalendar Dates = new GregorianCalendar(
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		return Dates.getTime();
	}

	/**
	 * 开始时间
	 */
	private static final String TIME_START = "00:00:00";

	/**
	 * 结束时间
	 */
	private static final String TIME_END = "23:59:59";

	/**
	 * 短时间字符长度
	 */
	private static final int shortLength = 10;

	/**
	 * 长时间字符长度
	 */
	private static final int longLength = 19;
	
	/**
	 * 年月字符串格式
	 */
	private static final String YYYY_MM = "yyyy-MM";
	

	/**
	 * 按格式格式化时间
	 */
	public static String date2Str(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 开机以来的毫秒数，含休眠时间
	 */
	public static long getElapsedRealtime() {
		// Counts milliseconds since boot, including deep sleep, so it is unaffected by wall-clock
		// changes.
		return android.os.SystemClock.elapsedRealtime();
	}
}
