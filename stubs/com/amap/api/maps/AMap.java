// Stand-in for AMap 3D map SDK 8.x (native map engine, tiles and a key): the map's camera, markers and listeners kept in fields; markers are ImageViews placed on the TextureMapView by the projection, and clicking one runs the marker-click listener, then shows its info window.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private static final int BLUE = 0xFF1E88E5;

    private final TextureMapView view;
    private final Projection projection;
    private final UiSettings uiSettings = new UiSettings(this);
    private final List<MarkerView> markers = new ArrayList<>();
    /** The SDK's starting view: Beijing at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10, 0, 0);
    private boolean myLocationEnabled;
    private boolean loaded;
    private LatLng myLocation;
    private View myLocationDot;
    private View myLocationButton;
    private View infoWindow;
    private MarkerView infoWindowOwner;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(TextureMapView view) {
        this.view = view;
        projection = new Projection(this, view);
        // A tap on the map away from markers closes the info window.
        view.setOnClickListener(v -> hideInfoWindow());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves at once, so the listener hears of the change and of its end together. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.requestLayout();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** Markers lie under the other views of the map, later ones over earlier ones. */
    public Marker addMarker(MarkerOptions options) {
        MarkerView marker = new MarkerView(options);
        markers.add(marker);
        view.addView(marker, markers.size() - 1, wrapContent());
        return marker.marker;
    }

    /** Removes the markers, the info window and the location dot. */
    public void clear() {
        for (MarkerView marker : markers) {
            view.removeView(marker);
        }
        markers.clear();
        hideInfoWindow();
        view.removeView(myLocationDot);
        myLocationDot = null;
        myLocation = null;
    }

    /** With the location layer on, the map locates the user once it is loaded and on the location button. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The app's only style is LOCATION_TYPE_LOCATE, which locate() always follows. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Called once, after the map view is first laid out. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Puts the markers, the info window and the location dot on their screen points. */
    void placeViews() {
        for (MarkerView marker : markers) {
            LatLng position = marker.marker.getPosition();
            if (position != null) {
                place(marker, projection.toScreenLocation(position), marker.anchorU, marker.anchorV);
            }
        }
        if (infoWindow != null) {
            place(infoWindow, new Point((infoWindowOwner.getLeft() + infoWindowOwner.getRight()) / 2, infoWindowOwner.getTop()), 0.5f, 1f);
        }
        if (myLocation != null) {
            place(myLocationDot, projection.toScreenLocation(myLocation), 0.5f, 0.5f);
        }
        if (!loaded && view.getWidth() > 0) {
            loaded = true;
            view.post(() -> {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
                locate();
            });
        }
    }

    void showMyLocationButton(boolean shown) {
        if (shown && myLocationButton == null) {
            myLocationButton = new View(view.getContext());
            myLocationButton.setBackground(shape(GradientDrawable.RECTANGLE, Color.WHITE));
            myLocationButton.setContentDescription("定位");
            myLocationButton.setOnClickListener(v -> locate());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.END);
            params.setMargins(dp(12), dp(12), dp(12), dp(12));
            view.addView(myLocationButton, params);
        }
        if (myLocationButton != null) {
            myLocationButton.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Takes the newest last-known fix of any of Android's location providers, shows it as a dot and
     * moves the camera there (LOCATION_TYPE_LOCATE). Without a fix or permission nothing changes.
     */
    private void locate() {
        if (!myLocationEnabled) {
            return;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (fix == null) {
            return;
        }
        myLocation = new LatLng(fix.getLatitude(), fix.getLongitude());
        if (myLocationDot == null) {
            myLocationDot = new View(view.getContext());
            myLocationDot.setBackground(shape(GradientDrawable.OVAL, BLUE));
            view.addView(myLocationDot, new FrameLayout.LayoutParams(dp(14), dp(14)));
        }
        moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, camera.zoom));
    }

    /**
     * A marker with neither title nor snippet shows no window, as in the SDK; otherwise the adapter's
     * window (the app's adapters always give one). A click on the window goes to its listener.
     */
    private void showInfoWindow(MarkerView owner) {
        hideInfoWindow();
        Marker marker = owner.marker;
        if (marker.getTitle() == null && marker.getSnippet() == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoWindow = window;
        infoWindowOwner = owner;
        view.addView(window, wrapContent());
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
            infoWindowOwner = null;
        }
    }

    private static void place(View child, Point point, float anchorU, float anchorV) {
        int left = point.x - Math.round(child.getMeasuredWidth() * anchorU);
        int top = point.y - Math.round(child.getMeasuredHeight() * anchorV);
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    private GradientDrawable shape(int kind, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(kind);
        drawable.setColor(color);
        drawable.setStroke(dp(2), kind == GradientDrawable.OVAL ? Color.WHITE : BLUE);
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * view.getResources().getDisplayMetrics().density);
    }

    private static FrameLayout.LayoutParams wrapContent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A marker's picture; a click runs the marker-click listener and, unless it returns true, shows the info window. */
    private final class MarkerView extends ImageView {
        final Marker marker;
        final float anchorU;
        final float anchorV;

        MarkerView(MarkerOptions options) {
            super(view.getContext());
            marker = new Marker(options, this, projection);
            anchorU = options.getAnchorU();
            anchorV = options.getAnchorV();
            setOnClickListener(v -> {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    showInfoWindow(this);
                }
            });
        }
    }
}
