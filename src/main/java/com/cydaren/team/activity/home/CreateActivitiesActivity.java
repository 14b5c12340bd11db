/*
 * Screen for composing an activity post: a cover image, a title, a remark and an ordered list of
 * text, heading and image blocks shown in a RecyclerView. Each block is created or edited on
 * another screen started for a result, and onActivityResult routes each request code to a handler
 * that inserts, updates or removes adapter rows. Picking or resuming a cover puts its local path
 * at index 0 of imagePaths and starts an upload whose callback stores the returned URL in
 * coverUrl. Sorting and scrolling go through bus events handled in onEvent. onForwardClick passes
 * the title, cover URL, text blocks, image paths and remark to the next screen, and the save
 * button appends the cover path and title to a cached draft list.
 */
package com.cydaren.team.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.team.adapter.ActivitiesCreateAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.cache.DataCache;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.team.model.SaveTheDraft;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EditTextUtil;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain: 新建活动
 */
public class CreateActivitiesActivity extends BaseActivity implements View.OnClickListener{

    private static final String EXTRA_IS_EDITOR_ACTIVITIES = "is_editor_activities";

    /**
     * Keys written by buildCoverIntent and read back in initView to resume a draft.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_IMAGE_URL = "image_url";

    ImageView coverImage;
    EditText remarkEdit;
    TextView addCoverText;
    TextView saveButton;
    FrameLayout updateCoverLayout;
    RecyclerView recyclerView;
    LinearLayout baseLayout;
    NestedScrollView scrollView;
    EditText titleEdit;
    FrameLayout insertTextLayout;
    FrameLayout insertImageLayout;
    FrameLayout insertTitleLayout;

    /**
     * Index 0 holds the cover's local path once a cover is picked or resumed; later entries are
     * body images in the order they were picked. The draft save reads index 0 and the forward
     * screen receives the whole list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ActivitiesCreateAdapter adapter = null;
    /**
     * Backs the adapter and gives the insertion index for new text and heading rows; onClick
     * reassigns it to the adapter's current data list.
     */
    private ArrayList<ActivitiesCreateModel> models = null;
    // 当前点击的位置
    private int clickedPosition = -1;
    // 封面url
    private String coverUrl = null;

    // 不为null，表示草稿
    private String coverPath = null;
    /**
     * Filled from the draft extras in initView; both stay null when the screen is opened through
     * buildEditorIntent.
     */
    private String titleText = null;

    /**
     * Scroll requests are posted here so they run after the current event has finished, once the
     * adapter has had a chance to apply its row changes.
     */
    Handler handler = new Handler();

    /**
     * Starts a fresh editor; the boolean is stored under EXTRA_IS_EDITOR_ACTIVITIES.
     */
    public static Intent buildEditorIntent(Context context, boolean isEditor) {
        Intent intent = new Intent(context, CreateActivitiesActivity.class);
        intent.putExtra(EXTRA_IS_EDITOR_ACTIVITIES, isEditor);
        return intent;
    }

    // 从草稿继续编辑
    public static Intent buildCoverIntent(Context context, String title, String imgURL) {
        // Carries a draft's title and local cover path, which initView reads to prefill the
        // screen.
        Intent intent = new Intent(context, CreateActivitiesActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IMAGE_URL, imgURL);
        return intent;
    }



