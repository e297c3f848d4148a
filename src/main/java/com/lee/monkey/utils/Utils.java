/*
 * Static helpers that format a millisecond time in the default time zone, draw random integers
 * between two bounds in either order, produce random UUIDs, read the device's ANDROID_ID and turn
 * an exception's stack trace into text.
 */
package com.lee.monkey.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 常用工具：时间格式化、随机数、标识与异常位置
 */
public class Utils {

	/**
	 * One generator shared by every getRandomInt call.
	 */
	private static final Random random = new Random();

	/**
	 * 按格式输出时间，使用默认时区
	 * 
	 * @param millis
	 *            毫秒时间
	 * @param pattern
	 *            SimpleDateFormat格式，如 yyyy-MM-dd
	 */
	public static String strDateFormatDefultTimeZone(long millis, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getDefault());
		return format.format(new Date(millis));
	}

	/**
	 * 按格式输出毫秒时间，同样为默认时区
	 */
	public static String strDateFormatFromMillisecond(long millis, String pattern) {
		return strDateFormatDefultTimeZone(millis, pattern);
	}

	/**
	 * 两个界限之间的随机整数，含较小者，不含较大者；界限的先后不限，如 (7, 1) 得到 1 到 6
	 */
	public static int getRandomInt(int bound1, int bound2) {
		// The bounds must differ: equal bounds give nextInt(0), which throws
		// IllegalArgumentException.
		int min = Math.min(bound1, bound2);
		int max = Math.max(bound1, bound2);
		return min + random.nextInt(max - min);
	}

	/**
	 * 新生成的唯一标识
	 */
	public static String getUniqueID() {
		// A new random value on each call, so it does not identify the device across calls.
		return UUID.randomUUID().toString();
	}

	public static String getAndroidID(Context context) {
		// Reads the ANDROID_ID value from the system's secure settings.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 异常抛出的位置，取自其堆栈，每行一个
	 */
	public static String getErrorPositionInfo(Exception e) {
		StringBuilder sb = new StringBuilder();
		// Each frame goes on its own line with a trailing newline; an empty stack trace gives an
		// empty string.
		for (StackTraceElement element : e.getStackTrace()) {
			sb.append(element.toString()).append("\n");
		}
		return sb.toString();
	}
}
