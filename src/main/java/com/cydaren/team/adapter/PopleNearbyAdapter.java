/*
 * Binds each PopleNearbyModel into one nearby-person row: avatar, name, a sex and age badge, a
 * distance label and a signature. convert hands each item to bindNearby, which a subclass can
 * override, and a null item leaves the row as it was.
 */
package com.cydaren.team.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.team.model.PopleNearbyModel;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.List;

public class PopleNearbyAdapter extends BaseQuickAdapter<PopleNearbyModel, BaseViewHolder> {

    public PopleNearbyAdapter(@Nullable List<PopleNearbyModel> data) {
        super(R.layout.item_pople_nearby, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopleNearbyModel item) {

       bindNearby(helper, item);
    }

    protected void bindNearby(BaseViewHolder helper, PopleNearbyModel item) {

        if(item == null){
            return;
        }

        ImageLoader2.loadAvatar(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_avatar));

        helper.setText(R.id.tv_name, item.getName());
        // The nearby_sex format receives the sex first and the age second.
        helper.setText(R.id.tv_sex, String.format(mContext.getString(R.string.nearby_sex), item.getSex(), item.getAge()));

        // Only the exact literal 男 picks the first badge background; any other value, null
        // included, picks the second.
        if("男".equals(item.getSex())){
            helper.setBackgroundRes(R.id.tv_sex, R.drawable.shap_nearby_man);
        }else{
            helper.setBackgroundRes(R.id.tv_sex, R.drawable.shap_nearby_wuman);
        }

        // Distances up to 1000 show as the number with the 米 suffix; larger ones are divided by
        // 1000.0, so 1500 shows as 1.5 with the 千米 suffix.
        if(item.getDistance() <= 1000){
            helper.setText(R.id.tv_location, item.getDistance() + "米");
        }else{
            helper.setText(R.id.tv_location, item.getDistance() / 1000.0 + "千米");
        }

        // The signature shows a non-empty remark and is cleared otherwise, so a reused row keeps
        // no signature of another person.
        if(!TextCheckUtil.isEmpty(item.getRemark())){
            helper.setText(R.id.tv_signature, item.getRemark());
        }else{
            helper.setText(R.id.tv_signature, "");
        }
    }

}
