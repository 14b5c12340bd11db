/*
 * Profile editor that loads the cached user record, lets the user change avatar, nickname, sex,
 * birthday, signature, album images and tags, and sends them all through saveUserInfo when the
 * forward button is pressed. The album list holds image paths followed by one "+" tile that opens
 * the gallery; the drag callback keeps that tile last. Picked images are uploaded first: the
 * avatar result updates avatarUrl directly, while each album upload is posted as an
 * ALBUM_IMG_ADDED event that handleEvent inserts before the "+". Nickname, tag and signature come
 * back from child activities under request codes 400, 401 and 402. initViews must run before
 * initData and initListeners, because it creates the adapters, the time picker and the sex popup
 * they use.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.team.adapter.EditAccountImgAdapter;
import com.cydaren.team.adapter.EditAccountTagAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.ClickItemEvent;
import com.cydaren.team.model.UserInfo;
import com.cydaren.team.widget.popup.ChoiceListPopup;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccountInfoActivity extends BaseActivity {

    private static final String TAG = "EditAccountInfoActivity";

    RecyclerView imgRecyclerView;

    ImageView avatarView;

    TextView nicknameView;

    TextView sexView;

    TextView birthdayView;

    TextView signatureView;

    RecyclerView tagRecyclerView;

    /**
     * Backed by imgList; after initData the last entry is always the "+" tile.
     */
    private EditAccountImgAdapter imgAdapter = null;
    private ItemTouchHelper imgTouchHelper;
    private ItemDragAndSwipeCallback imgDragCallback;

    private EditAccountTagAdapter tagAdapter = null;
    private ItemTouchHelper tagTouchHelper;
    private ItemDragAndSwipeCallback tagDragCallback;

    private TimePickerView timePicker;

    /**
     * Shared by initData, the delete handler and handleEvent, each of which mutates it and then
     * hands it back to imgAdapter with setNewData.
     */
    private List<String> imgList = new ArrayList<>();
    private List<String> tagList = new ArrayList<>();
    /**
     * Server URL of the current avatar, first taken from the cached user and replaced only after a
     * successful avatar upload; saving is refused while it is empty.
     */
    private String avatarUrl;

    private ChoiceListPopup sexPicker = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, EditAccountInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_account_info);

        imgRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_img);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        sexView = (TextView) findViewById(R.id.tv_sex);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        signatureView = (TextView) findViewById(R.id.tv_signature);
        tagRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_tag);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        };
        findViewById(R.id.ll_add_tag).setOnClickListener(clickListener);
        findViewById(R.id.ll_signature).setOnClickListener(clickListener);
        findViewById(R.id.ll_birthday).setOnClickListener(clickListener);
        findViewById(R.id.ll_sex).setOnClickListener(clickListener);
        findViewById(R.id.ll_nickname).setOnClickListener(clickListener);
        findViewById(R.id.ll_avatar).setOnClickListener(clickListener);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        Objects.requireNonNull(titleView).setText(getString(R.string.edit_account));

        // The adapter is built on the same imgList instance that later code edits in place.
        imgAdapter = new EditAccountImgAdapter(R.layout.item_edit_account_img, imgList);
        imgAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        imgRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        imgRecyclerView.setHasFixedSize(true);
        imgRecyclerView.setAdapter(imgAdapter);
        // The "+" tile stays last: it cannot be dragged, and no image can be dropped on it.
        imgDragCallback = new ItemDragAndSwipeCallback(imgAdapter) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Zero movement flags make the "+" tile impossible to pick up.
                return viewHolder.getAdapterPosition() == imgAdapter.getData().size() - 1 ? 0 : super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Any drop onto the last position is refused before the default swap runs.
                return target.getAdapterPosition() != imgAdapter.getData().size() - 1 && super.onMove(recyclerView, source, target);
            }
        };
        imgTouchHelper = new ItemTouchHelper(imgDragCallback);
        imgTouchHelper.attachToRecyclerView(imgRecyclerView);

        tagAdapter = new EditAccountTagAdapter(R.layout.item_edit_account_tag, tagList);
        tagAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        tagRecyclerView.setHasFixedSize(true);
        tagRecyclerView.setAdapter(tagAdapter);
        tagDragCallback = new ItemDragAndSwipeCallback(tagAdapter);
        tagTouchHelper = new ItemTouchHelper(tagDragCallback);
        tagTouchHelper.attachToRecyclerView(tagRecyclerView);

        initTimePicker();

        //选择性别
        ChoiceListPopup.ChoiceListBuilder builder = new ChoiceListPopup.ChoiceListBuilder(activity);
        // The order matters: the popup listener maps position 0 to the first item and position 1
        // to the second.
        builder.addItem("男");
        builder.addItem("女");
        sexPicker = builder.build();
    }

    @Override
    public void initData() {
        // Reads the user record cached under "login/getuser"; only this cache is consulted here.
        UserInfo userInfo = CacheManager.getInstance().get("login/getuser", UserInfo.getCREATOR());
        if (userInfo == null) {
            //缓存中没有用户信息时发送通知
            EventBusUtils.post(new BusEvent(BusEvent.UPDATE_USER_INFO));
            // With no cached user nothing is filled in, so the album list stays empty and has no
            // "+" tile.
            return;
        }
        avatarUrl = userInfo.getImg();
        ImageLoader2.loadImage(activity, userInfo.getImg(), avatarView);

        nicknameView.setText(userInfo.getName());
        sexView.setText(userInfo.getSex());
        birthdayView.setText(userInfo.getBirthday());
        if (!TextCheckUtil.isEmpty(userInfo.getRemark()))
            signatureView.setText(userInfo.getRemark());

        // The "+" is added first and the user's images are inserted in front of it, so images [a,
        // b] give [a, b, "+"].
        imgList.add("+");

        List<String> userImg = userInfo.getUser_img();
        if (userImg != null)
            imgList.addAll(0, userImg);
        imgAdapter.setNewData(imgList);

        // tagList is replaced by the user's label list; setNewData then points the adapter at that
        // new list instead of the one it was built with.
        tagList = userInfo.getLabel();
        if (tagList == null)
            tagList = new ArrayList<>();
        tagAdapter.setNewData(tagList);
    }

    @Override
    public void initListeners() {
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_img_delete:
                        // The delete action on the "+" tile is ignored.
                        if (position != (adapter.getData().size() - 1)) {
                            // The server delete is requested and the image is removed locally at
                            // once, without waiting for the reply; deleteImgCallback only logs the
                            // response.
                            ApiFactory.createApi().deleteUserImg(imgList.get(position), deleteImgCallback);
                            imgList.remove(position);
                            imgAdapter.setNewData(imgList);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the "+" tile reacts to a tap, opening a multi-select gallery whose result
                // arrives in onActivityResult under request code 179.
                if (position == imgAdapter.getData().size() - 1) {
                    PictureSelector.create(EditAccountInfoActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .compress(true)
                            .previewEggs(true)
                            .forResult(179);
                }
            }
        });

        // Drags reorder the adapter's data, and onForwardClick reads that data, so the dragged
        // order is what gets saved.
        imgAdapter.enableDragItem(imgTouchHelper);
        imgAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
                if (position == imgAdapter.getData().size() - 1)
                    return;
                Logger.debug(new Object[]{TAG, "图片开始移动移动"});
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });

        // Tag removal is delegated to the adapter; no server call is made here.
        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_tag_delete:
                        tagAdapter.removeTag(position);
                        break;
                    default:
                        break;
                }
            }
        });
        tagAdapter.enableDragItem(tagTouchHelper);
        tagAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });

        sexPicker.setListener(new ChoiceListPopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                // Positions other than 0 and 1 leave the text unchanged but still close the popup.
                if (position == 0) {
                    sexView.setText("男");
                } else if (position == 1) {
                    sexView.setText("女");
                }
                sexPicker.dismissPopup();
            }

            @Override
            public void onClickItem(int position, ClickItemEvent clickItemEvent) {

            }
        });
    }

    public void onViewClicked(View view) {
        // Repeated taps in quick succession are dropped so a second picker or child screen is not
        // opened.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_avatar:
                // Single-image pick with a square crop; the result returns under request code 188.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .compress(true)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .previewEggs(true)
                        .forResult(188);
                break;
            case R.id.ll_nickname:
                // 400 pairs with the RESULT_NICKNAME check in onActivityResult.
                startForResult(ChangeNicknameActivity.createIntent(activity), 400);
                break;
            case R.id.ll_sex:
                sexPicker.showPopup();
                break;
            case R.id.ll_birthday:
                timePicker.show();
                break;
            case R.id.ll_signature:
                startForResult(EditSignatureActivity.newIntent(activity), 402);
                break;
            case R.id.ll_add_tag:
                startForResult(EditTagActivity.newIntent(activity), 401);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleEvent(BusEvent busEvent) {
        super.handleEvent(busEvent);
        // Album uploads reach the list only through this event, posted by imgUploadCallback with
        // the server path.
        if (busEvent.getType().equals(BusEvent.ALBUM_IMG_ADDED)) {
            String path = (String) busEvent.getData();
            if (!TextCheckUtil.isEmpty(path)) {
                // Inserting at size() - 1 keeps the "+" last: [a, "+"] plus c becomes [a, c, "+"].
                imgList.add(imgList.size() - 1, path);
                imgAdapter.setNewData(imgList);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 188 is the avatar picker opened in onViewClicked.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                String path = "";
                localMedia.getMimeType();
                // The picked file is chosen by processing: cropped only gives the crop path,
                // compressed (with or without crop) gives the compressed path, otherwise the
                // original path. A cropped and compressed image therefore uses the compressed
                // path.
                if (localMedia.isCut() && !localMedia.isCompressed()) {
                    // 裁剪过
                    path = localMedia.getCutPath();
                } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = localMedia.getCompressPath();
                } else {
                    // 原图
                    path = localMedia.getPath();
                }

                // An empty path ends handling without a preview or upload.
                if (TextCheckUtil.isEmpty(path))
                    return;

                //展示修改后的图片
                ImageLoader2.loadImage(activity, "file://" + path, avatarView);
                //上传头像
                ApiFactory.createApi().uploadImage(path, avatarUploadCallback);
            }
        } else if (requestCode == 179 && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                String path = "";
                LocalMedia localMedia;
                // Each image is uploaded separately. An image with an empty path is skipped, and the
                // images after it are still uploaded.
                for (int i = 0; i < selectList.size(); i++) {
                    localMedia = selectList.get(i);
                    localMedia.getMimeType();
                    // Same path choice as for the avatar, applied to each picked image.
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        // 裁剪过
                        path = localMedia.getCutPath();
                    } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = localMedia.getCompressPath();
                    } else {
                        // 原图
                        path = localMedia.getPath();
                    }

                    if (TextCheckUtil.isEmpty(path))
                        continue;

                    //上传相册图片
                    ApiFactory.createApi().uploadImage(path, imgUploadCallback);
                }
            }
        } else if (requestCode == 400 && resultCode == ChangeNicknameActivity.RESULT_NICKNAME) {
            // The child screen's reply is read from the extras under its EXTRA_NICKNAME key; a
            // blank value leaves the current nickname.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String changeNickName = bundle.getString(ChangeNicknameActivity.EXTRA_NICKNAME);
                if (!TextCheckUtil.isEmpty(changeNickName))
                    nicknameView.setText(changeNickName);
            }
        } else if (requestCode == 401 && resultCode == EditTagActivity.RESULT_CODE_TAG) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // EditTagActivity sends the new tag under "add_tag"; a blank tag is not added.
                String addTag = bundle.getString("add_tag");
                if (!TextCheckUtil.isEmpty(addTag))
                    tagAdapter.addTag(addTag);
            }
        } else if (requestCode == 402 && resultCode == EditSignatureActivity.RESULT_CODE_SIGNATURE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // EditSignatureActivity sends the text under "change_signature"; a blank value
                // keeps the old signature.
                String signature = bundle.getString("change_signature");
                if (!TextCheckUtil.isEmpty(signature))
                    signatureView.setText(signature);
            }
        }
    }

    private void initTimePicker() {
        // Builds a date picker dialog; the chosen date is written into birthdayView as yyyy-MM-dd.
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Logger.info(new Object[]{"pvTime", "onTimeSelect"});

                // formatDate runs separately for the check and for the text, so it is called up to
                // three times for one selection.
                if (formatDate(date) != null && !"".equals(formatDate(date))) {
                    birthdayView.setText(formatDate(date));
                } else {
                    birthdayView.setText("");
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();
        // The dialog is re-laid out to span the full width at the bottom of the screen with a
        // slide animation.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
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

    /**
     * A new formatter is built on each call, using the default time zone; 7 March 1995 gives
     * "1995-03-07".
     */
    private String formatDate(Date date) {
        Logger.debug(new Object[]{"getTime()", "choice date millis: " + date.getTime()});
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Handles the saveUserInfo reply. The loading indicator is hidden first, so it closes on every
     * path, including a JSON parse failure.
     */
    private StringCallback submitCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            hideLoading();
            //请求成功
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // "message" is read before "code" is checked, so a body lacking "message" goes
                    // to the catch branch even if the save worked.
                    String msg = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // On success the new nickname and avatarUrl are stored locally and
                        // UPDATE_USER_INFO is posted before the screen closes.
                        SpUtils.getInstance().putString("user_nickname", nicknameView.getText().toString());
                        SpUtils.getInstance().putString("user_img", avatarUrl);
                        EventBusUtils.post(new BusEvent(BusEvent.UPDATE_USER_INFO));

                        showToast("保存成功");
                        finish();
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            hideLoading();
            showToastRes(R.string.dl_server_err);
        }
    };

    private StringCallback deleteImgCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debugTag(getString(R.string.okgo), response.body());
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    /**
     * Handles the avatar upload reply. Success needs HTTP 200, code 1 and a non-empty "data" path.
     */
    private StringCallback avatarUploadCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debugTag(getString(R.string.okgo), response.body());
            hideLoading();
            //请求成功
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String path = jsonObject.getString("data");
                    if (code == 1 && path != null && !path.isEmpty()) {
                        ToastUtil.getInstance().show("图片修改成功");
                        Log.e("=========", "====avatarPath==" + path);
                        // The server path becomes the avatarUrl that onForwardClick saves, and
                        // AVATAR_CHANGED carries the same path to other listeners.
                        avatarUrl = path;
                        //通知修改头像成功
                        EventBusUtils.post(new BusEvent(BusEvent.AVATAR_CHANGED, path));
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
     * Handles one album image upload; a success posts ALBUM_IMG_ADDED with the server path, and
     * handleEvent adds it to the list.
     */
    private StringCallback imgUploadCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debugTag(getString(R.string.okgo), response.body());
            hideLoading();
            //请求成功
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String path = jsonObject.getString("data");
                    if (code == 1 && path != null && !path.isEmpty()) {
                        //通知添加相册图片成功
                        EventBusUtils.post(new BusEvent(BusEvent.ALBUM_IMG_ADDED, path));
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

    @Override
    public void onForwardClick(View view) {
        super.onForwardClick(view);
        // The fast-click guard comes after the base class handler, so that handler still runs on
        // rapid taps.
        if (ClickUtils.isFastClick()) return;

        // Fields are checked in order and only the first empty one is reported; the signature may
        // stay empty.
        if (TextCheckUtil.isEmpty(avatarUrl)) {
            showToast("请重新上传头像");
            return;
        } else if (TextCheckUtil.isEmpty(nicknameView.getText().toString())) {
            showToast("请重新填写昵称");
            return;
        } else if (TextCheckUtil.isEmpty(sexView.getText().toString())) {
            showToast("请重新选择性别");
            return;
        } else if (TextCheckUtil.isEmpty(birthdayView.getText().toString())) {
            showToast("请重新选择出生日期");
            return;
        }

        // 复制一份，避免移除“+”后影响列表
        List<String> imgList = new ArrayList<>(imgAdapter.getData());
        // remove(Object) drops the first entry equal to "+", the tile added in initData.
        imgList.remove("+");

        // The user id comes from SpUtils; the tags are sent in the adapter's current, possibly
        // dragged, order.
        ApiFactory.createApi().saveUserInfo(SpUtils.getInstance().getString("user_id"), avatarUrl, nicknameView.getText().toString(), sexView.getText().toString(), birthdayView.getText().toString(),
                signatureView.getText().toString(), imgList, tagAdapter.getData(), submitCallback);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
