// Stand-in for AMap location SDK 11.x (native positioning service): a location fix with its place names, made from an android.location.Location by the app's location helpers.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /** The fix comes from Android's LocationManager and geocoder, which give no administrative code. */
    public String getAdCode() {
        return "";
    }
}
