/*
 * Produces one location result synchronously from the most recent fix the system's location
 * providers have cached, wrapped in an AMapLocation. startLocation picks the newest last-known fix
 * across enabled providers and fills address fields through Geocoder when one is present. It
 * reports to the listener on the calling thread and keeps nothing between calls.
 */
package com.cydaren.hyphenate.easeui.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.application.MyApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 单次定位：取系统最近一次的位置（没有定位权限时按定位失败回调），有地理编码时补上国家、省、市、区，
 * 结果交给监听。
 */
public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    public interface OnLocationListener {
        /**
         * @param location 定位结果，失败时为空位置
         * @param success  是否定位成功
         * @param message  失败原因
         */
        void onLocated(AMapLocation location, boolean success, String message);
    }

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    public void startLocation(OnLocationListener listener) {
        Context context = MyApplication.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            // getProviders(true) lists only enabled providers. Null fixes are skipped, and among
            // the rest the fix with the largest getTime wins.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException ends the scan but keeps any fix found before it. If none was
            // found, last stays null and the failure callback below is sent.
            Logger.error("LocationHelper", "没有定位权限");
        }
        if (last == null) {
            // Failure still passes a non-null AMapLocation built from an empty GPS Location, so
            // listeners can read it without null checks.
            listener.onLocated(new AMapLocation(new Location(LocationManager.GPS_PROVIDER)), false, "暂时无法获取位置，请打开定位后重试");
            return;
        }
        AMapLocation result = new AMapLocation(last);
        if (Geocoder.isPresent()) {
            try {
                // Synchronous lookup for one address with a Chinese locale; startLocation blocks
                // until it returns.
                List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.setCountry(address.getCountryName());
                    result.setProvince(address.getAdminArea());
                    result.setCity(address.getLocality());
                    result.setDistrict(address.getSubLocality());
                }
            } catch (IOException e) {
                // An I/O failure in geocoding only drops the address fields; the result is still
                // reported as success.
                Logger.error("LocationHelper", e.getMessage());
            }
        }
        // Success is reported with an empty message.
        listener.onLocated(result, true, "");
    }
}
