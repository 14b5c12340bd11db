/*
 * Draggable list for reordering activity content, using one layout for every row. bindModel reads
 * the item's own type (0 text, 1 image, 2 title) and shows only the matching section. The insert,
 * update and remove methods keep the same bounds checks and refreshes as the other activity
 * adapters.
 */
package com.cydaren.team.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.Collection;
import java.util.List;

/**
 * 类描述：排序
 */
public class ActivitiesSortAdapter extends BaseItemDraggableAdapter<ActivitiesCreateModel, BaseViewHolder> {

    public ActivitiesSortAdapter(int layoutResId, List<ActivitiesCreateModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitiesCreateModel model) {
        bindModel(helper, model);
    }

    protected void bindModel(BaseViewHolder helper, ActivitiesCreateModel model) {
        if (model == null)
            return;
        // The type is read from the model rather than from a view type, because all rows share one
        // layout and only the visible section changes.
        switch (model.getType()) {
            case 0:
                // All three sections are set in every case, so a reused row never keeps a section
                // left visible by the item it showed before.
                helper.setVisible(R.id.img, false);
                helper.setVisible(R.id.title, false);
                helper.setVisible(R.id.text, true);
                helper.setText(R.id.et_content, model.getContent());
                break;
            case 1:
                helper.setVisible(R.id.img, true);
                helper.setVisible(R.id.title, false);
                helper.setVisible(R.id.text, false);
                // Image rows pass the content string to the loader as the image address.
                ImageLoader2.loadImage(mContext,model.getContent(), (ImageView) helper.getView(R.id.ivAvatar));
                break;
            case 2:
                helper.setVisible(R.id.img, false);
                helper.setVisible(R.id.title, true);
                helper.setVisible(R.id.text, false);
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
        // Calls insertItem, which goes to the super method, so this override is not entered again.
        insertItem(position, data);
    }

    public void insertItem(int position, @NonNull ActivitiesCreateModel data) {
        super.addData(position, data);
        notifyDataSetChanged();
    }

    /**
     * Copies content and type into the stored item; because type decides the visible section, the
     * notified row is redrawn with its new section.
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
     * An index outside 0 to size-1 is ignored; a valid one is removed and the whole list is
     * redrawn.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()){
            return;
        }
        mData.remove(position);
        notifyDataSetChanged();
    }
}
