/*
 * Static pass-throughs at debug, info and error level; the error overload that takes a throwable
 * also logs its stack trace.
 */
package io.dcloud.plugin.reader.utils;

import android.util.Log;

/**
 * @Description: 日志工具类，写入 android.util.Log
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
