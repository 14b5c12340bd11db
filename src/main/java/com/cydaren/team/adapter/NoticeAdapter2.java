/*
 * Binds notices to three layouts. Type 1 carries agree and refuse actions and a status, types 2 to
 * 7 share item_notice_2, and types 8 and 9 share item_notice_8_and_9. Every branch reads only the
 * first element of the notice's object list, which must be non-empty. In types 2 to 7 the text is
 * chosen first by the object's own type and anonymous flag, then by the notice type. updateStatus
 * and toggleRead change the stored status or read flag and rebind that one row.
 */
package com.cydaren.team.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.NoticeModel;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.List;

public class NoticeAdapter2 extends BaseMultiItemQuickAdapter<NoticeModel, BaseViewHolder> {
    public NoticeAdapter2(@Nullable List<NoticeModel> data) {
        super(data);
        addItemType(1, R.layout.item_notice_1);
        addItemType(2, R.layout.item_notice_2);
        addItemType(3, R.layout.item_notice_2);
        addItemType(4, R.layout.item_notice_2);
        addItemType(5, R.layout.item_notice_2);
        addItemType(6, R.layout.item_notice_2);
        addItemType(7, R.layout.item_notice_2);
        addItemType(8, R.layout.item_notice_8_and_9);
        addItemType(9, R.layout.item_notice_8_and_9);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeModel item) {
        bindNotice(helper, item);
    }

    protected void bindNotice(BaseViewHolder holder, NoticeModel item) {
        switch (holder.getItemViewType()) {
            case 1: {
                ImageLoader2.loadNoticeAvatar(mContext, item.getObject().get(0).getImg(), (ImageView) holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_name, "@" + item.getObject().get(0).getName());
                // A null or empty message is replaced by a fixed text built from the object's
                // name.
                if (TextUtils.isEmpty(item.getObject().get(0).getMessage())) {
                    holder.setText(R.id.tv_content, "我是" + item.getObject().get(0).getName());
                } else {
                    holder.setText(R.id.tv_content, item.getObject().get(0).getMessage());
                }
                holder.setText(R.id.tv_time, AppUtils2.formatTimeAgo(item.getDate()));
                // Agree, refuse and avatar taps all report through the adapter's child-click
                // listener, told apart by view id.
                holder.addOnClickListener(R.id.agree)
                        .addOnClickListener(R.id.refuse)
                        .addOnClickListener(R.id.iv_avatar);
                // status 0: still pending, show the agree/refuse buttons
                if (item.getObject().get(0).getStatus() == 0) {
                    // In setGone the boolean means visible: true shows the view and false removes
                    // it with GONE. So status 0 shows the button layout and hides the status text,
                    // and any other status does the reverse.
                    holder.setGone(R.id.layout_status, true);
                    holder.setGone(R.id.tv_status, false);
                } else {
                    holder.setGone(R.id.layout_status, false);
                    holder.setGone(R.id.tv_status, true);
                    // Status 1 shows one fixed text; every other nonzero status shows the other.
                    if (1 == item.getObject().get(0).getStatus()) {
                        holder.setText(R.id.tv_status, "已添加");
                    } else {
                        holder.setText(R.id.tv_status, "已拒绝");
                    }
                }
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                // The object's own type decides the text first: 4 is a message, 5 a review.
                // Anonymous 0 replaces the name with "@匿名" and the content names no one. For
                // other object types the notice's type decides.
                if (4 == item.getObject().get(0).getType()) {
                    if (item.getObject().get(0).getAnonymous() == 0) {
                        holder.setText(R.id.tv_name, "@匿名");
                        holder.setText(R.id.tv_content, "@有人给你留言了");
                    } else {
                        holder.setText(R.id.tv_name, item.getObject().get(0).getName());
                        holder.setText(R.id.tv_content, "@" + item.getObject().get(0).getName() + "@给你留言了");
                    }

                } else if (5 == item.getObject().get(0).getType()) {
                    if (item.getObject().get(0).getAnonymous() == 0) {
                        holder.setText(R.id.tv_name, "@匿名");
                    } else {
                        holder.setText(R.id.tv_name, item.getObject().get(0).getName());
                    }
                    // Worked: anonymous 0 puts the fixed "someone" word before the title text; any
                    // other value puts the object's name there.
                    holder.setText(R.id.tv_content, "@" + (item.getObject().get(0).getAnonymous() == 0 ? "有人" : item.getObject().get(0).getName()) + "评价的你发布的" + item.getObject().get(0).getTitle());
                } else {
                    // Notice types 2, 3 and 6 show the object's why text, and type 7 builds a
                    // sign-up sentence from the name and title. Notice types 4 and 5 set neither
                    // view in this branch.
                    if (2 == item.getType() || 6 == item.getType() || 3 == item.getType()) {
                        holder.setText(R.id.tv_name, item.getObject().get(0).getName());
                        holder.setText(R.id.tv_content, item.getObject().get(0).getWhy());
                    } else if (7 == item.getType()) {
                        holder.setText(R.id.tv_name, item.getObject().get(0).getName());
                        holder.setText(R.id.tv_content, item.getObject().get(0).getName() + "报名了你的" + item.getObject().get(0).getTitle() + "活动");

                    }
                }
                // The content click is registered only for notice types 2, 3, 4, 5 and 7.
                if (3 == item.getType() ||
                        2 == item.getType() ||
                        7 == item.getType() ||
                        4 == item.getType() ||
                        5 == item.getType()
                ) {
                    holder.addOnClickListener(R.id.content);
                }
                ImageLoader2.loadNoticeAvatar(mContext, item.getObject().get(0).getImg(), (ImageView) holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_time, AppUtils2.formatTimeAgo(item.getDate()));
                holder.addOnClickListener(R.id.iv_avatar);
                // Only rows of types 2 to 7 set the unread dot; types 1, 8 and 9 never touch it.
                holder.setVisible(R.id.iv_unread, !(item.getIsread() == 1));
                break;
            }
            case 8:
            case 9: {
                holder.addOnClickListener(R.id.iv_avatar);
                ImageLoader2.loadNoticeAvatar(mContext, item.getObject().get(0).getImg(), (ImageView) holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_name, item.getObject().get(0).getName());
                holder.setText(R.id.tv_content, item.getObject().get(0).getMessage());
                // Types 8 and 9 show the object's date string as stored, not passed through
                // formatTimeAgo, and always register the content click.
                holder.setText(R.id.tv_time, item.getObject().get(0).getDate());
                holder.addOnClickListener(R.id.content);

                break;
            }
        }
    }

    /**
     * Sets the status of the first object at position. Any nonzero value moves the row out of the
     * pending layout when it rebinds, and 1 selects the first status text.
     */
    public void updateStatus(int status, int position) {
        mData.get(position).getObject().get(0).setStatus(status);
        notifyItemChanged(position);
    }

    /**
     * Same flip as in NoticeAdapter: isread 1 becomes 0 and anything else becomes 1. Only layouts
     * of types 2 to 7 show the resulting dot change.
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
