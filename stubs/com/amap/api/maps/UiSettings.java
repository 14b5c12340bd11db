// Stand-in for AMap 3D map SDK 8.x (native map engine, tiles and a key): the map's own controls.
package com.amap.api.maps;

public class UiSettings {
    private final AMap map;

    UiSettings(AMap map) {
        this.map = map;
    }

    /** Shows or hides the button at the map's bottom right that locates the user again. */
    public void setMyLocationButtonEnabled(boolean enabled) {
        map.showMyLocationButton(enabled);
    }
}