    /**
     * initView must run before initListener, because the listeners are attached to views and to
     * the adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activities);
        initView();
        initData();
        initListener();
    }


    @Override
    public void initView() {
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        remarkEdit = (EditText)findView(R.id.et_remark);
        addCoverText = (TextView) findViewById(R.id.tv_add_cover);
        saveButton = (TextView) findViewById(R.id.save);
        updateCoverLayout = (FrameLayout) findViewById(R.id.fl_update_cover);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        baseLayout = (LinearLayout) findViewById(R.id.ll_base);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        titleEdit = (EditText) findViewById(R.id.et_title);
        insertTextLayout = (FrameLayout) findViewById(R.id.fl_insert_text);
        insertImageLayout = (FrameLayout) findViewById(R.id.fl_insert_img);
        insertTitleLayout = (FrameLayout) findViewById(R.id.fl_insert_title);

        // 从草稿箱跳转
        if (getIntent()!=null){
            // With no draft extras both values are null, so the title stays empty and no cover is
            // loaded or uploaded.
            coverPath = getIntent().getStringExtra(EXTRA_IMAGE_URL);
            titleText = getIntent().getStringExtra(EXTRA_TITLE);
            titleEdit.setText(titleText);
            Log.e("==========","======coverPaht==="+coverUrl);
            // Opening from a draft re-uploads the stored local file. coverUrl is only set once
            // that upload succeeds, and onForwardClick refuses to continue without it. The resumed
            // cover stands at index 0 of imagePaths, where a picked cover stands.
            if (!TextUtils.isEmpty(coverPath)){
                imagePaths.add(coverPath);
                updateCoverLayout.setVisibility(View.VISIBLE);
                addCoverText.setVisibility(View.GONE);
                ImageLoader2.load(context, "file://" + coverPath, coverImage);
                // The upload result arrives in uploadCallback, which sets coverUrl.
                ApiFactory.createApi().uploadImage(coverPath,uploadCallback);
            }
        }

        // Clears the toolbar title; requireNonNull throws if the base class has not provided
        // toolbarText.
        Objects.requireNonNull(toolbarText).setText("");

        models = new ArrayList<>();

        // The adapter starts empty; rows are added only through onActivityResult and the sort
        // event.
        adapter = new ActivitiesCreateAdapter(models);
        adapter.openLoadAnimation();
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        coverImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        addCoverText.setOnClickListener(this);
        insertTextLayout.setOnClickListener(this);
        insertImageLayout.setOnClickListener(this);
        insertTitleLayout.setOnClickListener(this);
        // 点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeat taps so one row cannot open two editor screens.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (CreateActivitiesActivity.this.adapter == null) {
                    return;
                }
                // Recorded before launching so the result handlers know which row to update or
                // remove when the screen returns.
                clickedPosition = position;
                ActivitiesCreateModel myContentModel = CreateActivitiesActivity.this.adapter.getItem(position);

                if (myContentModel != null) {
                    // Type 0 rows are text blocks, type 2 rows are headings and type 1 rows are
                    // images, each with its own request code.
                    if (myContentModel.getType() == 0) {
                        //跳转添加文字页面
                        startActivityForResult(CreateContentActivity.newIntent(context, myContentModel, true), 183);

                    } else if (myContentModel.getType() == 2) {
                        startActivityForResult(CreateTitleActivity.createIntent(context, myContentModel, true), 182);
                    } else if (myContentModel.getType() == 1) {
                        startActivityForResult(ImagePreviewActivity.createIntent(context, myContentModel.getContent()), 186);
                    }
                }

            }
        });

        baseLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching empty space moves focus from the edit fields to the container and hides
                // the keyboard.
                baseLayout.setFocusable(true);
                baseLayout.setFocusableInTouchMode(true);
                baseLayout.requestFocus();
                KeyboardUtils.hideKeyboard(CreateActivitiesActivity.this);
                // Returning false leaves the touch unconsumed, so child views still receive it.
                return false;
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The fast-click guard applies to every button routed through this method.
        if (ClickUtils.isFastClick()) {
            return;
        }
        KeyboardUtils.hideKeyboard(CreateActivitiesActivity.this);
        baseLayout.setFocusable(true);
        baseLayout.setFocusableInTouchMode(true);
        // Resyncs the field with the adapter's list before any branch uses it.
        models = (ArrayList<ActivitiesCreateModel>) adapter.getData();
        switch (v.getId()){
            case R.id.iv_cover:
            case R.id.tv_add_cover: // 上传封面
                // Single-selection, compressed picker; the chosen image returns with request code
                // 181 and replaces the cover.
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
            case R.id.fl_insert_text: //- 添加文字
                //跳转添加文字页面
                startActivityForResult(CreateContentActivity.newIntent(context, null, false), 184);

                break;
            case R.id.fl_insert_img: // 添加图片
                // Body images need the cover in place first, since a later cover pick replaces
                // whatever sits at index 0 of imagePaths; without this check the first body image
                // would be taken as the cover.
                if(imagePaths.size()<1){
                    ShortToast.show("请先上传封面");
                    return;
                }
                // Multi-selection picker; each chosen image becomes a type 1 row under request
                // code 179.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .compress(true)
                        .previewEggs(true)
                        .forResult(179);
                break;
            case R.id.fl_insert_title: // 标题

                startActivityForResult(CreateTitleActivity.createIntent(context, null, false), 185);
                break;
            case R.id.save: //保存草稿箱
                // A draft needs both a cover path and a non-blank title; the same toast text is
                // shown for either missing value.
                if(imagePaths.size()<1){
                    ShortToast.show("请上传封面后保存");
                    return;
                }
                if(TextUtils.isEmpty(titleEdit.getText().toString().trim())){
                    ShortToast.show("请上传封面后保存");
                    return;
                }
                // Drafts live under the cache key "save" as a list of SaveTheDraft holding the
                // cover's local path and trimmed title.
                ArrayList<SaveTheDraft> store= (ArrayList<SaveTheDraft>) DataCache.get(this).getAsObject("save");
                DataCache dataCache=DataCache.get(this);
                if(store!=null){
                    // Each save appends a new entry, so saving the same post twice stores two
                    // drafts.
                    store.add(new SaveTheDraft(imagePaths.get(0),titleEdit.getText().toString().trim()));
                    dataCache.put("save",store);
                }else{
                    ArrayList<SaveTheDraft> storeData=new ArrayList<>();
                    storeData.add(new SaveTheDraft(imagePaths.get(0),titleEdit.getText().toString().trim()));
                    dataCache.put("save",storeData);
                }
                ShortToast.show("保存成功");
                break;
        }
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);

        // SCROLL_BOTTOM follows new or edited rows; SORTED_CONTENT replaces the rows and jumps to
        // the top; CLOSE_CREATE closes this screen.
        if (event.getKey().equals(BusEvent.SCROLL_BOTTOM)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }else if (event.getKey().equals(BusEvent.SORTED_CONTENT)){
            // An empty or null sorted list leaves the current rows in place, but the scroll to top
            // still runs.
            ArrayList<ActivitiesCreateModel> newModels = (ArrayList<ActivitiesCreateModel>) event.getData();
            if (newModels != null && newModels.size() > 0) {
                adapter.setNewData(newModels);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }else if (event.getKey().equals(BusEvent.CLOSE_CREATE)){
            finish();
        }else if (!event.getKey().equals(BusEvent.TITLE_CHANGED) && event.getKey().equals(BusEvent.TEXT_CHANGED)) {
            String newText = (String) event.getData();
            if (!TextCheckUtil.isEmpty(newText)) {
                EventBusUtils.post(new BusEvent(BusEvent.SCROLL_BOTTOM));
            }
        }

    }

    /**
     * 接口回调
     */
    private StringCallback uploadCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // The raw body is logged before any status check.
            Logger.debug(getString(R.string.okgo), response.body());
            dismissLoading();
            // The body is parsed only when response.code() returns 200. coverUrl is set only when the
            // JSON "code" is 1 and "data" is a non-empty string. A missing key throws
            // JSONException, which is logged without a toast.
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String url = jsonObject.getString("data");
                    //url返回为空上传失败
                    if (code == 1 && url!=null && !url.isEmpty()) {
                        coverUrl = url;
                    }else  {
                        // On failure coverUrl keeps whatever an earlier upload set, or stays null
                        // if none succeeded.
                        ToastUtil.getInstance().show("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            }else {
                ToastUtil.getInstance().show("上传失败");
            }
        }

