// Stand-in for AMap 3D map SDK 8.x (native map engine, tiles and a key): a marker on the map, drawn by an ImageView of the map view.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.widget.ImageView;

import com.amap.api.maps.Projection;

public final class Marker {
    private final ImageView view;
    private final Projection projection;
    private LatLng position;
    private Point pixels;
    private String title;
    private String snippet;
    private Object object;

    /** Made by AMap.addMarker. */
    public Marker(MarkerOptions options, ImageView view, Projection projection) {
        this.view = view;
        this.projection = projection;
        position = options.position;
        if (options.icon != null) {
            options.icon.applyTo(view);
        }
    }

    /** A marker set by pixels stays on that screen point, whatever the camera does. */
    public LatLng getPosition() {
        return pixels == null ? position : projection.fromScreenLocation(pixels);
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
        view.requestLayout();
    }

    public void setIcon(BitmapDescriptor icon) {
        icon.applyTo(view);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
