/*
 * Collects the user's avatar, nickname, birthday and gender and sends them to the server, then
 * marks the profile complete and opens the main screen. With isShortcut true, createIntent can
 * prefill nickname, gender and avatar URL, and initData reads them back. Tapping the avatar opens
 * a single-image gallery whose result returns to onActivityResult with request code 188. The
 * chosen file is uploaded, and the returned URL becomes avatarPath. submit requires avatarPath,
 * nickname and birthday, and on server code 1 submitCallback stores information_flag before moving
 * on.
 */
package com.cydaren.team.activity.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cydaren.hyphenate.easeui.utils.lib.DateUtil;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.utils.convert.StringUtil;
import com.cydaren.team.R;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity {

    /**
     * These extra keys are shared by createIntent and initData; changing a key on one side only
     * breaks the prefill.
     */
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_GENDER = "gender";
    private static final String EXTRA_ICON_URL = "iconurl";
    private static final String EXTRA_IS_SHORTCUT = "isShortcut";

    /**
     * When isShortcut is false only the flag is stored, so the three values are ignored and
     * initData does no prefill.
     */
    public static Intent createIntent(Context context, boolean isShortcut, String nickname, String gender, String iconurl) {
        Intent intent = new Intent(context, InformationActivity.class);
        intent.putExtra(EXTRA_IS_SHORTCUT, isShortcut);
        if (isShortcut) {
            intent.putExtra(EXTRA_NAME, nickname);
            intent.putExtra(EXTRA_GENDER, gender);

            intent.putExtra(EXTRA_ICON_URL, iconurl);

        }
        return intent;
    }


    ImageView avatarView;
    EditText nicknameEditText;
    ImageView womanCheckView;
    ImageView manCheckView;
    TextView birthdayView;

    /**
     * avatarPath is assigned only from the prefilled icon URL or from an upload's returned URL.
     * submit sends whichever was set last.
     */
    private String avatarPath;
    private String nickname;
    /**
     * birthday is not set by the picker; submit reads it from birthdayView's text.
     */
    private String birthday;
    /**
     * After updateGenderView runs, gender is always genderFemale or genderMale, and it is sent to
     * the server as is.
     */
    private String gender;
    private TimePickerView pickerView;

    /**
     * These literal strings are the gender values sent to the server.
     */
    private final String genderFemale = "女";
    private final String genderMale = "男";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        nicknameEditText = (EditText) findViewById(R.id.et_nickname);
        womanCheckView = (ImageView) findViewById(R.id.ivCheckWoman);
        manCheckView = (ImageView) findViewById(R.id.ivCheckMan);
        birthdayView = (TextView) findViewById(R.id.tvBirthday);
        findViewById(R.id.tvNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findViewById(R.id.llBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findViewById(R.id.ivCheckMan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findViewById(R.id.ivCheckWoman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findViewById(R.id.ivAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });

        // The order matters. initView sets gender to female and builds the picker, initData may
        // overwrite gender from the intent, and initListener then normalizes gender and draws the
        // checkmarks.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 matches the forResult(188) call in onViewClicked's avatar case.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first item is used. The gallery is opened with selectionMode(PictureConfig.SINGLE).
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                //选择的图片
                String mimeType = media.getMimeType();
                String path = "";
                // The path is chosen by flags. A cropped, uncompressed image uses the crop path,
                // and any other uncompressed image uses the original path. Any compressed image,
                // cropped or not, uses the compressed path; the second condition reduces to "not
                // compressed".
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                    // 原图
                    path = media.getPath();
                } else {
                    // 压缩过,或者裁剪同时压缩过
                    path = media.getCompressPath();
                }
                // An empty path ends the method with no upload and no message.
                if (StringUtil.isEmpty(path)) return;
                // The reply goes to uploadCallback, which replaces avatarPath only on success.
                ApiFactory.createApi().uploadImage(path, uploadCallback);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        setupToolbar("完善信息");

        // Presets birthdayView to the current date as yyyy-MM-dd. submit's empty-birthday check
        // therefore passes even if the picker is never opened.
        if (formatDate(DateUtil.getCurrentDate()) != null && !"".equals(formatDate(DateUtil.getCurrentDate()))) {
            birthdayView.setVisibility(View.VISIBLE);
            birthdayView.setText(formatDate(DateUtil.getCurrentDate()));
        } else {
            birthdayView.setVisibility(View.INVISIBLE);
        }

        // The picker is built only here, and onViewClicked's birthday case calls
        // pickerView.show(), so initView must run before any tap.
        setupBirthdayPicker();
        gender = genderFemale;
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getBooleanExtra defaults to false, so an intent built without the flag does no
            // prefill.
            boolean isShortcut = intent.getBooleanExtra(EXTRA_IS_SHORTCUT, false);
            if (isShortcut) {
                nickname = intent.getStringExtra(EXTRA_NAME);
                avatarPath = intent.getStringExtra(EXTRA_ICON_URL);
                gender = intent.getStringExtra(EXTRA_GENDER);

                nicknameEditText.setText(nickname);
                ImageLoader2.loadImage(this, avatarPath, avatarView);
            }
        }
    }

    @Override
    public void initListener() {
        updateGenderView();
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tvNextStep:
                submit();
                break;
            case R.id.llBirthday:
                // Opens the picker built in setupBirthdayPicker; a chosen date replaces the text
                // in birthdayView.
                pickerView.show();
                break;
            case R.id.ivCheckMan:
                gender = genderMale;
                updateGenderView();
                break;
            case R.id.ivCheckWoman:
                gender = genderFemale;
                updateGenderView();
                break;
            case R.id.ivAvatar:
                // 进入相册
                PictureSelector.create(InformationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .withAspectRatio(1, 1)// int 裁剪比例
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                        .previewEggs(true)
                        .forResult(188);//结果回调onActivityResult

                break;
        }
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);
        // AVATAR_CHANGED events only redraw avatarView. avatarPath is left unchanged, so submit
        // keeps sending its previous value.
        if (event.getType().equals(BusEvent.AVATAR_CHANGED)) {
            String path = (String) event.getData();
            if (path != null && !"".equals(path)) {
                ImageLoader2.loadAvatar(this, path, avatarView);
            }
        }
    }

    /**
     * 修改信息
     */
    private void submit() {
        // The nickname is trimmed, so text made only of spaces fails the empty check below. The
        // birthday text is not trimmed.
        nickname = nicknameEditText.getText().toString().trim(); // 昵称
        birthday = birthdayView.getText().toString(); // 生日


        Log.e("==========", "=========avatarPath====" + avatarPath);
        Log.e("==========", "=========nickname====" + nickname);
        Log.e("==========", "=========birthday====" + birthday);

        // Checks stop at the first missing value, in the order avatar, nickname, birthday. Gender
        // is not checked because it always holds one of the two values.
        if (TextUtils.isEmpty(avatarPath)) {
            showToast("请上传头像!");
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            showToast("请输入昵称!");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            showToast("请选择生日日期!");
            return;
        }
        // The user id is read from SpUtils under "user_id", defaulting to an empty string, and is
        // sent without a check.
        ApiFactory.createApi().updateUserInfo(SpUtils.getInstance().getString("user_id", ""), avatarPath, nickname, birthday, gender, submitCallback);
    }


    /**
     * 修改信息
     */
    private StringCallback submitCallback = new StringCallback() {
        // On HTTP 200 with JSON code 1, stores information_flag as true, which GuideActivity reads
        // to skip this form. It then opens MainActivity2 and finishes. Other codes show the server
        // message, and a body lacking "message" or "code" is only logged.
        @Override
        public void onSuccess(Response<String> response) {
            Logger.print(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        SpUtils.getInstance().put("information_flag", true);
                        openActivity(MainActivity2.newIntent(InformationActivity.this));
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
            showToastRes(R.string.dl_server_err);
        }
    };


    /**
     * 上传图片
     */
    private StringCallback uploadCallback = new StringCallback() {
        // Reads "code" and "data" from the reply. Only code 1 with a non-empty data URL replaces
        // avatarPath and redraws the avatar. Any other result shows an upload-failure toast and
        // keeps the earlier avatarPath, while a body without either key throws JSONException,
        // which is only logged.
        @Override
        public void onSuccess(Response<String> response) {
            dismissLoading();
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String url = jsonObject.getString("data");

                    if (code == 1 && url != null && !url.isEmpty()) {
                        avatarPath = url;
                        ImageLoader2.loadAvatar(InformationActivity.this, avatarPath, avatarView);
                    } else {
                        ToastUtil.getInstance().show("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                ToastUtil.getInstance().show("上传失败");
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dismissLoading();
            ToastUtil.getInstance().show("上传失败");
        }
    };

    /**
     * 更新性别视图
     */
    private void updateGenderView() {
        // Any value other than genderMale, including null or an unexpected intent value, takes the
        // female branch and is rewritten as genderFemale.
        if (genderMale.equals(gender)) {
            gender = genderMale;
            womanCheckView.setImageResource(R.drawable.icon_woman_normal);
            manCheckView.setImageResource(R.drawable.icon_man_press);
        } else {
            gender = genderFemale;
            womanCheckView.setImageResource(R.drawable.icon_woman_press);
            manCheckView.setImageResource(R.drawable.icon_man_normal);
        }
    }

    /**
     * 设置生日选择控件
     */
    private void setupBirthdayPicker() {
        // Builds a dialog-style picker; the six flags enable only year, month and day. A selection
        // writes the formatted date into birthdayView, which submit later reads.
        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Logger.info("pvTime", "onTimeSelect");
                if (formatDate(date) != null && !"".equals(formatDate(date))) {
                    birthdayView.setVisibility(View.VISIBLE);
                    birthdayView.setText(formatDate(date));
                } else {
                    birthdayView.setVisibility(View.INVISIBLE);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build(); // 显示年月日

        // When pickerView.getDialog() returns a dialog, its content is laid out full width at the bottom
        // with a slide animation.
        Dialog mDialog = pickerView.getDialog();
        // The dialog content is laid out full width at the bottom with zero side margins, and its
        // window gets a slide animation and bottom gravity.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    private String formatDate(Date date) {
        // date.getTime() is called first, so a null date throws NullPointerException. A new
        // SimpleDateFormat is created on each call, with the default locale.
        Logger.debug("getTime()", "choice date millis: " + date.getTime());
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Assigns the inherited toolbar, title and add-friends fields, sets a bold 18-size title, and
     * hides the add-friends view. The navigation button finishes the activity without submitting
     * anything.
     */
    protected void setupToolbar(String toolbarTitle) {
        toolbar = (Toolbar) findView(R.id.toolbar);
        toolbarTitleView = (TextView) findView(R.id.tv_toolbar_title);
        addFriendsView = (TextView) findView(R.id.add_friends);
        toolbarTitleView.setText(toolbarTitle);
        toolbarTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        toolbarTitleView.setTextSize(18.0F);

        addFriendsView.setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.drawable.icon_black_right);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
