/*
 * Shows a map of nearby activities around the device's location. Once the location and storage
 * permissions are held, the fragment registers with EventRegistry. Each successful fix in
 * onLocationReceived asks the API for nearby activities and moves the camera there. The response
 * callback parses the JSON and posts the list on the event bus, and onEvent adds one marker per
 * activity. Each marker icon is drawn from an inflated view after Glide loads its picture. The map
 * view must receive every lifecycle call the fragment gets, which the overrides below forward.
 */
package com.cydaren.team.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.cydaren.hyphenate.easeui.helper.EventRegistry;
import com.cydaren.hyphenate.easeui.utils.AppConstants;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.team.activity.home.ActiveDetailsActivity2;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.application.MyApplication;
import com.cydaren.team.model.NearbyActivityModel;
import com.cydaren.team.utils.CacheFileUtil;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.ui.CircleImageView;
import com.cydaren.utils.android.util.DensityUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own info-window adapter, location listener and permission callback, so the map,
 * EventRegistry and EasyPermissions all call back into this one instance.
 */
public class NearbyMapFragment extends BaseFragment implements AMap.InfoWindowAdapter, EventRegistry.OnEventListener, EasyPermissions.PermissionCallbacks {


    /**
     * Start view used by initMap before any fix arrives: zoom 15, no rotation, a 30 degree tilt. A
     * successful fix later replaces it with zoom 16 at the device position.
     */
    static final CameraPosition DEFAULT_CAMERA_POSITION = new CameraPosition.Builder()
            .target(AppConstants.SHANGHAI_CENTER).zoom(15f).bearing(0).tilt(30).build();

    private static final int REQUEST_CODE_LOCATION = 120;
    private TextView titleView = null;
    private TextureMapView mapView = null;
    private AMap aMap = null;

    /**
     * Set once by addCenterMarker when the map first loads; refreshMarkerPosition does nothing but
     * log while it is still null.
     */
    private Marker screenMarker = null;
    private static final String TAG = "LocationFragment";
    private CircleImageView headImage;

    /**
     * Loaded activities are appended with addAll and never removed, so each further fix adds its
     * list on top of the earlier ones.
     */
    private ArrayList<NearbyActivityModel> activities = new ArrayList<>();

