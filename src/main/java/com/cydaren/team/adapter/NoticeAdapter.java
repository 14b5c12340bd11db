/*
 * Binds notices to five layouts keyed by view type 1 to 5, and all of them are filled by
 * bindNoticeContent, so the types differ only in layout. Each row shows the first attached
 * object's avatar, name and title, a relative time from the notice date and an unread dot.
 * toggleRead flips isread between 1 and 0 and rebinds that row, which updates the dot.
 */
package com.cydaren.team.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.NoticeModel;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.Collection;
import java.util.List;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<NoticeModel, BaseViewHolder> {
    public NoticeAdapter(@Nullable List<NoticeModel> data) {
        super(data);
        addItemType(1, R.layout.item_notice_1);
        addItemType(2, R.layout.item_notice_2);
        addItemType(3, R.layout.item_notice_3);
        addItemType(4, R.layout.item_notice_4);
        addItemType(5, R.layout.item_notice_5);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeModel item) {
        bindNotice(helper, item);
    }

    protected void bindNotice(BaseViewHolder holder, NoticeModel item) {
        if (item == null) {
            return;
        }
        // A view type outside 1 to 5 binds nothing.
        switch (holder.getItemViewType()) {
            case 1:
                bindNoticeContent(holder, item);
                break;
            case 2:
                bindNoticeContent(holder, item);
                break;
            case 3:
                bindNoticeContent(holder, item);
                break;
            case 4:
                bindNoticeContent(holder, item);
                break;
            case 5:
                bindNoticeContent(holder, item);
                break;
        }
    }

    /**
     * Reads only element 0 of getObject(), which must be non-null and non-empty.
     */
    private void bindNoticeContent(BaseViewHolder holder, NoticeModel item) {
        ImageView iv_avatar = holder.getView(R.id.iv_avatar);
        ImageLoader2.loadNoticeAvatar(mContext,item.getObject().get(0).getImg(),iv_avatar);
        holder.setText(R.id.tv_name, "@" + item.getObject().get(0).getName());
        holder.setText(R.id.tv_content, item.getObject().get(0).getTitle());
        holder.setText(R.id.tv_time, AppUtils2.formatTimeAgo(item.getDate()));
        // The dot shows for any isread other than 1, so 0 and every other value count as unread.
        holder.setVisible(R.id.iv_unread, !(item.getIsread() == 1));
    }

    @Override
    public void addData(@NonNull Collection<? extends NoticeModel> newData) {
        super.addData(newData);
        notifyDataSetChanged();
    }

    /**
     * The decision reads the passed item but writes to mData at position, so both must be the same
     * element. Worked: isread 1 becomes 0 and shows the dot; 0 or any other value becomes 1 and
     * hides it.
     */
    public void toggleRead(NoticeModel item, int position) {
        if (item.getIsread() == 1) {
            mData.get(position).setIsread(0);
        } else {
            mData.get(position).setIsread(1);
        }
        notifyItemChanged(position);

    }
}
