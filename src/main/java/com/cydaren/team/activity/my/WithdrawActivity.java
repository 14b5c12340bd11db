/*
 * Withdrawal form: shows the balance passed in the intent, lets the user pick a bank card and
 * enter an amount or take the full balance, then submits the request. Clicks go through
 * onViewClicked. The card picker replies through onActivityResult, which stores bankCardNumber for
 * the later submit. A successful reply with non-empty data opens TixianOkActivity and closes this
 * screen.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.team.activity.TixianOkActivity;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 提现页
 **/
public class WithdrawActivity extends BaseActivity {

    private static final String KEY_WITHDRAW_MONEY = "withdraw_money";

    /**
     * The money string is shown unchanged in tvMoney and is also the value "全部提现" copies into the
     * amount field.
     */
    public static Intent newIntent(Context context, String money) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(KEY_WITHDRAW_MONEY, money);
        return intent;
    }




    /**
     * Used both as the request code and as the expected result code, so the card picker must
     * finish with result code 0x96 for its choice to be taken.
     */
    public static final int REQUEST_CODE_BANK_CARD = 0x96;

    ImageView ivBankCard;
    TextView tvBankCard;
    TextView tvAllWithdrawal;
    TextView tvMoneyType;
    EditText etMoney;
    TextView tvWithdrawHint;
    TextView tvWithdrawNumber;
    TextView tvMoney;
    /**
     * Set only by onActivityResult; stays null until a card is chosen.
     */
    String bankCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ivBankCard = (ImageView) findViewById(R.id.iv_bank_card);
        tvBankCard = (TextView) findViewById(R.id.tv_bank_card);
        tvAllWithdrawal = (TextView) findViewById(R.id.tv_all_withdrawal);
        tvMoneyType = (TextView) findViewById(R.id.tv_money_type);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvWithdrawHint = (TextView) findViewById(R.id.tv_withdraw_hint);
        tvWithdrawNumber = (TextView) findViewById(R.id.tv_withdraw_number);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        // All three click targets go to onViewClicked, which throttles fast clicks and switches on
        // the view id.
        findViewById(R.id.tv_all_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.ll_select_bank_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        initView();
        initListener();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 0x96; any other result, such as backing out of the picker, keeps the
        // current card.
        if (requestCode == REQUEST_CODE_BANK_CARD && resultCode == REQUEST_CODE_BANK_CARD) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                 int bankCardImg = extras.getInt("bank_card_img");
                 String cardNumber = extras.getString("bank_card_number");

                // An empty card number leaves the previously shown card, and the number sent with
                // it, unchanged.
                if (TextCheckUtil.isEmpty((CharSequence) cardNumber)) {
                    return;
                }
                bankCardNumber = cardNumber;

                // Only the last four digits are displayed: "6222000011112222" gives "2222",
                // formatted into bank_number. This substring requires a number of at least four
                // characters.
                tvBankCard.setText(String.format(getString(R.string.bank_number), bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length())));
                ivBankCard.setImageResource(bankCardImg);
            }
        }
    }

    @Override
    public void initView() {
        Objects.requireNonNull(tvTitle).setText("提现");
        // Colors "5%" in the hint and the first "1" in the count text red. The offsets come from
        // the string resources but are applied to the views' current text, so they match only
        // while the views show those same strings.
        SpannableStringBuilder sb = new SpannableStringBuilder(tvWithdrawHint.getText().toString());
        SpannableStringBuilder sb2 = new SpannableStringBuilder(tvWithdrawNumber.getText().toString());
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        sb.setSpan(fcsRed, getString(R.string.withdraw_hint).indexOf("5%"), getString(R.string.withdraw_hint).indexOf("5%") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb2.setSpan(fcsRed, getString(R.string.withrdraw_number).indexOf("1"), getString(R.string.withrdraw_number).indexOf("1") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWithdrawHint.setText(sb);
        tvWithdrawNumber.setText(sb2);
    }

    @Override
    public void initListener() {

        if (getIntent() == null) {
            return;
        }

        String money = getIntent().getStringExtra(KEY_WITHDRAW_MONEY);
        // With no money extra, tvMoney keeps its layout text.
        if (TextCheckUtil.isEmpty((CharSequence) money)) {
            return;
        }

        tvMoney.setText(money);

    }

    @Override
    public void initData() {

    }

    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_all_withdrawal: // 全部提现
                etMoney.setText(tvMoney.getText().toString());
                break;
            case R.id.btnSubmit: // 提交
                // This check looks at the card label's text, so it passes whenever the layout or
                // onActivityResult has put any text there.
                if(tvBankCard.getText().toString().isEmpty()){
                    showToast("请选择银行卡");
                    return;
                }
                if(TextUtils.isEmpty(etMoney.getText().toString())){
                    showToast("请输入提现金额");
                    return;
                }

                // The amount is sent exactly as typed along with the stored user id, and the third
                // argument is always 0.
                ApiFactory.createApi().withdraw(
                        SpUtils.getInstance().getString("user_id"),
                        etMoney.getText().toString(),
                        0,
                        bankCardNumber,
                        withdrawCallback
                );

                break;
            case R.id.ll_select_bank_card: // 选择银行卡
                openActivityForResult(MyBankCardListActivity.newIntent(mContext, true), REQUEST_CODE_BANK_CARD);
                break;
        }
    }
    /**
     * Succeeds only on HTTP 200 with code 1 and a non-empty "data" field. Empty data quietly does
     * nothing, and any other code shows the server's message.
     */
    private StringCallback withdrawCallback =new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    String message = object.getString("message");
                    if (object.getInt("code") == 1) {
                        String data = object.getString("data");
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        startActivity(new Intent(WithdrawActivity.this, TixianOkActivity.class));
                        finish();
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                showToast(HttpErrorUtils.getMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);

            showToast(R.string.dl_server_err);
        }
    };
    /**
     * Returns this activity for the base class.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
