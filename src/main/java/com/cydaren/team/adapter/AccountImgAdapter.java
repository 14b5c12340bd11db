/*
 * Draggable list adapter that shows each URL string as an image loaded into the row's iv_img view.
 */
package com.cydaren.team.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.List;

public class AccountImgAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public AccountImgAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String model) {
        loadImage(helper, model);
    }

    protected void loadImage(BaseViewHolder helper, String url){
        ImageView view = (ImageView) helper.getView(R.id.iv_img);
        ImageLoader2.loadImage(mContext, url, view);
    }
}
