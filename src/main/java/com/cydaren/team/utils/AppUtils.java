/*
 * Reads this app's version data from the package manager and screen metrics from an activity's
 * resources, and formats dates with a shared pattern. Every method is static and keeps no state.
 */
package com.cydaren.team.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cydaren.utils.constants.DatePattern;
import com.cydaren.utils.convert.DateFormatter;

import java.util.Date;

/**
 * 应用与设备信息
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Looks up this app's own package with no extra flags; a missing package is rethrown as an
     * unchecked IllegalStateException, so callers need no try block.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 版本名，如 2.0.1
     */
    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * 版本号，用来和服务器的最新版本比较
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Activity activity) {
        // Has the same failure rule as packageInfo: a failed lookup surfaces as
        // IllegalStateException.
        return packageInfo(activity).versionCode;
    }

    /**
     * 屏幕密度（1dp 对应的像素数）
     */
    public static float getDensity(Activity activity) {
        // Density is pixels per dp, so 8dp at a density of 2.0 is 16 pixels.
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 日期格式化为 yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return DateFormatter.format(date, DatePattern.DEFAULT_DATE);
    }
}
