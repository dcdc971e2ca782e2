/*
 * Formats a millisecond timestamp as a minute-precision date string in the default time zone.
 */
package com.velnelia.plugin.utils;

import com.tencent.qphone.base.util.QLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 日期转换工具类  */
public class DateFormater
{
	
	private final static String TAG = "DateUtils";
	/** 将一个毫秒时间戳转换成日期格式,精确到分钟 */
	public static String formatDateTime(long ts)
	{
		String ret = "";
		try
		{
			// A new formatter is built on each call; on any exception the empty string is
			// returned.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			ret = sdf.format(new Date(ts));
		}
		catch (Exception e)
		{
			QLog.w(TAG, QLog.USR, e.getMessage(), e);
		}
		return ret;
	}
}
