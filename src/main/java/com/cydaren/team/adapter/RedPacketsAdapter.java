/*
 * Binds RedPacketsModel items into one red-packet row whose controls depend on a mode fixed at
 * construction. When selectable, a check icon shows each item's chosen flag, and toggleChoose
 * moves or flips that flag; otherwise a use-it text is shown and reported through the adapter's
 * child click listener. Data is supplied later through the base adapter.
 */
package com.cydaren.team.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.hyphenate.easeui.utils.lib.DateUtil;
import com.cydaren.team.R;
import com.cydaren.team.model.RedPacketsModel;

import java.text.SimpleDateFormat;

public class RedPacketsAdapter extends BaseQuickAdapter<RedPacketsModel, BaseViewHolder> {

    private boolean selectable = false;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void convert(BaseViewHolder helper, RedPacketsModel item) {
        bindRedPacket(helper, item);
    }

    public RedPacketsAdapter(boolean selectable) {
        super(R.layout.item_red_packets);
        this.selectable = selectable;
    }

    @SuppressLint("SimpleDateFormat")
    protected void bindRedPacket(BaseViewHolder helper, RedPacketsModel item) {

        if(item == null){
            return;
        }

        helper.setVisible(R.id.tv_to_use, !selectable);

        helper.setVisible(R.id.iv_to_use, selectable);

        // The use-it text is registered for child clicks in both modes, though selectable mode
        // hides it.
        helper.addOnClickListener(R.id.tv_to_use)
                .setText(R.id.tv_money, item.getMoney())
                .setText(R.id.tv_title, item.getName());

        // Start and expiry times are each formatted as yyyy-MM-dd and joined with " 至"; the lint
        // suppression covers the locale-less SimpleDateFormat.
        helper.setText(R.id.tv_time, DateUtil.formatDate(item.getTiem(), new SimpleDateFormat("yyyy-MM-dd")) + " 至" + DateUtil.formatDate(item.getExpirationTime(), new SimpleDateFormat("yyyy-MM-dd")));

        // Each mode hides the other mode's control with INVISIBLE, which keeps its space;
        // selectable rows then pick icon_check or icon_check_gray from isChoose.
        if(selectable){

            helper.getView(R.id.tv_to_use).setVisibility(View.INVISIBLE);

            helper.setVisible(R.id.iv_to_use,selectable);

            if(item.isChoose()){
                helper.setImageResource(R.id.iv_to_use, R.drawable.icon_check);
            }else{
                helper.setImageResource(R.id.iv_to_use, R.drawable.icon_check_gray);
            }
        }else{
            helper.getView(R.id.iv_to_use).setVisibility(View.INVISIBLE);

            helper.setVisible(R.id.tv_to_use, true);
        }
    }

    /**
     * Missing data or an out-of-range index does nothing. Equal indexes flip that item; otherwise
     * to is set chosen and from cleared, and only those two rows redraw. For example with row 2
     * chosen, toggleChoose(2, 4) chooses row 4 and clears row 2, and toggleChoose(4, 4) then
     * clears row 4. Only from is cleared, so the caller has to pass the previously chosen row as
     * from to keep a single choice.
     */
    public void toggleChoose(int from, int to) {

        if(mData == null || from < 0 || from >= mData.size() || to < 0 || to >= mData.size() ){
            return;
        }

        if(to == from){
            mData.get(to).setChoose(!mData.get(to).isChoose());
            notifyItemChanged(to);
        }else {

            mData.get(to).setChoose(true);
            notifyItemChanged(to);

            mData.get(from).setChoose(false);
            notifyItemChanged(from);
        }
    }

    public boolean isSelectable() {
        return selectable;
    }
}
