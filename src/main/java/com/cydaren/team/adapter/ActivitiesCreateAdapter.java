/*
 * Shows activity content as rows of three kinds, each with its own layout: text (type 0), image
 * (type 1) and title (type 2). bindModel picks the widget to fill from the row's view type. The
 * edit methods change the shared data list, check bounds first where an index is given, and
 * refresh the list after each change.
 */
package com.cydaren.team.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.Collection;
import java.util.List;

/**
 * 类描述：创建活动
 */
public class ActivitiesCreateAdapter extends BaseMultiItemQuickAdapter<ActivitiesCreateModel, BaseViewHolder> {

    public ActivitiesCreateAdapter(@Nullable List<ActivitiesCreateModel> data) {
        super(data);
        addItemType(0, R.layout.item_activity_insert_text);
        addItemType(1, R.layout.item_activity_insert_img);
        addItemType(2, R.layout.item_activity_insert_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitiesCreateModel model) {
        bindModel(helper, model);
    }

    protected void bindModel(BaseViewHolder helper, ActivitiesCreateModel model){
        if (model == null)
            return;
        // The switch uses the holder's view type, so a row is filled according to the layout it
        // was built with; any type other than 0, 1 or 2 fills nothing.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.et_content, model.getContent());
                break;
            case 1:
                ImageView img = (ImageView) helper.getView(R.id.ivAvatar);
                ImageLoader2.loadImage(mContext, model.getContent(), img);
                break;
            case 2:
                helper.setText(R.id.et_title, model.getContent());
                break;
        }
    }

    @Override
    public void addData(@NonNull Collection<? extends ActivitiesCreateModel> newData) {
        super.addData(newData);
        notifyDataSetChanged();
    }

    @Override
    public void addData(int position, @NonNull ActivitiesCreateModel data) {
        // Sends the insert through insertItem, which calls the super method directly and so does
        // not come back into this override.
        insertItem(position, data);
    }

    public void insertItem(int position, @NonNull ActivitiesCreateModel data) {
        super.addData(position, data);
        notifyDataSetChanged();
    }

    /**
     * Changes the existing item in place instead of replacing it; a null item or an index outside
     * 0 to size-1 is ignored.
     */
    public void updateItem(int position, ActivitiesCreateModel data) {
        if (data == null){
            return;
        }
        if (position < 0 || position >= mData.size()){
            return;
        }
        mData.get(position).setContent(data.getContent());
        mData.get(position).setType(data.getType());
        //告诉adapter，列表中position位置的数据已经改变了，要根据最新的去刷新改位置的item
        notifyItemChanged(position);
    }

    /**
     * For a list of 3, positions 0 to 2 are removed and 3 or -1 do nothing.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()){
            return;
        }
        mData.remove(position);
        notifyDataSetChanged();
    }
}
