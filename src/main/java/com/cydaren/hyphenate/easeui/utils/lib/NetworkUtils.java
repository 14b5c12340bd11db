/*
 * Sorts the device's active connection into a coarse NetworkType through the ConnectivityManager
 * reached from the application context. Wi-Fi and non-mobile links are decided by the connection
 * type. For mobile links, the radio subtype is put into a 2G, 4G or 3G bucket.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cydaren.team.application.MyApplication;

/**
 * 网络状态
 */
public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    private NetworkUtils() {
    }

    /**
     * 当前连接的网络类型，未连接时为 NETWORK_NO
     */
    public static NetworkType getNetworkType() {
        // Goes through MyApplication.getContext(), so it only works once the application's
        // onCreate has stored the instance.
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any connection other than Wi-Fi or mobile, such as Ethernet, is reported as
        // NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            // NR is counted here as well, since the enum has no 5G value.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_4G;
            // Every subtype not listed above falls to 3G, including the UMTS/HSPA family and
            // unknown subtypes.
            default:
                return NetworkType.NETWORK_3G;
        }
    }
}
