/*
 * Binds MapBean transaction records into bill rows: the type, the balance, the date, an amount
 * signed from the current user's side, and refund buttons or a result text chosen by the refund
 * state. Only refundable rows register child clicks for the two refund buttons.
 */
package com.cydaren.team.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.model.MapBean;

public class TradingRecordAdapter extends BaseQuickAdapter<MapBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MapBean item) {
        bindRecord(helper, item);
    }

    public TradingRecordAdapter() {
        super(R.layout.item_bill);
    }

    protected void bindRecord(BaseViewHolder helper, MapBean item) {

        if(item == null){
            return;
        }

        helper.setText(R.id.tv_title, item.getJx_type());

        helper.setText(R.id.tv_money, "余额:" + item.getMoney());

        // Keeps the first ten characters, which for a value in yyyy-MM-dd HH:mm:ss form is the
        // date part; a shorter value throws StringIndexOutOfBoundsException.
        helper.setText(R.id.tv_time, item.getData_end().substring(0, 10));

        // The amount gets a plus sign when the stored user_id equals the receiving user id and a
        // minus sign otherwise; it comes from the first trading entry, so that list must not be
        // empty. For example a total_fee of 20 shows as +20 or -20.
        if(SpUtils.getInstance().getString("user_id").equals(item.getGetmoneyuserId())){
            helper.setText(R.id.tv_pay_money, "+" + item.getTrading().get(0).getTotal_fee());
        }else{
            helper.setText(R.id.tv_pay_money, "-" + item.getTrading().get(0).getTotal_fee());
        }

//                    refund 0表示正常 1可以申请退款 2退款成功 3退款失败
        if(item.getRefund() == 1){
            // Refundable rows show both buttons, keep the space of the reason text and hand the
            // buttons to the child click listener.
            helper.getView(R.id.tv_confirm_the_refund).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_cancel_the_refund).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_the_refund_reason).setVisibility(View.INVISIBLE);

            helper.addOnClickListener(R.id.tv_confirm_the_refund);
            helper.addOnClickListener(R.id.tv_cancel_the_refund);
        }else if(item.getRefund() == 2){

            // Success and failure both hide the two buttons with GONE and show the reason text
            // with a fixed label.
            helper.getView(R.id.tv_confirm_the_refund).setVisibility(View.GONE);
            helper.getView(R.id.tv_cancel_the_refund).setVisibility(View.GONE);
            helper.getView(R.id.tv_the_refund_reason).setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_the_refund_reason, "退款成功");
        }else if(item.getRefund() == 3){
            helper.getView(R.id.tv_confirm_the_refund).setVisibility(View.GONE);
            helper.getView(R.id.tv_cancel_the_refund).setVisibility(View.GONE);
            helper.getView(R.id.tv_the_refund_reason).setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_the_refund_reason, "退款失败");
        }else{
            // Any other state hides all three views with GONE.
            helper.getView(R.id.tv_confirm_the_refund).setVisibility(View.GONE);
            helper.getView(R.id.tv_cancel_the_refund).setVisibility(View.GONE);
            helper.getView(R.id.tv_the_refund_reason).setVisibility(View.GONE);
        }
    }

}
