/*
 * Lets the user search for a place name and send one result back to the caller. Search runs the
 * platform Geocoder, asynchronously on Android 13 and up and on a background thread before that.
 * Every path ends in showPlaces on the UI thread, which rebuilds the shared places list the
 * adapter displays. The adapter's checked position decides which entry onForwardClick returns.
 * When geocoding finds nothing, one entry at the position LocationHelper reports may be added from
 * its callback.
 */
package com.cydaren.team.activity.location;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.cydaren.hyphenate.easeui.location.LocationHelper;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.team.adapter.PoiResultAdapter;
import com.cydaren.utils.android.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 选择地点。输入地名后按搜索，列出系统地理编码找到的地点；找不到时把输入的文字作为最近一次定位处的地点。
 * 点一行选中它，点“确定”以结果码 2 返回，extras 为 "site"（PoiItem）、"Longitude"、"Latitude"（文本）。
 */
public class SelectAddressActivity extends BaseActivity {

    /**
     * Tag for geocoder error logs.
     */
    private static final String TAG = "SelectAddressActivity";
    /**
     * 发起页在 onActivityResult 中按这个结果码读取地点
     */
    private static final int RESULT_SITE = 2;

    private EditText searchEdit;
    private PoiResultAdapter adapter;
    /**
     * Handed to the adapter once in initView, then cleared and refilled in place rather than
     * reassigned.
     */
    private final List<PoiItem> places = new ArrayList<>();

    /**
     * The result reaches the caller only if it started this activity for a result, and it comes
     * with code 2 rather than RESULT_OK.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SelectAddressActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        // requireNonNull makes a layout without a title view fail here rather than later.
        Objects.requireNonNull(titleView).setText("选择地点");
        toolbarAction.setText("确定");
        toolbarAction.setVisibility(View.VISIBLE);
        searchEdit = findView(R.id.et_search);
        ListView listView = findView(R.id.lv_places);
        adapter = new PoiResultAdapter(this);
        adapter.setItems(places);
        listView.setAdapter(adapter);
        // A tap only moves the checked mark, and the choice is read when "确定" is pressed.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setCheckedPosition(position);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initListener() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the keyboard handles them as usual.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            String keyword = searchEdit.getText().toString().trim();
            if (keyword.isEmpty()) {
                showToast("请输入地点");
            } else {
                search(keyword);
            }
            return true;
        });
    }

    /**
     * 确定：带着选中的地点返回
     */
    @Override
    public void onForwardClick(View view) {
        if (places.isEmpty()) {
            showToast("请选择地址");
            return;
        }
        // showPlaces resets the checked position to 0 on each search, so the first result is the
        // default choice.
        PoiItem site = places.get(adapter.getCheckedPosition());
        Intent data = new Intent();
        data.putExtra("site", site);
        // Coordinates are sent as strings as well as inside the PoiItem, e.g. a longitude of 116.4
        // arrives as "116.4".
        data.putExtra("Longitude", String.valueOf(site.getLatLonPoint().getLongitude()));
        data.putExtra("Latitude", String.valueOf(site.getLatLonPoint().getLatitude()));
        setResult(RESULT_SITE, data);
        finish();
    }

    /**
     * 用系统地理编码按地名查找，结果回到主线程显示
     */
    private void search(String keyword) {
        // A device without a geocoder backend goes straight to the no-result path.
        if (!Geocoder.isPresent()) {
            showPlaces(keyword, Collections.emptyList());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks for at most 10 matches. The listener may run off the main thread, so the list
            // is only touched through runOnUiThread.
            new Geocoder(this).getFromLocationName(keyword, 10, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> showPlaces(keyword, addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    // Errors are logged and treated as an empty result, so the location fallback
                    // still runs.
                    Logger.error(TAG, errorMessage);
                    runOnUiThread(() -> showPlaces(keyword, Collections.emptyList()));
                }
            });
        } else {
            // 旧系统只有同步接口，会访问网络，放到后台线程
            new Thread(() -> {
                // Starts empty so an IOException also leads to the no-result path.
                List<Address> addresses = Collections.emptyList();
                try {
                    addresses = new Geocoder(this).getFromLocationName(keyword, 10);
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage());
                }
                // Copied to an effectively final local so the lambda can capture it.
                List<Address> found = addresses;
                runOnUiThread(() -> showPlaces(keyword, found));
            }).start();
        }
    }

    /**
     * 列出找到的地点；没有结果时，以输入的文字为名、以最近一次定位为坐标
     */
    private void showPlaces(String keyword, List<Address> addresses) {
        // Each search replaces the previous results.
        places.clear();
        for (Address address : addresses) {
            // Addresses without a feature name are titled with the search text.
            String name = address.getFeatureName() != null ? address.getFeatureName() : keyword;
            places.add(place(name, address.getLatitude(), address.getLongitude(),
                    address.getAdminArea(), address.getLocality(), address.getSubLocality()));
        }
        if (places.isEmpty()) {
            // With no geocoded matches, one entry named after the search text is added at the
            // reported position, and only when locating succeeds.
            LocationHelper.getInstance().startLocation((here, success, message) -> {
                if (success) {
                    places.add(place(keyword, here.getLatitude(), here.getLongitude(), null, null, null));
                }
            });
        }
        adapter.setCheckedPosition(0);
        adapter.notifyDataSetChanged();
        if (places.isEmpty()) {
            showToast("没有找到该地点，请换个关键词");
        }
    }

    /**
     * 地名同时作为标题和详细地址；省市区缺失时为空串，列表和发起页拼接地址时不会出现 "null"
     */
    private static PoiItem place(String name, double latitude, double longitude, String province, String city, String district) {
        // The POI id is left empty, and the name fills both text fields of the item.
        PoiItem item = new PoiItem("", new LatLonPoint(latitude, longitude), name, name);
        item.setProvinceName(province != null ? province : "");
        item.setCityName(city != null ? city : "");
        item.setAdName(district != null ? district : "");
        return item;
    }

}
