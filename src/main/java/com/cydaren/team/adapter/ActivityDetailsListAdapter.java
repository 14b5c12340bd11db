/*
 * Lists activities in rows showing the avatar, title, time, headcounts and action icons. bindModel
 * fills the text from string resources, registers four child icons for the adapter's child click
 * handling, and picks which icons are visible from ownership and type. refreshData either replaces
 * the list or appends to it.
 */
package com.cydaren.team.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.model.MyActivitiesModel;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.Collection;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 类描述：我的活动
 */
public class ActivityDetailsListAdapter extends BaseQuickAdapter<MyActivitiesModel, BaseViewHolder> {


    public ActivityDetailsListAdapter(@Nullable List<MyActivitiesModel> data) {
        super(R.layout.item_my_activity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyActivitiesModel model) {
        bindModel(helper, model);
    }

    protected void bindModel(BaseViewHolder helper, MyActivitiesModel model) {
        if (model == null)
            return;
        // Requires at least one user on the model, since the avatar comes from the first one; it
        // is drawn with all four corners rounded at 12.
        ImageLoader2.loadRoundedImage(mContext, model.getUser().get(0).getImg(), (ImageView) helper.getView(R.id.ivAvatar), RoundedCornersTransformation.CornerType.ALL, 12);
        helper.setText(R.id.tvNickname, model.getTitle());
        // An empty or missing first date shows the fixed long-term text instead of the formatted
        // activity_time resource.
        if (TextUtils.isEmpty(model.getDate1())) {
            helper.setText(R.id.tvTime, "活动时间: " + "长期有效");
        } else {
            helper.setText(R.id.tvTime, String.format(mContext.getString(R.string.activity_time), model.getDate1()));
        }
        // The counts are joined with "" to make strings, because the resources are formatted with
        // string arguments.
        helper.setText(R.id.tvPeople, String.format(mContext.getString(R.string.activity_people), model.getPerson_num()+""));
        helper.setText(R.id.tvPeopleHot, String.format(mContext.getString(R.string.activity_people_hot), model.getActive_num()+""));

        // The four icons report clicks through the adapter's child click listener, so callers tell
        // the actions apart by view id.
        helper.addOnClickListener(R.id.ivDelete).addOnClickListener(R.id.ivLook).addOnClickListener(R.id.ivLookCode).addOnClickListener(R.id.iv_msg);
        // For the current user's own activity, the code icon is hidden, and delete is hidden when
        // the type is 1. For anyone else's activity, delete is hidden and the code icon is shown.
        if (SpUtils.getInstance().getString("user_id").equals(model.getUserId())) {
            // Both branches set delete's visibility, so a reused row never keeps the state of the
            // item it showed before.
            if(model.getType() == 1){
                helper.getView(R.id.ivDelete).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.ivDelete).setVisibility(View.VISIBLE);
            }
            helper.getView(R.id.ivLookCode).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ivDelete).setVisibility(View.GONE);
            helper.getView(R.id.ivLookCode).setVisibility(View.VISIBLE);
        }

        // Type 1 rows show the message icon in place of the view icon, and every other type shows
        // the reverse; this is set for every row, whoever owns it.
        if(model.getType() == 1){
            helper.getView(R.id.iv_msg).setVisibility(View.VISIBLE);
            helper.getView(R.id.ivLook).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.ivLook).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_msg).setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     *
     * @param newData 数据
     * @param page    1 刷新，其余为加载更多
     */
    public void refreshData(@NonNull Collection<? extends MyActivitiesModel> newData, int page) {
        // Page 1 replaces the list; any other page appends, so 10 rows plus 10 new ones on page 2
        // gives 20.
        if (page == 1)//刷新按钮
            mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

}
