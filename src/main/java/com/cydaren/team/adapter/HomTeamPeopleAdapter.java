/*
 * Binds people into a fixed row layout, with a circular avatar loaded from the item's image URL
 * and the item's name as the nickname.
 */
package com.cydaren.team.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.Select3maxBean;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.ui.CircleImageView;

public class HomTeamPeopleAdapter extends BaseQuickAdapter<Select3maxBean, BaseViewHolder> {
    public HomTeamPeopleAdapter() {
        super(R.layout.item_hom_team_people);
    }

    @Override
    protected void convert(BaseViewHolder helper, Select3maxBean item) {
        bindPerson(helper, item);
    }

    protected void bindPerson(BaseViewHolder helper, Select3maxBean item) {
        CircleImageView avatar = helper.getView(R.id.cvAvatar);
        // The picture goes through loadImage here, not loadAvatar, which the other adapters in
        // this package use for avatars.
        ImageLoader2.loadImage(mContext, item.getImg(), avatar);
        helper.setText(R.id.tvNickname, item.getName());
    }
}
