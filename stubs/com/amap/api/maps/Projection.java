// Stand-in for AMap 3D map SDK 8.x (native map engine, tiles and a key): Web Mercator mapping between map points and the map view's pixels, centred on the camera target.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;
    private final View view;

    Projection(AMap map, View view) {
        this.map = map;
        this.view = view;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        return new Point((int) Math.round(view.getWidth() / 2.0 + (x(latLng.longitude) - x(camera.target.longitude)) * scale),
                (int) Math.round(view.getHeight() / 2.0 + (y(latLng.latitude) - y(camera.target.latitude)) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        double x = x(camera.target.longitude) + (point.x - view.getWidth() / 2.0) / scale;
        double y = y(camera.target.latitude) + (point.y - view.getHeight() / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    /** Pixels across the whole world: 256 at zoom 0, doubling with each zoom level. */
    private static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Share of the world's width west of the longitude. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Share of the world's height north of the latitude. */
    private static double y(double latitude) {
        double r = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }
}
