/*
 * Lists the signed-in user's bank cards and lets the user delete one through a long-press context
 * menu. When opened in choose mode, it returns a tapped card to the caller. The list is fetched in
 * onResume, so it reloads on first show and each time the screen comes back, for example after
 * BankCardAddActivity is opened from onForwardClick. The fetch and the delete both report through
 * bus events: BANK_CARDS_LOADED refills the adapter from bankCards, and BANK_CARD_DELETED removes
 * the card at the position carried by the event. initView has to run before initListener, because
 * initListener attaches listeners to the adapter that initView creates.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.adapter.BankCardAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.BankCardModel;
import com.cydaren.team.widget.RecyclerViewWithContextMenu;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardListActivity extends BaseActivity {

    /**
     * The first two are result extras read by the caller after a card is chosen;
     * BANK_CARD_CHOOSE_EXTRA is the launch extra that newIntent sets.
     */
    public static final String BANK_CARD_NUMBER_EXTRA = "bank_card_number";
    public static final String BANK_CARD_IMG_EXTRA = "bank_card_img";
    public static final String BANK_CARD_CHOOSE_EXTRA = "bank_card_choose";

    RecyclerViewWithContextMenu recyclerView;

    /**
     * Last list parsed by bankCardListCallback; the delete dialog looks up the card number here by
     * context-menu position.
     */
    protected List<BankCardModel> bankCards = null;
    private BankCardAdapter adapter = null;
    /**
     * When false, tapping a card does nothing and only long-press deletion is active.
     */
    private boolean chooseMode = false;

    public static Intent newIntent(Context context, boolean chooseMode) {
        Intent intent = new Intent(context, MyBankCardListActivity.class);
        intent.putExtra(BANK_CARD_CHOOSE_EXTRA, chooseMode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_list);
        recyclerView = (RecyclerViewWithContextMenu) findViewById(R.id.recycler_view);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleView).setText("我的银行卡");
        if(getIntent() == null) {
            return;
        }
        chooseMode = getIntent().getBooleanExtra(BANK_CARD_CHOOSE_EXTRA, false);
        adapter = new BankCardAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {}

    @Override
    public void initListener() {
        // RecyclerViewWithContextMenu supplies the item position through its MenuInfo, which
        // onContextItemSelected reads.
        registerForContextMenu(recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Returning false leaves the long press unconsumed, so it can still bring up the
                // context menu registered above.
                return false;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BankCardModel cardInfo = (BankCardModel) adapter.getItem(position);
                if(cardInfo != null && chooseMode) {
                    // Picks the icon sent back with the card by exact bank name. Any name not
                    // matched, including a null one, falls to the last drawable; for example, a
                    // card whose bank name is 中国建设银行 returns icon_ccb.
                    int imgRes;
                    if ("中国银行".equals(cardInfo.getBankname())) {
                        imgRes = R.drawable.icon_boc;
                    } else if ("中国工商银行".equals(cardInfo.getBankname())) {
                        imgRes = R.drawable.icon_icbc;
                    } else if ("中国建设银行".equals(cardInfo.getBankname())) {
                        imgRes = R.drawable.icon_ccb;
                    } else if ("中国农业银行".equals(cardInfo.getBankname())) {
                        imgRes = R.drawable.icon_abc;
                    } else if ("中国交通银行".equals(cardInfo.getBankname())) {
                        imgRes = R.drawable.icon_bocom;
                    } else {
                        imgRes = R.drawable.icon_psbc;
                    }
                    returnSelectedCard(cardInfo.getBanknum(), imgRes);
                }
            }
        });
    }

    // Hands the chosen card back to the caller with result code 150
    private void returnSelectedCard(String cardNumber, int imgRes) {
        // The launching intent is reused as the result, so its original extras, such as the choose
        // flag, travel back alongside the card number and icon.
        Intent intent = getIntent();
        intent.putExtra(BANK_CARD_NUMBER_EXTRA, cardNumber);
        intent.putExtra(BANK_CARD_IMG_EXTRA, imgRes);
        setResult(WithdrawActivity.REQUEST_CODE_BANK_CARD, intent);
        finish();
    }

    @Override
    public void onForwardClick(View view) {
        super.onForwardClick(view);
        openActivity(BankCardAddActivity.start(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the user id kept in SpUtils under user_id. Loading here rather than in initData
        // makes the list refresh whenever this screen returns to the front.
        ApiFactory.createApi()
                .getBankCardList(SpUtils.getInstance().getString("user_id"),
                        bankCardListCallback);
    }

    private StringCallback bankCardListCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.print(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // data is read only on code 1, so an error reply without a data field
                        // still reaches showMessage instead of throwing a JSONException.
                        String data = jsonObject.getString("data");
                        bankCards = JsonUtils.parseList(data, BankCardModel.class);
                        EventBusUtils.post(new BusEvent(BusEvent.BANK_CARDS_LOADED));
                    } else {
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.printAll(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showMessageRes(R.string.dl_server_err);
        }
    };

    @Override
    protected void onBusEvent(BusEvent event) {
        super.onBusEvent(event);
        if(event.getType().equals(BusEvent.BANK_CARDS_LOADED)) {
            // A null or empty list leaves the adapter's current contents in place rather than
            // clearing them.
            if(bankCards != null && bankCards.size() > 0) {
                adapter.setNewData(bankCards);
            }
        } else if(event.getType().equals(BusEvent.BANK_CARD_DELETED)) {
            // The position is the one captured from the context menu when the delete was
            // confirmed, carried as an Integer in the event data.
            int delPosition = (Integer) event.getData();
            adapter.removeCard(delPosition);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Every item gets the same delete menu, whichever row was pressed.
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.bank_delete, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final RecyclerViewWithContextMenu.MenuInfo menuInfo = (RecyclerViewWithContextMenu.MenuInfo) item.getMenuInfo();
        // Position -1 means the menu is not tied to a list item, so the selection falls through to
        // the default handling.
        if (menuInfo != null && menuInfo.getPosition() != -1) {
            switch (item.getItemId()) {
                case R.id.insert_delete:
                    new AlertDialog.Builder(this).setTitle("删除银行卡").setMessage("您确认要删除这张银行卡吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The card is looked up at confirmation time by the position saved
                            // when the menu opened. That same position is posted on success, so
                            // onBusEvent removes the matching row.
                            ApiFactory.createApi().deleteBankCard(bankCards.get(menuInfo.getPosition()).getBanknum(), new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Logger.print(getString(R.string.okgo), response.body());
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body());
                                            String msg = jsonObject.getString("message");
                                            int code = jsonObject.getInt("code");
                                            if (code == 1) {
                                                EventBusUtils.post(new BusEvent(BusEvent.BANK_CARD_DELETED, menuInfo.getPosition()));
                                            } else {
                                                showMessage(msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Logger.printAll(new Object[]{getString(R.string.json_exception), e.getMessage()});
                                        }
                                    } else {
                                        showMessage(HttpErrorUtils.getErrorMessage(response.code()));
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    showMessageRes(R.string.dl_server_err);
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    // Returning true marks the delete item as handled, even though the request
                    // completes later.
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
