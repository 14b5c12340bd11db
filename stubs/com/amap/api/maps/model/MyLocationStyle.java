// Stand-in for AMap 3D map SDK 8.x (native map engine, tiles and a key): how the map shows the user's own location.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Locate once and move the camera to the fix: the only type the app uses, so the map always does this. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
