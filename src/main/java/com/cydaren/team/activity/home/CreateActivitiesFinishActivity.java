/*
 * Collects the remaining fields of a new activity on one screen and sends them in a single create
 * request. onCreate binds the views. initData then reads the launch extras, hides the fixed-time
 * rows in mode 1, and builds the payment popup, the time picker and, when cached categories exist,
 * the category picker. initView starts one upload per extra image path, and each upload's callback
 * appends the returned URL to eventImages. The pickers, popup and location result write into views
 * and fields that onForwardClick validates and sends, and submitCallback handles the server reply.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.PostedOkActivity;
import com.cydaren.team.activity.location.SelectAddressActivity;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.ActivityTypeBean;
import com.cydaren.team.model.ClickItemEvent;
import com.cydaren.team.widget.popup.ChoiceListPopup;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of creating an activity. It collects place, category, times, payment and requirements,
 * then submits them with the title and image list handed over by newIntent. On success it posts bus
 * events, opens PostedOkActivity and closes itself.
 */
public class CreateActivitiesFinishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for SelectAddressActivity; onActivityResult also requires result code 2 before
     * it reads the place.
     */
    public static final int REQUEST_LOCATION = 2;
    /**
     * Extra keys shared by newIntent and initData; the remark and image-path extras use inline
     * keys instead, so a key change must be made in both methods.
     */
    private static final String EXTRA_EVENT_LIST = "actities_event";
    private static final String EXTRA_ACTIVITY_TYPE = "actities_type";
    private static final String EXTRA_TITLE = "actitiesId";
    /**
     * Payment codes used as popup item tags; the chosen one lands in paymentType, and
     * onForwardClick treats any value but 1 as needing an amount and cost details.
     */
    public static final int PAY_TYPE_FREE = 1;
    public static final int PAY_TYPE_ONLINE = 2;
    public static final int PAY_TYPE_ESTIMATE = 3;
    TextView locationText;
    CheckBox publicCheckBox;
    CheckBox requireCheckBox;
    LinearLayout requireGroup;
    EditText requireEdit;
    FrameLayout requireContainer;
    TextView startTimeText;
    TextView endTimeText;
    TextView paymentText;
    TextView deadlineText;
    TextView categoryText;

    EditText moneyEdit;
    EditText detailsEdit;
    /**
     * Free-text time that replaces the start, end and deadline pickers when activityMode is 1.
     */
    EditText timeEdit;
    EditText addressEdit;
    EditText headcountEdit;
    RelativeLayout deadlineLayout;
    RelativeLayout endTimeLayout;
    RelativeLayout startTimeLayout;
    RelativeLayout timeLayout;
    RelativeLayout detailsLayout;

    /**
     * 1 while publicCheckBox is checked, otherwise 0; sent as a string.
     */
    private int isPublic = 0;
    /**
     * Starts as the list from the launcher, and uploadCallback then appends each uploaded URL to
     * it; this same list object is passed to createActivity, so it holds whichever uploads
     * finished before submit.
     */
    private ArrayList<String> eventImages;
    /**
     * Filled from the location result but only logged; the request takes its coordinates from
     * selectedSite instead.
     */
    private String longitude;
    private String latitude;
    private String activityTitle;
    /**
     * Place returned by the address screen; it stays null until one is picked, and onForwardClick
     * refuses to submit while it is null.
     */
    private PoiItem selectedSite;
    /**
     * Parallel lists: typeNames.get(i) is the name of activityTypes.get(i), so a picker index maps
     * straight to the same bean's id.
     */
    private ArrayList<ActivityTypeBean> activityTypes = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    /**
     * -1 means no payment chosen yet, and onForwardClick stops on that value.
     */
    private int paymentType = -1;
    /**
     * -1 until the category picker reports a selection.
     */
    private int categoryId = -1;
    /**
     * Selects which row the shared time picker fills: 1 start, 2 end, 3 deadline. onClick sets it
     * just before show(), so one picker serves all three rows.
     */
    private int pickTarget = -1;
    private ChoiceListPopup paymentPopup;
    private OptionsPickerView categoryPicker;
    private TimePickerView timePicker;
    private String remark = null;
    /**
     * True only after the item added for PAY_TYPE_ESTIMATE was picked; sent as the request's last
     * argument.
     */
    boolean isEstimate;
    /**
     * Launch type from the extras. 1 swaps the start, end and deadline pickers for the free-text
     * time field, and 0 is used when the extra is missing.
     */
    private int activityMode = 0;
    /**
     * Local image paths from the launcher; initView uploads every entry except index 0.
     */
    private ArrayList<String> imageUrls = null;
    /**
     * Handles the create reply. HTTP 200 with JSON code 1 counts as success. Any other JSON code
     * shows the server's message, a non-200 status shows a mapped error text, and unparsable JSON
     * is only logged, which leaves the user on the form.
     */
    private StringCallback submitCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            hideLoading();
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    String message = object.getString("message");
                    int code = object.getInt("code");
                    if (code == 1) {
                        // Both events are posted before the confirmation screen opens and this one
                        // finishes.
                        EventBusUtils.post(new BusEvent(BusEvent.ACTIVITY_CREATED));
                        EventBusUtils.post(new BusEvent(BusEvent.REFRESH_ACTIVITY_LIST));
                        startActivity(new Intent(CreateActivitiesFinishActivity.this, PostedOkActivity.class));
                        // Finishing takes this form off the back stack, so going back from
                        // PostedOkActivity does not return to it.
                        finish();
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Loading is hidden on both the success and error paths, so the spinner does not
            // outlive a finished request.
            hideLoading();
            showToast(R.string.dl_server_err);
        }
    };
    /**
     * Handles one image upload. Success needs HTTP 200, JSON code 1 and a non-empty data string,
     * which is then appended to eventImages. Every other outcome, including bad JSON, shows the
     * same failure toast and adds nothing.
     */
    private StringCallback uploadCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            hideLoading();
            if (response.code() == 200) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    String imgUrl = object.getString("data");
                    if (code == 1 && imgUrl != null && !imgUrl.isEmpty()) {
                        eventImages.add(imgUrl);
                    } else {
                        ToastUtil.getInstance().show("活动图片上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().show("活动图片上传失败");
                }
            } else {
                ToastUtil.getInstance().show("活动图片上传失败");
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            hideLoading();
            ToastUtil.getInstance().show("活动图片上传失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activities_finish);
        // Views are bound before initData runs, because initData hides time rows and the pickers
        // and popup write into these views.
        locationText = (TextView) findViewById(R.id.tv_activity_location);
        publicCheckBox = (CheckBox) findViewById(R.id.rb1);
        requireCheckBox = (CheckBox) findViewById(R.id.rb2);
        requireGroup = (LinearLayout) findViewById(R.id.rg_activities_require);
        requireEdit = (EditText) findViewById(R.id.et_activities_require);
        requireContainer = (FrameLayout) findViewById(R.id.fl_activities_require);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        paymentText = (TextView) findViewById(R.id.tv_payment_method);
        deadlineText = (TextView) findViewById(R.id.tv_registration_deadline);
        categoryText = (TextView) findViewById(R.id.tv_action_category);
        moneyEdit = (EditText) findViewById(R.id.et_money);
        detailsEdit = (EditText) findViewById(R.id.et_details);
        timeEdit = (EditText) findViewById(R.id.input_time);
        addressEdit = (EditText) findViewById(R.id.et_detailed_address);
        headcountEdit = (EditText) findViewById(R.id.et_will_num);
        deadlineLayout = (RelativeLayout) findViewById(R.id.rl_registration_deadline);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_end_time);
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_start_time);
        timeLayout = (RelativeLayout) findViewById(R.id.layout_time);
        detailsLayout = (RelativeLayout) findViewById(R.id.rl_details);
        // Transparent status bar with dark icons; keyboardEnable makes the layout adjust when the
        // soft keyboard opens.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        // Order matters: initData builds paymentPopup and reads imageUrls, and setListeners and
        // initView then use them.
        initData();
        initView();
        setListeners();
    }

    /**
     * Builds the launch intent. title must be non-empty and eventList non-null, or initData
     * calls finish(). imageUrls are the paths initView passes to uploadImage. remark goes
     * unchanged into the create request.
     */
    public static Intent newIntent(Context context, String title, ArrayList<String> eventList, int type, ArrayList<String> imageUrls, String remark) {
        Intent intent = new Intent(context, CreateActivitiesFinishActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra("actities_remark", remark);
        intent.putStringArrayListExtra(EXTRA_EVENT_LIST, eventList);
        intent.putExtra(EXTRA_ACTIVITY_TYPE, type);
        intent.putStringArrayListExtra("actities_imurl", imageUrls);
        return intent;
    }

    @Override
    public void initData() {
        if (getIntent() == null) {
            return;
        }
        activityTitle = getIntent().getStringExtra(EXTRA_TITLE);
        eventImages = getIntent().getStringArrayListExtra(EXTRA_EVENT_LIST);

        imageUrls = getIntent().getStringArrayListExtra("actities_imurl");
        remark = getIntent().getStringExtra("actities_remark");
        // Defaults to 0, the picker-based time mode, when the extra is missing.
        activityMode = getIntent().getIntExtra(EXTRA_ACTIVITY_TYPE, 0);
        Log.e("========", "=========type===="+activityMode);
        // finish() only schedules the close and does not leave this method, so the popup and
        // pickers below are still built.
        if (activityTitle == null || activityTitle.isEmpty()|| eventImages == null || eventImages.size() < 0) {
            finish();
        }

        // Mode 1 hides the three picker rows and shows the free-text time row; onForwardClick
        // checks whichever fields match the mode.
        if(activityMode == 1){
            deadlineLayout.setVisibility(View.GONE);
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }
        // Items carry the PAY_TYPE codes as tags. The click handler stores the tag, then compares
        // the item text to set the estimate and free handling.
        ChoiceListPopup.ChoiceListBuilder listBuilder = new ChoiceListPopup.ChoiceListBuilder(context);
        listBuilder.addClickItem(PAY_TYPE_ONLINE, "线上预付-平台担保");
        listBuilder.addClickItem(PAY_TYPE_FREE, "免费");
        listBuilder.addClickItem(PAY_TYPE_ESTIMATE, "预估");
        paymentPopup = listBuilder.build();

        // The time picker needs no categories. Categories come from a cached JSON string under
        // this key. If it is missing or empty, the method returns before the category picker is
        // created, so it stays null.
        initTimePicker();
        // Gson returns null for a missing cache entry, and the size check below catches that case
        // as well as an empty list.
        activityTypes = new Gson().fromJson(CacheManager.getInstance().getString("com.lewan.ring.action.activity.type"), new TypeToken<List<ActivityTypeBean>>(){}.getType());
        if (activityTypes == null || activityTypes.size() == 0) {
            return;
        }
        for (int i = 0; i < activityTypes.size(); i++) {
            typeNames.add(activityTypes.get(i).getTypename());
        }

        initCategoryPicker();
    }

    /**
     * Single-column dialog picker over typeNames; a selection writes the name to categoryText and
     * the matching bean's id to categoryId. Only reached when at least one category was cached.
     */
    private void initCategoryPicker() {
        categoryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = typeNames.get(options1);
                categoryId = activityTypes.get(options1).getId();
                categoryText.setText(tx);
            }
        }).isDialog(true).build();

        categoryPicker.setNPicker(typeNames, null, null);
        // Preselects the first category.
        categoryPicker.setSelectOptions(0, 1, 1);
    }

    /**
     * One dialog time picker shared by the start, end and deadline rows. onTimeSelect routes the
     * formatted date by pickTarget, and any other pickTarget value leaves every row unchanged.
     */
    private void initTimePicker() {
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Logger.info("pvTime", "onTimeSelect");
                if(formatDate(date) == null || "".equals(formatDate(date))){
                    return;
                }
                if(pickTarget == 1){
                    startTimeText.setText(formatDate(date));
                }else if(pickTarget == 2){
                    endTimeText.setText(formatDate(date));
                }else if(pickTarget == 3){
                    deadlineText.setText(formatDate(date));
                }
            }

        }).setType(new boolean[] { true, true, true, true, true, false })
                .isDialog(true)
                .build();
        // Restyles the picker's dialog to span the full width and sit at the bottom with a slide
        // animation; each null check skips the styling rather than failing.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    @Override
    public void initView() {
        // Index 0 is the cover, which the editor uploaded already and put at the head of the text.
        if(imageUrls.size() > 1) {
            // One upload per path from index 1 onward, each reporting to uploadCallback; with
            // three paths, indexes 1 and 2 are uploaded.
            for (int i = 1; i < imageUrls.size(); i++) {
                String imagePath = imageUrls.get(i);
                ApiFactory.createApi().uploadImage(imagePath, uploadCallback);
            }
        }
    }

    @Override
    public void setListeners() {
        publicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPublic = 1;
                } else {
                    isPublic = 0;
                }
            }
        });
        // The requirement box only shows while this is checked, but onForwardClick sends
        // requireEdit's text either way.
        requireCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    requireContainer.setVisibility(View.VISIBLE);
                } else {
                    requireContainer.setVisibility(View.GONE);
                }
            }
        });
        // The item text decides both flags. The estimate label sets isEstimate, and the free label
        // hides the amount field and the cost-details row, matching onForwardClick, which skips
        // those checks for paymentType 1.
        paymentPopup.setListener(new ChoiceListPopup.OnChoiceListener() {
            @Override
            public void onClickItem(int tag, ClickItemEvent event) {
                paymentType = tag;
                if ("预估".equals(event.getItemTx())) {
                    isEstimate = true;
                } else {
                    isEstimate = false;
                }
                if ("免费".equals(event.getItemTx())) {
                    moneyEdit.setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.GONE);
                } else {
                    moneyEdit.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.VISIBLE);
                }
                paymentText.setText(event.getItemTx());
                paymentPopup.dismiss();
            }

            @Override
            public void onItemSelected(int position) {

            }
        });
        // Each row forwards to onClick, which switches on the view id.
        findViewById(R.id.rl_action_category).setOnClickListener(this);
        findViewById(R.id.rl_activity_location).setOnClickListener(this);
        findViewById(R.id.rl_activities_require).setOnClickListener(this);
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        findViewById(R.id.rl_payment_method).setOnClickListener(this);
        findViewById(R.id.rl_registration_deadline).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place only arrives through the extras, so a result without data leaves everything
        // unchanged.
        if (data == null) {
            return;
        }
        // Only result code 2 from the address picker is accepted; any other code is ignored.
        if (requestCode == REQUEST_LOCATION && resultCode == 2) {
            longitude = data.getStringExtra("Longitude");
            latitude = data.getStringExtra("Latitude");
            selectedSite = data.getParcelableExtra("site");
            // The shown address joins province, city, ad name and snippet and skips null parts;
            // with parts A, null, C and D it reads ACD.
            String address = "";
            if (selectedSite != null) {
                if (selectedSite.getProvinceName() != null) {
                    address += selectedSite.getProvinceName();
                }
                if (selectedSite.getCityName() != null) {
                    address += selectedSite.getCityName();
                }
                if (selectedSite.getAdName() != null) {
                    address += selectedSite.getAdName();
                }
                if (selectedSite.getSnippet() != null) {
                    address += selectedSite.getSnippet();
                }
                // Set only when a site came back, so otherwise locationText keeps its previous
                // text.
                locationText.setText(address);
                Logger.verbose("TAG", longitude + "==" + latitude + "===" + address);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores fast repeat taps, so a picker or the address screen is not opened twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_activity_location:
                Intent intent = SelectAddressActivity.newIntent(context);
                startForResult(intent, REQUEST_LOCATION);
                break;
            case R.id.rl_action_category:
                if (categoryPicker != null) {
                    categoryPicker.show();
                }
                break;
            case R.id.rl_payment_method:
                paymentPopup.showPopupWindow();
                break;
            case R.id.rl_start_time:
                pickTarget = 1;
                timePicker.show();
                break;
            case R.id.rl_end_time:
                pickTarget = 2;
                timePicker.show();
                break;
            case R.id.rl_registration_deadline:
                pickTarget = 3;
                timePicker.show();
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: site, location text,
     * category, start and end times in mode 0, payment, amount and details when not free, deadline
     * outside mode 1, and free-text time in mode 1. Only then does it show loading and send every
     * field in one call, whose reply goes to submitCallback.
     */
    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        if (selectedSite == null) {
            showToast("请选择地址");
            return;
        }
        if (TextUtils.isEmpty(locationText.getText().toString())) {
            showToast("请填写详细地址");
            return;
        }
        if (TextUtils.isEmpty(categoryText.getText())) {
            showToast("请选择活动类型");
            return;
        }
        if (activityMode == 0 && TextUtils.isEmpty(startTimeText.getText().toString())) {
            showToast("请选择活动开始时间");
            return;
        }
        if (activityMode == 0 && TextUtils.isEmpty(endTimeText.getText().toString())) {
            showToast("请选择活动结束时间");
            return;
        }
        if (paymentType == -1) {
            showToast("请选择付费方式");
            return;
        }

        // Any code other than PAY_TYPE_FREE, estimate included, needs an amount and cost details;
        // for example, paymentType 3 with an empty amount stops here.
        if(paymentType != 1){
            if(moneyEdit.getText().toString().isEmpty()){
                showToast("请输入付款金额");
                return;
            }

            if(detailsEdit.getText().toString().isEmpty()){
                showToast("请填写费用明细");
                return;
            }
        }
        if (activityMode != 1 && TextUtils.isEmpty(deadlineText.getText().toString())) {
            showToast("请选择活动结束时间");
            return;
        }
        if(activityMode == 1 && timeEdit.getText().toString().length() == 0){
            showToast("请输入活动时间");
            return;
        }

        showLoading();
        // Arguments are positional, so their order must match createActivity exactly. Coordinates
        // come from selectedSite's point, the country is fixed, and empty views are sent as empty
        // strings rather than left out.
        ApiFactory.createApi().createActivity(
                SpUtils.getInstance().getString("user_id"),
                isPublic+"",
                startTimeText.getText().toString(),
                endTimeText.getText().toString(),
                eventImages,
                paymentText.getText().toString(),
                detailsEdit.getText().toString(),
                categoryId+"",
                moneyEdit.getText().toString(),
                requireEdit.getText().toString(),
                locationText.getText().toString(),
                addressEdit.getText().toString(),
                activityTitle,
                SpUtils.getInstance().getString("ease_account", ""),
                String.valueOf(selectedSite.getLatLonPoint().getLongitude()),
                String.valueOf(selectedSite.getLatLonPoint().getLatitude()),
                "中国",
                selectedSite.getProvinceName(),
                selectedSite.getCityName(),
                selectedSite.getAdName(),
                activityMode,
                deadlineText.getText().toString(),
                headcountEdit.getText().toString(),
                remark,
                submitCallback,
                timeEdit.getText().toString().trim(),
                isEstimate
        );
    }

    /**
     * Formats to the minute as year-month-day, a space, then hour and minute joined by a dash, and
     * drops seconds. A new formatter is made per call and uses the device's default time zone.
     */
    private String formatDate(Date date) {
        Logger.debug("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm");
        return dataFormat.format(date);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
