/*
 * Thin wrapper over android.util.Log in which every public method forwards its varargs to one
 * private println. The many public names are aliases for just four priorities: verbose, debug,
 * info and error. The first argument becomes the tag, and the rest are joined into the message.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * 日志。第一个参数为 tag，其余参数以空格连接为内容。
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Needs at least one argument, since args[0] is read as the tag, and a null tag becomes
     * "null". Example: error("Tag", "code", 5) logs tag "Tag" with message "code 5", while a
     * single argument gives an empty message.
     */
    private static void println(int priority, Object... args) {
        Log.println(priority, String.valueOf(args[0]), TextUtils.join(" ", Arrays.asList(args).subList(1, args.length)));
    }

    public static void verbose(Object... args) {
        println(Log.VERBOSE, args);
    }

    public static void d(Object... args) {
        println(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        println(Log.DEBUG, args);
    }

    public static void debugTag(Object... args) {
        println(Log.DEBUG, args);
    }

    public static void log(Object... args) {
        println(Log.DEBUG, args);
    }

    public static void logArgs(Object... args) {
        println(Log.DEBUG, args);
    }

    public static void logWithTag(Object... args) {
        println(Log.DEBUG, args);
    }

    public static void print(Object... args) {
        println(Log.DEBUG, args);
    }

    public static void printAll(Object... args) {
        println(Log.DEBUG, args);
    }

    public static void info(Object... args) {
        println(Log.INFO, args);
    }

    public static void printInfo(Object... args) {
        println(Log.INFO, args);
    }

    public static void e(Object... args) {
        println(Log.ERROR, args);
    }

    public static void error(Object... args) {
        println(Log.ERROR, args);
    }

    public static void printError(Object... args) {
        println(Log.ERROR, args);
    }
}