        @Override
        public void onError(Response<String> response) {
            // Network or server errors leave coverUrl unchanged and show the same failure toast.
            super.onError(response);
            dismissLoading();
            ToastUtil.getInstance().show("上传失败");
        }
    };

    /**
     * Rebuilt from scratch on each forward click.
     */
    ArrayList<String> contentList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectMedias;
        String path = "";
        // Each branch needs the result code to equal the request code, except the two picker
        // branches, which expect RESULT_OK.
        if (requestCode == 184 && resultCode == 184) { // 新建文字内容
            handleNewContent(data);
        } else if (requestCode == 183 && resultCode == 183) { // 编辑文字
            handleEditedContent(data);
        } else if (requestCode == 185 && resultCode == 185) { // 新建标题
            handleNewTitle(data);
        } else if (requestCode == 182 && resultCode == 182) { // 修改标题
            handleEditedTitle(data);
        } else if (requestCode == 186 && resultCode == 186) { // 预览图片
            imagePaths.remove(adapter.getItem(clickedPosition).getContent().replace("file://", ""));
            adapter.removeItem(clickedPosition);
        } else if (requestCode == 187 && resultCode == 187) { // 排序
            handleSortResult(data);
        } else if (requestCode == 181 && resultCode == Activity.RESULT_OK) { // 选择上传封面
            // Only the first selected item is used, since the cover picker runs in single mode.
            selectMedias = PictureSelector.obtainMultipleResult(data);
            if (selectMedias != null && selectMedias.size() > 0) {
                LocalMedia media = selectMedias.get(0);
                media.getMimeType();
                // A cropped but uncompressed image uses its crop path, any compressed image uses
                // its compress path, and all others use the original path.
                if (media.isCut() && !media.isCompressed()) {
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    path = media.getCompressPath();
                } else {
                    path = media.getPath();
                }
                if (TextCheckUtil.isEmpty(path)) return;

                //1. 选择图片上传 显示封面布局
                updateCoverLayout.setVisibility(View.VISIBLE);
                addCoverText.setVisibility(View.GONE);
                ImageLoader2.load(context, "file://" + path, coverImage);

                //2. 保存图片路径
                if(imagePaths.size()>=1){
                    imagePaths.remove(0);
                    imagePaths.add(0,path);
                }else {
                    imagePaths.add(0,path);
                }

                //3. 请求接口上传图片
                ApiFactory.createApi().uploadImage(path,uploadCallback);
            }
        } else if (requestCode == 179 && resultCode == Activity.RESULT_OK) { // 选择上传图片
            // Each picked image is appended to imagePaths and shown as a type 1 row, in selection
            // order.
            selectMedias = PictureSelector.obtainMultipleResult(data);
            if (selectMedias != null && selectMedias.size() > 0) {
                for (int i = 0; i<selectMedias.size(); i++) {
                    LocalMedia media = selectMedias.get(i);
                    media.getMimeType();
                    if (media.isCut() && !media.isCompressed()) {
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                    // An empty path ends the loop; images handled before it stay in the list and
                    // the adapter.
                    if (TextCheckUtil.isEmpty(path)) return;
                    //图片加入集合中
                    imagePaths.add(path);

                    //添加显示数据源
                    ActivitiesCreateModel model = new ActivitiesCreateModel(1, "file://" + path);
                    adapter.addData(model);
                }
            }
        }
    }

    /**
     * 新增文字内容回调
     * @param data
     */
    private void handleNewContent(Intent data) {
        // New text blocks are appended at models.size(), the end of the list.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ActivitiesCreateModel model = bundle.getParcelable("content_new");
            if (model != null) {
                adapter.insertItem(models.size(), model);
                EventBusUtils.post(new BusEvent(BusEvent.SCROLL_BOTTOM));
            }
        }
    }

    /**
     * 修改文字内容回调
     * @param data
     */
    private void handleEditedContent(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ActivitiesCreateModel model = bundle.getParcelable("content_edite");
            if (model != null) {
                // Replaces the row tapped in onItemClick; a null model instead removes that row.
                adapter.updateItem(clickedPosition, model);

                EventBusUtils.post(new BusEvent(BusEvent.SCROLL_BOTTOM));
            } else {
                //删除这一行
               // A null model from the text screen means the row is deleted rather than updated.
               adapter.removeItem(clickedPosition);
            }
        }
    }

    /**
     * 创建标题回调
     * @param data
     */
    private void handleNewTitle(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ActivitiesCreateModel model = bundle.getParcelable("title_new");
            if (model != null) {
                // New headings are appended at the end like text blocks; a null model removes the
                // row at clickedPosition.
                adapter.insertItem(models.size(), model);
                EventBusUtils.post(new BusEvent(BusEvent.SCROLL_BOTTOM));
            } else {
                //删除这一行
                adapter.removeItem(clickedPosition);
            }
        }
    }

    /**
     * 修改标题回调
     * @param data
     */
    private void handleEditedTitle(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ActivitiesCreateModel model = bundle.getParcelable("title_edite");
            if (model != null) {
                // Updates the heading tapped in onItemClick.
                adapter.updateItem(clickedPosition, model);
                EventBusUtils.post(new BusEvent(BusEvent.SCROLL_BOTTOM));
            } else {
                // A null model from the title screen removes the clicked row.
                adapter.removeItem(clickedPosition);
                //删除这一行
            }
        }
    }


    /**
     * 排序结果处理
     * @param data
     */
    private void handleSortResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // This local list shadows the field; it is only passed on through the bus event.
            ArrayList<ActivitiesCreateModel> models = bundle.getParcelableArrayList(SortActivitiesActivity.RESULT_DATA_KEY);
            if (models != null && models.size() > 0) {
                // The rows are replaced in onEvent on receiving SORTED_CONTENT, not here.
                EventBusUtils.post(new BusEvent(BusEvent.SORTED_CONTENT, models));
            }
        }
    }

    /**
     * The title, uploaded cover URL and remark are checked in that order, and the first one
     * missing stops with a toast.
     */
    @Override
    public void onForwardClick(View v) {
        //跳转活动保存类型页面
        if(EditTextUtil.getText(titleEdit).isEmpty()) {
            ToastUtil.getInstance().show("请填写活动标题");
            return;
        }
        if(TextUtils.isEmpty(coverUrl)) {
            ToastUtil.getInstance().show("请上传封面");
            return;
        }
        if(TextUtils.isEmpty(remarkEdit.getText().toString())) {
            ToastUtil.getInstance().show("请简单的描述一下活动内容~");
            return;
        }

        // The published texts follow the editor: contentList is the cover URL, then the text and
        // heading blocks in the editor's order. imagePaths is passed as it stands.
        contentList.clear();
        // For example, with coverUrl U and rows [text "A", image, heading "B"], contentList
        // becomes [U, "A", "B"]; image rows reach the next screen only through imagePaths.
        contentList.add(coverUrl);
        for (ActivitiesCreateModel model : adapter.getData()) {
            if (model.getType() != 1) {
                contentList.add(model.getContent());
            }
        }
        // The title and remark are read from the fields at this moment, not from the draft values
        // loaded in initView.
        openActivity(ActivitesSelecteTypeActivity.newIntent(context, EditTextUtil.getText(titleEdit),contentList,imagePaths,remarkEdit.getText().toString()));
    }

    /**
     * 排序
     * @param v
     */
    public void onSortClick(View v) {
        // With no rows there is nothing to reorder, so the sort screen is not opened.
        if (adapter == null) return;
        ArrayList<ActivitiesCreateModel> models = (ArrayList<ActivitiesCreateModel>) adapter.getData();
        if (models.size() == 0) return;
        // The sort screen returns with request code 187, which goes to handleSortResult.
        startActivityForResult(SortActivitiesActivity.newIntent(context, models), 187);
    }

    @Override
    public Activity getActivity() {
        // Gives the base class this activity as its Activity.
        return CreateActivitiesActivity.this;
    }
}
