/*
 * Guides a user through student identity verification: pick a document type, country, admission
 * date and school name, upload a photo of the document, then submit. The "student" Intent extra
 * decides which panel shows first. Tapping the graduate or student-card option switches to the
 * upload panel and sets inCertificationMode, which the back key uses to return to the form.
 * Tapping the photo opens the gallery; onActivityResult uploads the chosen file, and
 * uploadCallback stores the returned URL that submitAuthentication requires. Country names are
 * fetched from the server each time the country field is tapped.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.utils.Log;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.Countries;
import com.cydaren.team.utils.AppUtils;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private TextView studentsText;          //学生证
    private TextView countriesText;
    private ImageView idCardImage;
    private Button backButton;              //返回按钮
    private TextView admissionDateText;     //入学时间
    private TextView graduatesText;         //毕业证
    private EditText schoolInput;           //学校名称
    private Button submitButton;
    private TextView typeHintText;
    private TextView addFriendsText;
    private LinearLayout certificationLayout;
    private LinearLayout successLayout;
    private LinearLayout formLayout;
    private TextView typeText;
    /**
     * Read from the "student" extra. -1 shows the form, 1 shows only the type hint, and 0 shows
     * the success panel. Any other value leaves every panel at its layout default.
     */
    private int authType;
    private TimePickerView datePicker;               //入学时间选择器
    /**
     * Set only by the date picker callback. It stays null, and is sent as null, if no date was
     * picked.
     */
    private String admissionDate;
    private String certificationType;   //认证类型 1.毕业证  2.学生证
    /**
     * Set only by the country picker callback, to the chosen country's name. It is null until a
     * country is picked.
     */
    private String selectedCountry;
    private String uploadedImageUrl;    //图片地址
    private OptionsPickerView countryPicker;

    /**
     * The image URL is kept only when response.code() is 200 and the body has code 1 and a non-empty
     * "data" string. submitAuthentication will not submit until uploadedImageUrl is set. A body
     * that is not valid JSON, or lacks "code" or "data", is only logged, with no toast.
     */
    private StringCallback uploadCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // An HTTP status other than 200 shows the upload-failed toast without parsing the
            // body.
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String file = jsonObject.getString("data");
                    if (code == 1 && file != null && !file.isEmpty()) {
                        uploadedImageUrl = file;
                        // The preview is loaded from the returned server URL rather than from the
                        // local file path.
                        ImageLoader2.load(RealNameAuthenticationActivity.this, uploadedImageUrl, idCardImage);
                        ToastUtil.getInstance().show("上传成功");
                    } else {
                        ToastUtil.getInstance().show("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                ToastUtil.getInstance().show("上传失败");
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            hideLoading();
            ToastUtil.getInstance().show("上传失败");
        }
    };

    /**
     * The type goes under the "student" key, which initViews reads with a default of 0. An Intent
     * without this extra therefore opens on the success panel.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, RealNameAuthenticationActivity.class);
        intent.putExtra("student", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        // toolbar and toolbarTitle are inherited fields assigned here. onClick and onKeyDown later
        // change toolbarTitle's text.
        toolbar = (Toolbar) findView(R.id.toolbar);
        studentsText = (TextView) findView(R.id.students);
        typeHintText = (TextView) findView(R.id.tv);
        countriesText = (TextView) findView(R.id.countries);
        idCardImage = (ImageView) findView(R.id.iv_id_card);
        backButton = (Button) findView(R.id.bt_Back);
        admissionDateText = (TextView) findView(R.id.admission_date);
        graduatesText = (TextView) findView(R.id.graduates);
        schoolInput = (EditText) findView(R.id.input_school);
        addFriendsText = (TextView) findView(R.id.add_friends);
        submitButton = (Button) findView(R.id.btnSubmit);
        formLayout = (LinearLayout) findView(R.id.layout);
        certificationLayout = (LinearLayout) findView(R.id.layout_certification);
        successLayout = (LinearLayout) findView(R.id.layput_success);
        typeText = (TextView) findView(R.id.tv_type);
        graduatesText.setOnClickListener(this);
        studentsText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        countriesText.setOnClickListener(this);
        idCardImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        admissionDateText.setOnClickListener(this);
        addFriendsText.setVisibility(View.GONE);//添加朋友判断
        toolbar.setNavigationIcon(R.drawable.icon_black_right);
        toolbarTitle = (TextView) findView(R.id.tv_toolbar_title);
        authType = getIntent().getIntExtra("student", 0);
        Log.e("=========", "=====type====" + authType);
        toolbarTitle.setText("留学生身份认证");

        // Worked case: createIntent(context, -1) shows only formLayout, where the user picks a
        // graduate or student card. With 1, only the hint text is visible.
        if (-1 == authType) {
            formLayout.setVisibility(View.VISIBLE);
            certificationLayout.setVisibility(View.GONE);
            typeHintText.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
        } else if (1 == authType) {
            formLayout.setVisibility(View.GONE);
            certificationLayout.setVisibility(View.GONE);
            typeHintText.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        } else if (0 == authType) {
            formLayout.setVisibility(View.GONE);
            typeHintText.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Both pickers must exist before the first tap, because onClick shows datePicker and
        // loadCountries shows countryPicker without null checks.
        initCountryPicker();
        initDatePicker();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    //回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 181 is the request code passed to forResult in onClick, and -1 is Activity.RESULT_OK, so
        // only a confirmed pick from this screen's gallery is handled.
        if (requestCode == 181 && resultCode == -1) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            // The gallery runs in single-selection mode, so only the first item is used.
            LocalMedia media = selectList.get(0);
            String fileType = media.getMimeType();
            String imagePath = null;
            // A cropped but uncompressed image uses the crop path. Any compressed image uses the
            // compressed path; for example, cut=true and compressed=true give getCompressPath().
            // Otherwise the original path is used.
            if (media.isCut() && !media.isCompressed()) {
                imagePath = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                imagePath = media.getCompressPath();
            } else {
                imagePath = media.getPath();
            }
            // An empty path stops here, with no upload and no message.
            if (TextCheckUtil.isEmpty(imagePath)) {
                return;
            }
            // The upload result arrives in uploadCallback, which is the only place
            // uploadedImageUrl is set.
            ApiFactory.createApi().uploadImage(imagePath, uploadCallback);
        }
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.admission_date://入学时间
                datePicker.show();
                break;
            case R.id.bt_Back:
                // A BusEvent with action "3000" is posted for other listeners before this screen
                // closes.
                EventBusUtils.post(new BusEvent("3000"));
                finish();
                break;
            case R.id.graduates://毕业证
                // Both document types switch to the same upload panel and differ only in the
                // prompt text and certificationType. inCertificationMode lets the back key undo
                // the switch.
                certificationLayout.setVisibility(View.VISIBLE);
                typeText.setText("请上传您毕业证正面照片");
                toolbarTitle.setText("请填写认证资料");
                formLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                certificationType = "1";
                inCertificationMode = true;
                break;
            case R.id.students://学生证
                certificationLayout.setVisibility(View.VISIBLE);
                typeText.setText("请上传您学生证正面照片");
                toolbarTitle.setText("请填写认证资料");
                formLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                certificationType = "2";
                inCertificationMode = true;
                break;
            case R.id.countries://国家
                // Countries are fetched again on every tap. The picker opens only after the server
                // answers with code 1.
                loadCountries();
                break;
            case R.id.iv_id_card:
                //图片选择
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .compress(true)
                        .previewEggs(true)
                        .forResult(181);
                break;
            case R.id.btnSubmit:

                submitAuthentication();
                break;
            default:
        }

    }

    //提交留学生认证
    private void submitAuthentication() {
        // The school name is trimmed, so input made only of spaces counts as empty.
        String text = schoolInput.getText().toString().trim();//填写学校
        if (TextUtils.isEmpty(text)) {
            ShortToast.show("请输入学校名称");
            return;
        }
        // uploadedImageUrl is set only by a successful upload, so this check blocks submitting
        // before the photo is on the server.
        if (TextUtils.isEmpty(uploadedImageUrl)) {
            ShortToast.show("请上传的你证件照片");
            return;
        } else {
            // Country, admission date and certificationType are not checked and are sent as they
            // stand, including null. The user id comes from the "user_id" entry in SpUtils.
            ApiFactory.createApi().submitStudentAuth(SpUtils.getInstance().getString("user_id"),
                    selectedCountry, admissionDate, uploadedImageUrl, schoolInput.getText().toString().trim(), certificationType, new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The success panel is shown only for a 200 reply with code 1. Any other
                            // code shows the server's message and the form stays.
                            if (response.code() == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    if (jsonObject.getInt("code") == 1) {
                                        successLayout.setVisibility(View.VISIBLE);
                                        submitButton.setVisibility(View.GONE);
                                        certificationLayout.setVisibility(View.GONE);
                                        ShortToast.show("提交成功");
                                    } else {
                                        ShortToast.show(jsonObject.optString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                                }
                            } else {
                                ToastUtil.getInstance().show(R.string.dl_server_err);
                            }
                        }
                    });

        }
    }

    //初始化国家
    public void initCountryPicker() {
        //条件选择器
        countryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int country, int second, int three, View v) {
                // The country name itself is stored as selectedCountry and sent on submit. The
                // second and third indexes are unused because only one list is supplied.
                selectedCountry = countryNames.get(country);
                countriesText.setText(countryNames.get(country));
            }
        }).isDialog(false).build();
        // Only one list is supplied. That list is empty until loadCountries runs.
        countryPicker.setNPicker(countryNames, null, null);
        // The picker starts on the first country.
        countryPicker.setSelectOptions(0, 1, 1);
    }

    //初始化时间
    private void initDatePicker() {
        datePicker = new TimePickerBuilder(this,
                new OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //入学时间
                        admissionDate = AppUtils.formatDate(date);
                        admissionDateText.setText(AppUtils.formatDate(date));
                    }
                }
        )
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();
        // When datePicker.getDialog() returns a Dialog, the picker view spans the full width with no side
        // margins and its window sits at the bottom with a slide animation. Otherwise the default
        // placement is kept.
        Dialog mDialog = datePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            datePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }


    /**
     * Shared by the picker callback, which reads names by index on selection, and by
     * loadCountries, which clears and refills it. It starts empty.
     */
    private List<String> countryNames = new ArrayList<>();

    //加载所有国家
    public void loadCountries() {
        ApiFactory.createApi().getCountries(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The reply is parsed into Countries. The list is replaced and the picker shown
                // only when getCode() is 1; otherwise the tap has no visible effect.
                Countries countries = JsonUtils.fromJson(response.body(), Countries.class);
                if (1 == countries.getCode()) {
                    countryNames.clear();                   //获取国家数据集合
                    countryNames.addAll(countries.getData());
                    countryPicker.show();
                }
            }
        });
    }

    //是否在证件上传界面
    private boolean inCertificationMode = false;

    /**
     * 返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key is handled here. In upload mode it returns to
        // the form panel and consumes the press; otherwise the default back behaviour runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (inCertificationMode) {
                certificationLayout.setVisibility(View.GONE);
                formLayout.setVisibility(View.VISIBLE);
                toolbarTitle.setText("留学生身份认证");
                inCertificationMode = false;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
