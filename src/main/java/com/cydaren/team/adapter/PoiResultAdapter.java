/*
 * Lists AMap POI search results in a ListView, one row per PoiItem with a title, a subtitle joined
 * from city name, ad name and snippet, and a check mark on the selected row. The selection is a
 * plain index kept by the adapter; callers set it and the items, then refresh the list themselves,
 * since neither setter notifies the view.
 */
package com.cydaren.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.cydaren.team.R;

import java.util.ArrayList;
import java.util.List;

public class PoiResultAdapter extends BaseAdapter {
    private Context context;

    private List<PoiItem> items;
    /**
     * Starts at 0, so the first row is checked until a caller picks another.
     */
    private int checkedPosition = 0;

    /**
     * 列表适配器的构造函数
     */
    public PoiResultAdapter(Context ctx) {
        this.context = ctx;
        this.items = new ArrayList<>();
    }

    /**
     * 设置数据列表
     */
    public void setItems(List<PoiItem> adds) {
        // The list is kept as given and must not be null, because getCount reads its size.
        items = adds;
    }

    public void setCheckedPosition(int pos) {
        this.checkedPosition = pos;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * 获取列表数量
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获得某一位置的数据
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获得唯一标识
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when a new list is set.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PoiViewHolder poiViewHolder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_holdeer_result, viewGroup, false);
            poiViewHolder = new PoiViewHolder(view);
            view.setTag(poiViewHolder);
        } else {
            poiViewHolder = (PoiViewHolder) view.getTag();
        }
        poiViewHolder.bind(i);
        return view;
    }

    class PoiViewHolder {
        TextView titleText;
        TextView subText;
        ImageView checkImage;

        public PoiViewHolder(View view) {
            titleText = view.findViewById(R.id.titles);
            subText = view.findViewById(R.id.text_title_sub);
            checkImage = view.findViewById(R.id.image_check);

        }

        public void bind(int pos) {
            // Positions past the end leave the row unchanged.
            if (pos >= items.size()) {
                return;
            }
            PoiItem item = items.get(pos);
            titleText.setText(item.getTitle());
            subText.setText(item.getCityName() + item.getAdName() + item.getSnippet());
            // INVISIBLE keeps the icon's space, so rows line up whether checked or not.
            checkImage.setVisibility(pos == checkedPosition ? View.VISIBLE : View.INVISIBLE);
            // Row 0 whose POI id is "regeo" shows only its title; every other row shows the
            // subtitle.
            subText.setVisibility(pos == 0 && "regeo".equals(item.getPoiId()) ? View.GONE
                    : View.VISIBLE);
        }
    }
}
