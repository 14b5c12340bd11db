/*
 * Binds viewer rows that show an avatar, a name and a right-hand indicator. The indicator appears
 * only when the item's isto flag is true. addData appends a batch of viewers and then redraws
 * every row.
 */
package com.cydaren.team.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.LookePeopleModel;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.Collection;

public class LookPeopleListAdapter extends BaseQuickAdapter<LookePeopleModel, BaseViewHolder> {
    public LookPeopleListAdapter() {
        super(R.layout.item_my_look_people);
    }

    @Override
    protected void convert(BaseViewHolder helper, LookePeopleModel item) {
        bindViewer(helper, item);
    }

    protected void bindViewer(BaseViewHolder holder, LookePeopleModel item) {
        if (item == null) {
            return;
        }
        ImageLoader2.loadAvatar(mContext, item.getImg(), (ImageView) holder.getView(R.id.ivAvatar));
        holder.setText(R.id.tvNickname, item.getName());
        // Both branches set the visibility, so a recycled row never keeps the previous item's
        // indicator. GONE also removes the indicator's space.
        if (item.isIsto()) {
            holder.getView(R.id.ivRight).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ivRight).setVisibility(View.GONE);
        }


    }

    @Override
    public void addData(@NonNull Collection<? extends LookePeopleModel> newData) {
        // After the library's append, the extra full refresh rebinds every row, not just the new
        // ones.
        super.addData(newData);
        notifyDataSetChanged();
    }
}
