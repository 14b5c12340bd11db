/*
 * Shows each tag string in one row with the delete icon hidden; convert passes the tag to bindTag,
 * which a subclass can override.
 */
package com.cydaren.team.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;

public class TagAdatper extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagAdatper() {
        super(R.layout.item_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindTag(helper, item);
    }

    protected void bindTag(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_tag_name, item);
        // GONE also frees the icon's space in the row.
        helper.getView(R.id.iv_delete).setVisibility(View.GONE);
    }

}
