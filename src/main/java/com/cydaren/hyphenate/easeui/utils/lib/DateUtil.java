/*
 * Static date helpers that give the current time as a Date and turn epoch milliseconds into text
 * through a caller-supplied SimpleDateFormat.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * 毫秒时间按 format 格式化
     */
    public static String formatDate(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }
}
