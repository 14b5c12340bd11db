/*
 * Binds bank cards into one layout. It picks an icon and a card background colour by exact match
 * on the bank name and shows the card number cut to its last four characters. removeCard drops a
 * row and redraws the whole list.
 */
package com.cydaren.team.adapter;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.BankCardModel;

public class BankCardAdapter extends BaseQuickAdapter<BankCardModel, BaseViewHolder> {
    public BankCardAdapter() {
        super(R.layout.item_bank_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardModel item) {
        bindCard(helper, item);
    }

    protected void bindCard(BaseViewHolder helper, BankCardModel item) {
        CardView card_view = helper.getView(R.id.card_view);
        // Names are compared by calling equals on the constant, so a null name reaches the final
        // branch. Any name outside the five listed gets the last icon and colour.
        if ("中国银行".equals(item.getBankname())) {
            helper.setImageResource(R.id.iv_bank_card, R.drawable.icon_boc);
            card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.bank_boc));
        } else if ("中国工商银行".equals(item.getBankname())) {
            helper.setImageResource(R.id.iv_bank_card, R.drawable.icon_icbc);
            card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.bank_icbc));
        } else if ("中国建设银行".equals(item.getBankname())) {
            helper.setImageResource(R.id.iv_bank_card, R.drawable.icon_ccb);
            card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.bank_ccb));
        } else if ("中国农业银行".equals(item.getBankname())) {
            helper.setImageResource(R.id.iv_bank_card, R.drawable.icon_abc);
            card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.bank_abc));
        } else if ("中国交通银行".equals(item.getBankname())) {
            helper.setImageResource(R.id.iv_bank_card, R.drawable.icon_bocom);
            card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.bank_bocom));
        } else {
            helper.setImageResource(R.id.iv_bank_card, R.drawable.icon_psbc);
            card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.bank_psbc));
        }
        helper.setText(R.id.tv_bank_name, item.getBankname());
        // show only the last four digits of the card number
        helper.setText(R.id.tv_bank_number, String.format(mContext.getString(R.string.bank_number), item.getBanknum().substring(item.getBanknum().length() - 4, item.getBanknum().length())));
    }

    /**
     * Positions outside mData are ignored. notifyDataSetChanged redraws every row instead of
     * animating one removal.
     */
    public void removeCard(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyDataSetChanged();
    }
}
