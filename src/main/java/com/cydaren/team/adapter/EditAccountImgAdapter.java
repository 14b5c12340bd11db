/*
 * Binds a draggable list of image URLs whose last entry acts as an add-image tile instead of a
 * picture. Every other row loads its URL and shows a delete control, which reports through the
 * adapter's child-click listener.
 */
package com.cydaren.team.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.List;

public class EditAccountImgAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
    public EditAccountImgAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder helper, String item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        FrameLayout fl_bg = helper.getView(R.id.fl_bg);
        // the last item is the "add image" placeholder
        if (helper.getLayoutPosition() == mData.size() - 1) {
            fl_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.edit_add_img_bg));
            iv_img.setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.tv_img_delete, false);
            helper.setVisible(R.id.iv_add, true);
        }else{
            fl_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            iv_img.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_img_delete, true);
            helper.setVisible(R.id.iv_add, false);
            ImageLoader2.loadImage(mContext,item,iv_img);
        }
        helper.addOnClickListener(R.id.tv_img_delete);
    }
}
