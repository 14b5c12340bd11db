/*
 * Verifies a sign-up ticket from a picked image. A button opens the gallery for one image,
 * onActivityResult decodes it to text, and that text is sent together with the activity id from
 * the launching intent. verifyCallback parses the JSON reply: on code 1 it sets the result and
 * finishes, otherwise it shows the server's message. A loading indicator is shown before the
 * request and hidden in both callback paths.
 */
package com.cydaren.team.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.helper.BitmapLuminanceSource;
import com.cydaren.utils.android.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Objects;

/**
 * 扫码核销报名。没有相机，由用户从相册选一张报名二维码图片，识别出的核销码连同 "activity_id"
 * 提交 activity/saoma；核销成功以结果码 33 返回。
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Ties the gallery launch in initView to its result in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * 报名页收到这个结果码后提示认证成功并刷新名单
     */
    private static final int RESULT_VERIFIED = 33;
    /**
     * 解码前把图片缩到长边不超过这个像素数
     */
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Runs after setContentView because it looks up btn_pick_image in that layout.
        initView();
    }

    @Override
    public void initView() {
        // titleView comes from the base class; requireNonNull makes a missing title bar fail at
        // once with a NullPointerException.
        Objects.requireNonNull(titleView).setText("扫码核销");
        findViewById(R.id.btn_pick_image).setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .forResult(REQUEST_IMAGE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // maxSelectNum(1) limits the pick to one image, so the first result is the one chosen.
            String code = decode(PictureSelector.obtainMultipleResult(data).get(0).getPath());
            if (code == null) {
                showToast("未识别到二维码，请换一张图片");
                return;
            }
            showLoading();
            // getStringExtra returns null if the launching intent has no activity_id, and that
            // null is passed on to the request.
            ApiFactory.createApi().scanTicket(code, getIntent().getStringExtra("activity_id"), verifyCallback);
        }
    }

    /**
     * 读出图片中二维码的文字，图片打不开或没有二维码时为 null
     */
    private String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division sets the sample size: 4000x3000 gives 4000/1024 = 3, and anything under
        // 2048 on its long side gives 1. If the bounds could not be read, outWidth is -1, -1/1024
        // is 0, and Math.max keeps the value at 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or unreadable file ends here and is reported to the caller the same way as no
        // code found.
        if (bitmap == null) {
            return null;
        }
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
            // TRY_HARDER spends more effort searching the image. A code that is not found or
            // cannot be read throws ReaderException, which this method turns into null.
            return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * Anonymous inner class, so hideLoading, setResult and finish act on this activity.
     */
    private final StringCallback verifyCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            hideLoading();
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                if (jsonObject.getInt("code") == 1) {
                    // The result code is returned without an Intent, so the caller gets no data
                    // back.
                    setResult(RESULT_VERIFIED);
                    finish();
                } else {
                    showToast(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or lacks code or message, is only logged; loading is
                // already hidden, but the user sees no toast.
                Logger.error(getString(R.string.json_exception), e.getMessage());
            }
        }

        @Override
        public void onError(Response<String> response) {
            // On a network or HTTP failure the loading indicator is hidden and a generic server
            // error is shown; the screen stays open so another image can be tried.
            super.onError(response);
            hideLoading();
            showToastRes(R.string.dl_server_err);
        }
    };

}