    /**
     * Expects a JSON body with "message", "code" and "data". Markers are not drawn here: a code of
     * 1 hands the parsed list to the event bus, and onEvent draws them.
     */
    private StringCallback requestCallback = new StringCallback() {


        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");

                    if (code == 1) {
                        List<NearbyActivityModel> list = JsonUtils.parseList(jsonObject.getString("data"), NearbyActivityModel.class);
                        // The list reaches onEvent through the bus with type ACTIVITIES_LOADED,
                        // where the markers are added.
                        EventBusUtils.post(new BusEvent(BusEvent.ACTIVITIES_LOADED, list));


                    } else {
                        showMessage(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.printInfo(getString(R.string.json_exception), e.getMessage());
                }

            } else {
                // A non-200 status is turned into a readable text by HttpErrorUtils and shown to
                // the user.
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);

            showError(R.string.dl_server_err);
        }
    };

    @Override
    public void initData() {

    }

    /**
     * Lets createMarkerView hand back its finished view once the image load ends, whether it
     * succeeded or failed.
     */
    public interface MarkerViewCallback {
        public void onViewReady(View view);
    }

    /**
     * The map view gets onCreate with the saved state before initMap asks it for the AMap, so the
     * map is set up on a view that already exists.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setLayout(R.layout.fragment_location);
        initViews();
        setTitleText();
        initData();
        mapView.onCreate(savedInstanceState);
        initMap();
        return rootView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Location updates start only through this check, so until the permissions are held no fix
        // arrives and no markers are drawn.
        methodRequiresLocationPermission();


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
        //在onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    public static NearbyMapFragment newInstance() {
        NearbyMapFragment fragment = new NearbyMapFragment();
        return fragment;
    }


    /**
     * Passes the map state to the bundle that onCreateView later hands back to mapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /********************************************************/
    /**************************地图*************************/
    /********************************************************/


    private void onMapLoaded2() {
        addCenterMarker();
    }

    /**
     * Runs once, from the map-loaded listener, when the projection can convert the camera target
     * to a screen point. Placing the pin by pixels keeps it at that screen spot while the map
     * moves under it.
     */
    private void addCenterMarker() {
        // 取得地图中心点
        final LatLng target = aMap.getCameraPosition().target;
        // 将LatLng转换为屏幕中的位置
        final Point screenPosition = aMap.getProjection().toScreenLocation(target);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.purple_pin)));
        // 设置大头针终点显示的位置
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    /**
     * 计算大头针上方125dp处对应的经纬度（结果未使用）
     */
    public void refreshMarkerPosition() {

        if (screenMarker != null) {

            // 获取大头针的LatLng位置
            LatLng markerLocation = screenMarker.getPosition();
            // 将此经纬度转为屏幕
            Point screenPosition = aMap.getProjection().toScreenLocation(
                    markerLocation);
            // Screen y grows downward, so subtracting moves the point up. If 125dp comes to 375
            // px, a pin at y 800 gives y 425.
            screenPosition.y -= DensityUtils.dpToPx(context, 125);
            LatLng newlatLng = aMap.getProjection().fromScreenLocation(screenPosition);
        } else {
            Logger.printError("amap", "screenMarker is null");
        }


    }

    @Override
    public void initViews() {
        mapView = (TextureMapView) findView(R.id.map);
        titleView = (TextView) findView(R.id.tvBaseTitle);

        View view = LayoutInflater.from(context).inflate(R.layout.marker_layout, null);
        headImage = (CircleImageView) view.findViewById(R.id.iv_head);

    }

    @Override
    public void setTitleText() {
        titleView.setText(R.string.main_menu_my);
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);
        // Events of other types go only to the base class. Each coordinate is parsed from a
        // string, so a null or non-numeric latitude or longitude throws and stops the loop.
        if (event.getType().equals(BusEvent.ACTIVITIES_LOADED)) {
            List<NearbyActivityModel> list = (List<NearbyActivityModel>) event.getData();
            if (list != null && list.size() > 0) {
                if (activities == null) {
                    activities = new ArrayList<>();
                }
                activities.addAll(list);
                for (int i = 0; i < list.size(); i++) {
                    addMarker(new LatLng(Double.valueOf(list.get(i).getLatitude()), Double.valueOf(list.get(i).getLongitude())), list.get(i));
                }

            }
        }
    }

    /**
     * 高德地图
     */
    private void initMap() {
        // Setup runs only while aMap is unset, so the camera and listeners are set once per
        // fragment instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            moveCamera(CameraUpdateFactory.newCameraPosition(DEFAULT_CAMERA_POSITION));
            setMapListeners();

        }
    }

    private void setMapListeners() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 显示默认的定位按钮
        // With LOCATION_TYPE_LOCATE, set just below, the map locates once and moves the view to
        // the device position.
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        setLocationStyle();


        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                onMapLoaded2();// 第一次加载资源，添加大头针
            }

        });
        // Every finished camera move, whether from a gesture or from moveCamera, calls
        // refreshMarkerPosition.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position) {

            }

            // 移动结束
            @Override
            public void onCameraChangeFinish(CameraPosition position) {

                refreshMarkerPosition();

            }
        });
        // Returning false keeps the map's default marker handling, which shows the info window
        // from getInfoWindow.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.equals(screenMarker)) {
                    refreshMarkerPosition();
                } else {
                    refreshMarkerPosition();
                }
                return false;
            }
        });
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // The snippet holds the activity id that addMarker stored, and it is what opens
                // the details screen.
                openActivity(ActiveDetailsActivity2.createIntent(context, marker.getSnippet()));
            }
        });
    }

    private void setLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void moveCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }


    /**
     * A non-null view here replaces the whole default window, so getInfoContents, which returns
     * null, is not used for content.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        fillInfoWindow(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Shared by every marker build and overwritten by each one; each marker keeps its own icon
     * through setIcon.
     */
    BitmapDescriptor markerIcon;

    private ArrayList<Marker> markers;

    public void fillInfoWindow(Marker marker, View view) {

        ImageView badge = (ImageView) view.findViewById(R.id.badge);

        TextView title = (TextView) view.findViewById(R.id.title);


        title.setText(marker.getTitle());
        // The model attached in addMarker supplies the image URL; the centre pin has none.
        NearbyActivityModel data = (NearbyActivityModel) marker.getObject();
        if (data == null) return;
        Log.e("==========", "=====data.getImg()====" + data.getImg());
        // The image URL comes from the model that addMarker attached to the marker.
        ImageLoader2.load(getActivity(), data.getImg(), badge);
    }

    /**
     * Runs from onViewCreated and again after a grant, through the annotation. All five
     * permissions must be held before the fragment registers for locations.
     */
    @AfterPermissionGranted(REQUEST_CODE_LOCATION)
    private void methodRequiresLocationPermission() {
        String[] perms = {android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(context, perms)) {
            EventRegistry.getInstance().register(this);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need_to_read_and_location_rationale),
                    REQUEST_CODE_LOCATION, perms);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * EasyPermissions needs the raw result to decide between the granted and denied callbacks and
     * the annotated method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }


    /**
     * Coordinates are sent as strings built by concatenation, so a latitude of 31.23 becomes
     * "31.23". A failed fix is only logged.
     */
    @Override
    public void onLocationReceived(AMapLocation location, boolean success, String message) {

        Logger.printInfo(TAG, location.toString() + "success=" + success + ";message=" + message);
        if (success) {

            ApiFactory.createApi().getNearbyActivities(location.getCountry(), location.getProvince(), location.getCity(), location.getDistrict(), location.getLatitude() + "", location.getLongitude() + "", requestCallback);
            moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(location.getLatitude(), location
                            .getLongitude()), 16));
        }

    }

    /**
     * Titles longer than 7 characters are cut to the first 7, so "ABCDEFGHIJ" shows "ABCDEFG". The
     * callback runs asynchronously once Glide finishes, so the marker appears after this method
     * returns.
     */
    private void createMarkerView(NearbyActivityModel data, final MarkerViewCallback callback) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.marker_bg, null);
        final ImageView iconView = (ImageView) view.findViewById(R.id.marker_item_icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);

        if (data.getTitle().length() > 7) {
            titleView.setText(data.getTitle().substring(0, 7));
        } else {
            titleView.setText(data.getTitle());
        }
        // The load uses the application context, so it is not tied to this fragment. A failed
        // image load still adds the marker, without the picture.
        Glide.with(MyApplication.getInstance()).asBitmap().load(data.getImg())
                .sizeMultiplier(0.2f).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iconView.setImageBitmap(resource);
                callback.onViewReady(view);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onViewReady(view);
            }
        });


    }

    /**
     * The options are prepared now, but the marker is added to the map only inside the callback,
     * once its icon view is ready.
     */
    private void addMarker(LatLng latLng, NearbyActivityModel data) {
        MarkerOptions options = new MarkerOptions();
        options.setFlat(true);
        options.anchor(0.5f, 0.5f); // 设置marker的锚点
        options.position(new LatLng(latLng.latitude, latLng.longitude));
        createMarkerView(data, new MarkerViewCallback() {
            @Override
            public void onViewReady(View view) {
                // Renders the finished view, with or without its picture, to a bitmap used as the
                // marker icon.
                markerIcon = BitmapDescriptorFactory.fromBitmap(CacheFileUtil.viewToBitmap(view));
                options.icon(markerIcon);


                // The title gets the same 7-character cut as the view text, and fillInfoWindow
                // reads it back.
                Marker marker = aMap.addMarker(options);
                if (data.getTitle().length() > 7) {
                    marker.setTitle(data.getTitle().substring(0, 7));
                } else {
                    marker.setTitle(data.getTitle());
                }

                marker.setIcon(markerIcon);
                marker.setSnippet(data.getId());
                // The attached model is what fillInfoWindow reads for the image URL. The centre
                // pin has none, so its window shows only the title.
                marker.setObject(data);
            }
        });

    }

    private void createEmptyList() {
        List<LatLng> list = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
        }
    }
}
