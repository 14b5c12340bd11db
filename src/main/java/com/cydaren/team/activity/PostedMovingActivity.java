/*
 * Composes and publishes a post made of text, up to nine gallery images and an optional place.
 * Images are chosen through PictureSelector and held by ImageSelectAdapter, which is wrapped in a
 * HeaderFooterAdapter whose footer is the add-photo tile. On submit the text and image count are
 * checked and the button is disabled. uploadNextImage then sends the images one at a time: each
 * success appends the returned URL and starts the next upload, and once all are done submitMoment
 * posts the text, user details, address and URLs as JSON. Success posts "refresh" on EventBus and
 * closes the screen; an upload or post error re-enables the button.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.location.SelectAddressActivity;
import com.cydaren.team.adapter.ImageSelectAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.base.AdapterCallbacks;
import com.cydaren.team.base.HeaderFooterAdapter;
import com.cydaren.team.model.GetimgModel;
import com.cydaren.team.model.UserInfo;
import com.cydaren.utils.android.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostedMovingActivity extends BaseActivity implements AdapterCallbacks.OnItemChildClickListener {


    /**
     * Request code used when starting SelectAddressActivity; onActivityResult also compares the
     * result code against this value.
     */
    public static final int REQUEST_LOCATION = 2;
    RecyclerView rcSelectImg;
    ImageView imgBack;
    TextView tvPosted;
    EditText editText;
    RelativeLayout rlAddress;
    TextView tvAddressText;
    private String longitude;//经度
    private String latitude;//纬度
    private PoiItem site;
    Gson gson = new Gson();
    HeaderFooterAdapter wrapAdapter;
    ImageSelectAdapter photoAdapter;
    View footerView;
    /**
     * Filled from the cached user just before posting.
     */
    String user_name = "";

    /**
     * Position in photoAdapter's list of the image being uploaded; it advances only after a
     * successful upload.
     */
    int uploadIndex = 0;
    List<String> selectedPaths = new ArrayList<>();
    /**
     * URLs returned by the upload endpoint, in the order the images were sent.
     */
    List<String> uploadedUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posted_moving);
        initView();
        initData();
        initListener();
    }


    @Override
    public void initView() {
        rcSelectImg = (RecyclerView) findViewById(R.id.rc_select_img);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvPosted = (TextView) findViewById(R.id.tv_posted_moving);
        editText = (EditText) findViewById(R.id.et_txt);
        tvAddressText = (TextView) findViewById(R.id.tv_address_text);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);

        photoAdapter = new ImageSelectAdapter(this);
        // Three columns, matching the picker's imageSpanCount; taps on each cell's delete icon go
        // to onItemChildClick.
        rcSelectImg.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter.setOnItemChildClickListener(R.id.img_delete, this);

        // The footer is the add-photo tile shown after the images; it is removed at nine images
        // and added back after a deletion.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_wrap_select_photo, null);

        wrapAdapter = new HeaderFooterAdapter(photoAdapter);
        wrapAdapter.addFooterView(footerView);

        rcSelectImg.setAdapter(wrapAdapter);

        // After this, images are read back only through photoAdapter.getData().
        photoAdapter.setData(selectedPaths);
        wrapAdapter.notifyDataSetChanged();

        footerView.setOnClickListener(this::onAddPhotoClick);
        imgBack.setOnClickListener(this::onBackClick);
        tvPosted.setOnClickListener(this::onSubmitClick);
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityForResult(SelectAddressActivity.newIntent(context), REQUEST_LOCATION);
            }
        });
    }

    private void onAddPhotoClick(View v) {
        openGallery();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {

        String text = editText.getText().toString().trim();
        // The text was trimmed, so input made only of whitespace counts as empty.
        if (text.equals("")) {
            Toast.makeText(context, "请输入文本内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (photoAdapter.getData().size() == 0) {
            Toast.makeText(context, "请上传图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Resetting both the index and the URL list makes a retry after a failure start again from
        // the first image, with no URLs left over.
        uploadIndex = 0;
        uploadedUrls.clear();
        // 上传和发布进行中不能再点，失败时恢复
        tvPosted.setEnabled(false);

        uploadNextImage();
    }

    private void submitMoment() {
        // Expects the logged-in user to be cached under "login/getuser"; its name and image are
        // sent with the post.
        UserInfo userInfo = CacheManager.getInstance().get("login/getuser", UserInfo.getCREATOR());
        user_name = userInfo.getName();
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("user_id", SpUtils.getInstance().getString("user_id", ""));
        map.put("text", editText.getText().toString());
        map.put("name", user_name);
        map.put("longitude", "");
        map.put("latitude", "");
        // The address is sent empty while the label still shows its placeholder, meaning no place
        // was picked.
        map.put("address", tvAddressText.getText().equals("所在位置") ? "" : tvAddressText.getText());
        map.put("userImg", userInfo.getImg());
        // img carries every URL gathered by uploadNextImage, in upload order.
        map.put("img", uploadedUrls);


        PostRequest<String> post = OkGo.<String>post("http://api.example/complaint/addpl").tag(this);

        post.upJson(JsonUtils.toJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // Posts the "refresh" string on EventBus for any subscriber, then closes
                        // this screen.
                        EventBus.getDefault().post("refresh");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Re-enables submit so the user can try again.
                        tvPosted.setEnabled(true);
                    }
                });

    }

    private void uploadNextImage() {
        // Either condition means every image already has a URL; with three images, the third
        // success sets uploadIndex to 3 and this branch posts the moment.
        if (uploadIndex == photoAdapter.getData().size() || uploadedUrls.size() == photoAdapter.getData().size()) {
            submitMoment();

            return;
        }
        Log.i("uploader", "上传文件>>>>>>: " + photoAdapter.getData().get(uploadIndex));
        // Each upload starts only from the previous one's success callback, so images go up
        // strictly in order.
        ApiFactory.createApi().uploadImage((String) photoAdapter.getData().get(uploadIndex), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                GetimgModel getimgModel = gson.fromJson(response.body(), GetimgModel.class);
                // Any response code other than 1 counts as failure: the loop stops, the button is
                // re-enabled and the user is told.
                if (getimgModel.getCode() != 1) {
                    uploadIndex = 0;
                    tvPosted.setEnabled(true);
                    Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (getimgModel.getCode() == 1) {
                    uploadedUrls.add(getimgModel.getData());

                    //上传成功
                    uploadIndex = uploadIndex + 1;
                    uploadNextImage();

                    return;
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a transport error the loop stops where it is; the next submit resets the
                // index and the URL list.
                super.onError(response);
                tvPosted.setEnabled(true);
            }
        });

    }

    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9 - photoAdapter.getData().size())
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true) // 是否可预览图片
                .isCamera(true) // 是否可拍照
                .imageFormat(".png") // 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击缩放效果
                .enableCrop(false) // 是否裁剪
                .compress(true) // 是否压缩
                .minimumCompressSize(1) // 小于1kb的图片不压缩
                .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);

            for (int i = 0; i < resultList.size(); i++) {
                // Uses the compressed file path, since compression is turned on in openGallery.
                photoAdapter.add(resultList.get(i).getCompressPath());
            }

            // At nine images the add tile is removed so no more can be requested.
            if (photoAdapter.getData().size() >= 9) {
                wrapAdapter.removeFooterView(footerView);
            }
            photoAdapter.notifyDataSetChanged();
            wrapAdapter.notifyDataSetChanged();
        }
        // Location results are recognised by request code 2 together with a result code equal to
        // REQUEST_LOCATION.
        if (requestCode == 2 && resultCode == REQUEST_LOCATION) {
            longitude = data.getStringExtra("Longitude");
            latitude = data.getStringExtra("Latitude");
            site = data.getParcelableExtra("site");
            // The label joins the province, city, getAdName and snippet of the picked PoiItem in
            // that order, skipping null parts and adding no separators.
            String address = "";
            if (site != null) {
                if (site.getProvinceName() != null) {
                    address += site.getProvinceName();
                }
                if (site.getCityName() != null) {
                    address += site.getCityName();
                }
                if (site.getAdName() != null) {
                    address += site.getAdName();
                }
                if (site.getSnippet() != null) {
                    address += site.getSnippet();
                }
                tvAddressText.setText(address + "");
                Logger.e("TAG", longitude + "==" + latitude + "===" + address);
            }

        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View view, int position) {
        switch (view.getId()) {
            case R.id.img_delete:
                photoAdapter.remove(position);
                wrapAdapter.notifyDataSetChanged();

                // Restores the add tile once a deletion brings the count under nine.
                if (photoAdapter.getData().size() < 9) {
                    wrapAdapter.addFooterView(footerView);
                }
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
