/*
 * Screen for reviewing an activity whose cover image and id arrive as intent extras. The user
 * writes text, toggles a checkbox and picks images from the gallery. Each picked image is uploaded
 * as soon as it is picked, and every URL the server returns is added to uploadedUrls. The toolbar
 * action then submits the text, the checkbox value and a copy of those URLs, together with the
 * user id, nickname and avatar read from SpUtils. The grid adapter shows one tile per local path
 * plus a trailing add tile. That tile opens the picker with request code 179, which
 * onActivityResult matches, and a successful submission closes the screen.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.widget.SquaresScaleImageView;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.android.base.BaseActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
评价页面
 */
public class EvaluationActivity extends BaseActivity {
    /**
     * imageUrl and activityId are filled in initViews from the extras "imageUrl" and
     * "activity_id".
     */
    private String imageUrl;
    private String activityId;
    /**
     * "1" when the checkbox is checked and "0" when it is unchecked; only the listener in initData
     * assigns it, so it holds null until the box is first toggled.
     */
    private String checkedValue;
    SquaresScaleImageView coverImage;
    EditText contentInput;
    CheckBox checkBox;
    RecyclerView recyclerView;

    /**
     * Local file paths of the picked images, in pick order; these are what the grid displays.
     */
    private List<String> imagePathList = new ArrayList<>();
    private EvaluationActivity.PhotoAdapter adapter;
    /**
     * Appended by uploadCallback once per successful upload, so its order follows the order
     * responses arrive in and can differ from imagePathList.
     */
    private List<String> uploadedUrls = new ArrayList<>();//上传图片的url列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        // initViews reads the intent extras and builds the adapter, so it must run before anything
        // touches adapter or activityId.
        initViews();//调用初始化视图的方法。
        initData();//调用初始化复选框的方法。
        setupToolbar("");
    }

    @Override
    public void initViews() {
        coverImage = (SquaresScaleImageView) findView(R.id.iv_cover);
        contentInput = (EditText) findView(R.id.input_content);
        checkBox = (CheckBox) findView(R.id.mCheckBox);
        recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        // Four columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        // The adapter first wraps the still-empty uploadedUrls; onActivityResult later points it
        // at imagePathList.
        adapter = new EvaluationActivity.PhotoAdapter(uploadedUrls);
        recyclerView.setAdapter(adapter);

        // getExtras returns null for an intent without extras, so this screen relies on its
        // starter setting both keys.
        Bundle bundle = getIntent().getExtras();
        imageUrl = bundle.getString("imageUrl");
        activityId = bundle.getString("activity_id");

        ImageLoader2.load(this, imageUrl, coverImage);
    }


    //set up ToolBar
    protected void setupToolbar(String toolbarTitle) {
        // toolbar, toolbarTitle and toolbarAction are fields declared in the base class and are
        // assigned here.
        toolbar = (Toolbar) findView(R.id.toolbar);
        this.toolbarTitle = (TextView) findView(R.id.tv_toolbar_title);
        toolbarAction = (TextView) findView(R.id.add_friends);
        this.toolbarTitle.setText("评价");
        this.toolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.toolbarTitle.setTextSize(18);
        toolbarAction.setText("提交");
        toolbar.setNavigationIcon(R.drawable.icon_black_right);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation closes the screen without submitting anything.
                finish();
            }
        });
        toolbarAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交评价：内容、是否匿名（复选框）和已上传的图片地址，评价人为当前用户
                SpUtils sp = SpUtils.getInstance();
                // new ArrayList copies the URLs at click time, so uploads that finish after the
                // tap are not part of this submission.
                ApiFactory.createApi().addActivityEvaluation(activityId, sp.getString("user_id"), sp.getString("user_nickname"),
                        sp.getString("user_img"), contentInput.getText().toString(), checkedValue, new ArrayList<>(uploadedUrls), submitCallback);
            }
        });
    }

    @Override
    public void initData() {
        // The listener only fires on a change of state, which is why checkedValue stays unset
        // until the first toggle.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedValue = "1";
                    ShortToast.show("选中");//提示信息
                } else {
                    checkedValue = "0";
                    ShortToast.show("取消选中");
                }
            }
        });
    }


    /**
     * 上传图片的回调
     */
    private StringCallback uploadCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            // The loading indicator is hidden first, so success and error responses both clear it.
            Logger.debug(getString(R.string.okgo), response.body());
            hideLoading();
            // Only a response.code() of 200 is parsed. Anything else shows the upload failure toast.
            if (response.code() == 200) {
                try {
                    JSONObject jsonResult = new JSONObject(response.body());
                    // A URL is kept only if the HTTP status is 200, the JSON code is 1 and "data"
                    // is non-empty; a missing "code" or "data" key throws JSONException, which is
                    // only logged, with no toast.
                    int code = jsonResult.getInt("code");
                    String imageUrl = jsonResult.getString("data");//服务器返回的图片地址

                    if (code == 1 && (null != imageUrl && !imageUrl.isEmpty())) {
                        //将imageUrl保存到数组中
                        uploadedUrls.add(imageUrl);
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
            hideLoading();
            ToastUtil.getInstance().show("上传失败");
        }
    };

    /**
     * 提交评价的回调：成功后关闭页面，否则提示服务器的说明
     */
    private StringCallback submitCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject jsonResult = new JSONObject(response.body());
                // JSON code 1 closes the screen; any other code shows the server's "message" and
                // leaves the screen open for another try.
                if (jsonResult.getInt("code") == 1) {
                    ToastUtil.getInstance().show("评价成功");
                    finish();
                } else {
                    ToastUtil.getInstance().show(jsonResult.getString("message"));
                }
            } catch (JSONException e) {
                // A body that is not parsable JSON is only logged; the user sees no toast and the
                // screen stays open.
                Logger.error(getString(R.string.json_exception), e.getMessage());
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Network or server failure shows the generic dl_server_err text.
            ToastUtil.getInstance().show(R.string.dl_server_err);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //图片选择结果回调
        if (requestCode == 179 && resultCode == Activity.RESULT_OK) {
            // Only results with request code 179, the value passed to forResult in the add tile,
            // and RESULT_OK reach this point.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    localMedia.getMimeType();
                    String path;
                    // 裁剪过
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        path = localMedia.getCutPath();
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                        path = localMedia.getCompressPath();
                    } else {
                        // 原图
                        path = localMedia.getPath();
                    }

                    // An empty path returns from the whole method, so later selections are neither
                    // recorded nor uploaded and updatePaths is not called for this batch.
                    if (TextCheckUtil.isEmpty(path)) {
                        return;
                    }
                    Log.e("============", "====path======" + path);
                    imagePathList.add(path); //将路径添加到路径数组中
                    // The upload starts right away for each image; its outcome arrives in
                    // uploadCallback, independent of the grid.
                    ApiFactory.createApi().uploadImage(path, uploadCallback);
                }
            }
            Log.e("============", "====imagePathList======" + imagePathList.size());
            // Points the adapter at imagePathList, which accumulates every path picked so far, so
            // the grid shows local previews while uploads run.
            adapter.updatePaths(imagePathList);//更新集合数据
        }
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void initListeners() {
    }

    /**
     * Grid adapter whose last position is always the add tile; earlier positions map one-to-one to
     * entries of imagePaths.
     */
    public class PhotoAdapter extends RecyclerView.Adapter {

        private List<String> imagePaths;

        public PhotoAdapter(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        /**
         * Only the reference is stored and the data set is redrawn; later additions to the same
         * list show up on the next notify.
         */
        public void updatePaths(List<String> imagePaths) {
            this.imagePaths = imagePaths;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 is the add tile and 1 is a picked image, matching getItemViewType.
            if (viewType == 0) {
                //添加按钮
                View view = getLayoutInflater().inflate(R.layout.item_layout_evaluation_footer, parent, false);
                return new FooterViewHolder(view);
            } else {
                //评价图片
                View view = getLayoutInflater().inflate(R.layout.item_layout_evaluation, parent, false);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).bindAddButton();
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(imagePaths.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Both branches yield size plus one: 3 paths give 4 items (positions 0–2 images, 3 add
            // tile), and no paths give only the add tile.
            return imagePaths.size() != 0 ? imagePaths.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the add tile: with 3 paths getItemCount is 4, so position
            // 3 returns 0 and positions 0–2 return 1.
            if (position == getItemCount() - 1) {
                return 0;
            }
            return 1;
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_user);
            }

            public void bind(String path) {
                ImageLoader2.load(EvaluationActivity.this, "file://" + path, imageView);
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public void bindAddButton() {
                // The click listener is set again on each bind, replacing any earlier one on the
                // same recycled view.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a multi-select image gallery with a camera entry and compression
                        // on; selections come back through onActivityResult with code 179.
                        PictureSelector.create(EvaluationActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .imageSpanCount(4)//每行个数数量
                                .selectionMode(PictureConfig.MULTIPLE)//多选
                                .previewImage(true)//点开图自动预览大图
                                .isCamera(true)//是否显示拍照按钮
                                .isZoomAnim(true)
                                .compress(true)//是否压缩
                                .previewEggs(true)  //预览小图是否显示半透明蒙层
                                .forResult(179);
                    }
                });
            }
        }
    }

}
