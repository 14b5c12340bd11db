/*
 * Shows one activity location on a map with a single marker whose icon is a rendered view
 * combining a shortened title and a remotely loaded image, and offers a button that hands the
 * destination to an external navigation app. Callers build the launch intent with newIntent.
 * onCreate forwards the saved state to the map view, initView copies the intent extras into
 * fields, and initData then uses those fields to position the camera, install the marker and
 * info-window listeners, and add the marker once the icon image has loaded or failed. The map
 * view's lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.cydaren.team.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydaren.hyphenate.easeui.utils.AppConstants;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.team.application.MyApplication;
import com.cydaren.team.fragment.NearbyMapFragment;
import com.cydaren.team.model.ActivityDeatilsModel;
import com.cydaren.team.utils.CacheFileUtil;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.DensityUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.ui.CircleImageView;

import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LocationActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    /**
     * Camera preset centred on the AppConstants Shanghai point at zoom 15, facing north (bearing
     * 0) and tilted 30 degrees.
     */
    static final CameraPosition DEFAULT_CAMERA_POSITION = new CameraPosition.Builder().target(AppConstants.SHANGHAI_CENTER).zoom(15).bearing(0).tilt(30).build();
    private static final String LOCATION_FRAGMENT_TAG = "LocationFragment";

    private static final String EXTRA_LATITUDE = "ACTIVITY_LATITUDE";
    private static final String EXTRA_LONGITUDE = "ACTIVITY_LONGITUDE";
    private static final String EXTRA_PLACE_NAME = "activity_id";
    private static final String EXTRA_ACTIVITY_TITLE = "activity_title";
    private static final String EXTRA_ACTIVITY_IMG = "ACTIVITY_IMG";
    private static final int REQUEST_LOCATION_PERMISSION = 120;

    private TextView titleView = null;
    private TextView navButton = null;
    private TextureMapView mapView = null;
    private AMap aMap = null;
    /**
     * Marker last clicked; while it is null, centerOnSelectedMarker only logs.
     */
    private Marker selectedMarker = null;
    private String latitude;
    private String longitude;
    private String imageUrl;
    private String activityTitle;
    private String placeName;
    private ActivityDeatilsModel activityDetails;
    private CircleImageView circleAvatar;
    CameraUpdate cameraUpdate;
    BitmapDescriptor markerIcon;
    private ArrayList<Marker> markers;


    /**
     * 启动 {@link LocationActivity}
     *
     * @return Intent
     */
    public static Intent newIntent(Context context, String latitude, String longitude, String title, String placeName, String imageUrl) {
        // Coordinates travel as strings and are parsed only in initData, so they must hold decimal
        // numbers such as "31.23" for the screen to open; the place name is stored under the
        // "activity_id" key, which initView reads back through the same constant.
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_PLACE_NAME, placeName);
        intent.putExtra(EXTRA_ACTIVITY_TITLE, title);
        intent.putExtra(EXTRA_ACTIVITY_IMG, imageUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mapView = (TextureMapView) findViewById(R.id.map);
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        navButton = (TextView) findViewById(R.id.add_friends);
        navButton.setVisibility(View.VISIBLE);
        navButton.setText("导航");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The map view must receive onCreate with the saved state before getMap is called and
        // before any camera or marker work.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // initView must run first because initData reads the latitude, longitude, title and image
        // fields that it fills.
        initView();
        initData();
    }


    @Override
    public void initView() {
        // Each value comes from the extras written by newIntent; a missing extra leaves its field
        // null.
        latitude = getIntent().getStringExtra(EXTRA_LATITUDE);
        longitude = getIntent().getStringExtra(EXTRA_LONGITUDE);
        imageUrl = getIntent().getStringExtra(EXTRA_ACTIVITY_IMG);
        activityTitle = getIntent().getStringExtra(EXTRA_ACTIVITY_TITLE);
        placeName = getIntent().getStringExtra(EXTRA_PLACE_NAME);
        titleView.setText("活动地点");
        toolbar.setNavigationIcon(R.drawable.icon_black_right);
        // The toolbar's navigation icon just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // The permission request is asynchronous, so the camera, listeners and marker below are
        // set up without waiting for the user's answer.
        methodRequiresLocationPermission();
        // Zoom 16 is one level closer than DEFAULT_CAMERA_POSITION; Double.parseDouble throws if
        // either string is null or not numeric.
        moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude)), 16));
        setupMapListeners();
        MarkerOptions markerOptions = new MarkerOptions();//实例化MarkerOptions
        markerOptions.setFlat(false);//设置marker平贴地图效果
        // Anchoring at (0.5, 0.5) puts the centre of the icon bitmap, not its bottom edge, on the
        // coordinate.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        // 在地图加载下第一个Marker.
        loadMarkerIcon(new NearbyMapFragment.MarkerViewCallback() {
            @Override
            public void onViewReady(View markerView) {
                // The inflated view is flattened into a bitmap here, so later changes to the view
                // do not reach the marker.
                markerIcon = BitmapDescriptorFactory.fromBitmap(CacheFileUtil.getBitmapFromView(markerView));
                markerOptions.icon(markerIcon);
                Marker marker = aMap.addMarker(markerOptions);
                // Titles longer than 7 characters are cut to their first 7: a 10-character title
                // keeps characters 0 to 6. This matches the text drawn inside the icon by
                // loadMarkerIcon.
                if (activityTitle.length() > 7)
                    marker.setTitle(activityTitle.substring(0, 7));
                else
                    marker.setTitle(activityTitle);
                marker.setIcon(markerIcon);
                // The snippet is set here, but fillInfoWindow reads the placeName field directly
                // instead of this value.
                marker.setSnippet(placeName);
            }
        });
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The route URI leaves the start coordinates empty and passes only the destination
                // latitude, longitude and place name, concatenated without encoding.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + placeName + "&dev=0&t=2"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("未安装地图导航应用");
                }
            }
        });
    }

    private void setupMapListeners() {
        setupLocationStyle();
        // Routes every info window for this map through getInfoWindow below.
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(new
                                              AMap.OnMarkerClickListener() {

                                                  @Override
                                                  public boolean onMarkerClick(Marker marker) {

                                                      // Both branches end by re-centring; the else branch
                                                      // first records the clicked marker so that
                                                      // centerOnSelectedMarker works on it.
                                                      if (marker.equals(selectedMarker)) {
                                                          centerOnSelectedMarker();
                                                      } else {
                                                          selectedMarker = marker;
                                                          centerOnSelectedMarker();
                                                      }

                                                      // Returning false leaves the map's default
                                                      // marker-click handling in place.
                                                      return false;
                                                  }
                                              });

        aMap.setOnInfoWindowClickListener(new
                                                  AMap.OnInfoWindowClickListener() {
                                                      @Override
                                                      public void onInfoWindowClick(Marker marker) {
                                                          // Tapping the info window closes the screen.
                                                          finish();
                                                      }
                                                  });
    }

    /**
     * Moves the camera so the selected marker sits 125dp below the screen centre at the current
     * zoom, leaving room above it for the info window. For example, with the marker at screen
     * y=800 and a density of 2, 125dp is 250px, so the point at y=550 becomes the new centre and
     * the marker ends up 250px below it.
     */
    public void centerOnSelectedMarker() {
        if (selectedMarker != null) {
            LatLng target = selectedMarker.getPosition();
            // shift the marker's screen point up by 125dp and map it back to a position
            Point targetPoint = aMap.getProjection().toScreenLocation(target);
            targetPoint.y -= DensityUtils.dp2px(activity, 125);
            target = aMap.getProjection().fromScreenLocation(targetPoint);
            moveCamera(CameraUpdateFactory.newLatLngZoom(target, aMap.getCameraPosition().zoom));
        } else {
            // Reached only when no marker has been clicked yet.
            Logger.e("amap", "screenMarker is null");
        }
    }


    private void setupLocationStyle() {

        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);


    }

    private void moveCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }


    @AfterPermissionGranted(REQUEST_LOCATION_PERMISSION)
    private void methodRequiresLocationPermission() {
        // Storage read and write are requested together with the three location permissions;
        // hasPermissions is true only when all five are held.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need_to_read_and_location_rationale),
                    REQUEST_LOCATION_PERMISSION, perms);
        }
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view, so nothing on the map may be touched after this point.
        mapView.onDestroy();

    }

    @Override
    public View getInfoWindow(Marker marker) {

        // A fresh layout is inflated on every call, so each window shown starts from an empty
        // view.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        fillInfoWindow(marker, infoWindow);

        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the complete window view.
        return null;
    }

    /**
     * Builds the marker view, starts loading the image, and hands the view to callback in both the
     * success and the failure case, so the marker appears even without its picture.
     */
    private void loadMarkerIcon(final NearbyMapFragment.MarkerViewCallback callback) {
        final View markerView = getLayoutInflater().inflate(R.layout.marker_bg, null);
        final ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_item_icon);
        TextView textView = (TextView) markerView.findViewById(R.id.title);
        if (activityTitle.length() > 7)
            textView.setText(activityTitle.substring(0, 7));
        else
            textView.setText(activityTitle);
        // The application context ties the request to the app rather than to this activity, and
        // sizeMultiplier(0.2f) asks Glide for a bitmap at 20% of the target size.
        Glide.with(MyApplication.getInstance()).asBitmap()
                .load(imageUrl)
                .sizeMultiplier(0.2f)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        setBitmap(resource, transition);
                    }

                    public void setBitmap(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        iconView.setImageBitmap(bitmap);
                        // The image is set before the callback because the callback renders the
                        // view to a bitmap at once.
                        callback.onViewReady(markerView);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // 图片为空或加载失败时标记不带图片
                        callback.onViewReady(markerView);
                    }
                });
    }

    /**
     * Fills the info window. The title comes from the marker and is already cut to 7 characters,
     * while the snippet and image come from this activity's fields rather than from the marker.
     */
    public void fillInfoWindow(Marker marker, View view) {

        ImageView imageview = (ImageView) view.findViewById(R.id.badge);
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));

        titleUi.setText(marker.getTitle());
        snippetUi.setText(placeName);

        ImageLoader2.loadImage(this, imageUrl, imageview);

    }

}
