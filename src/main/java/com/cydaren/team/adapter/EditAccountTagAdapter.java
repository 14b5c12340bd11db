/*
 * Binds a draggable list of tag strings, each with a delete control reported as a child click.
 * addTag appends a tag and removeTag deletes one by index, and each then refreshes every row.
 */
package com.cydaren.team.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;

import java.util.List;

public class EditAccountTagAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
    public EditAccountTagAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindTag(helper, item);
    }

    protected void bindTag(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag_name, item);
        helper.addOnClickListener(R.id.tv_tag_delete);
    }

    public void addTag(String tag) {
        addData(tag);
        notifyDataSetChanged();
    }

    public void removeTag(int position) {
        // position must be a valid index into mData; no bounds check is made here.
        mData.remove(position);
        notifyDataSetChanged();
    }

}
