// Stand-in for CityPicker 2.0 (not served): a DialogFragment listing a built-in list of major cities, the located city first.
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * from(activity) gives a picker to set up; show() opens it. Row 0 is the located city (a tap
 * picks it) or, until one is known, 点击定位 (a tap asks the listener to locate); the built-in
 * cities follow.
 */
public class CityPicker extends DialogFragment {
    private static final String TAG = "CityPicker";
    private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "杭州", "南京", "苏州", "天津",
            "重庆", "成都", "武汉", "西安"};

    private FragmentActivity activity;
    private boolean animate;
    private int animationStyle;
    private LocatedCity locatedCity;
    private OnPickListener listener;
    private ArrayAdapter<String> adapter;

    public static CityPicker from(FragmentActivity activity) {
        CityPicker picker = new CityPicker();
        picker.activity = activity;
        return picker;
    }

    public CityPicker enableAnimation(boolean enable) {
        animate = enable;
        return this;
    }

    /**
     * Window animations of the picker, used when enableAnimation(true).
     */
    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Puts the located city (state SUCCESS) or, on failure, 点击定位 in row 0 of the open picker, if any.
     */
    public void locateComplete(LocatedCity city, int state) {
        CityPicker open = (CityPicker) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (open != null && open.adapter != null) {
            open.locatedCity = state == LocateState.SUCCESS ? city : null;
            open.adapter.clear();
            open.adapter.addAll(open.rows());
        }
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>(Arrays.asList(CITIES));
        rows.add(0, locatedCity == null ? "点击定位当前城市" : "当前定位：" + locatedCity.getName());
        return rows;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows());
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0 && locatedCity == null) {
                listener.onLocate();
                return;
            }
            listener.onPick(position, position == 0 ? locatedCity : new City(CITIES[position - 1]));
            dismiss();
        });
        Dialog dialog = new AlertDialog.Builder(requireContext()).setTitle("选择城市").setView(list)
                .setNegativeButton("取消", (dialogInterface, which) -> listener.onCancel()).create();
        if (animate) {
            dialog.getWindow().setWindowAnimations(animationStyle);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }
}
