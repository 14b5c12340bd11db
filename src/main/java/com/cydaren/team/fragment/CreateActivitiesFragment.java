/*
 * Builds an activity editor screen: a cover image, a title taken from the arguments, and a
 * vertical list of content blocks shown by ActivitiesCreateAdapter. initView creates the models
 * list and the adapter over it. initData seeds one empty type-0 block. initListener sends the
 * three insert buttons and the cover to onInsertClick. That method appends a type-2 block for the
 * title button, a type-1 block with an image URL for the image button, or a type-0 block for the
 * text button.
 */
package com.cydaren.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.team.adapter.ActivitiesCreateAdapter;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateActivitiesFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the string that initView puts into titleView.
     */
    private static final String ARG_EDITOR = "is_editor_activities";

    ImageView coverView;
    TextView titleView;
    RecyclerView recyclerView;

    private int index;

    private ActivitiesCreateAdapter adapter = null;
    /**
     * The list handed to the adapter in initView; onInsertClick later reassigns it from
     * adapter.getData().
     */
    private ArrayList<ActivitiesCreateModel> models = null;

    /**
     * 实例化方法
     */
    public static CreateActivitiesFragment newInstance(String title) {
        CreateActivitiesFragment fragment = new CreateActivitiesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EDITOR, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_create_activities);
        // The order matters: initData adds to the models list that initView creates, and
        // initListener uses the adapter that initView builds.
        initView();
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initView() {
        coverView = findView(R.id.iv_cover);
        titleView = findView(R.id.tv_title);
        recyclerView = findView(R.id.recycler_view);

        // Without arguments the title view keeps its layout text.
        if(getArguments() != null){
            titleView.setText(getArguments().getString(ARG_EDITOR));
        }

        models = new ArrayList<>();

        // The adapter is built over the models list itself, which is the list initData adds the
        // seed block to.
        adapter = new ActivitiesCreateAdapter(models);
        adapter.openLoadAnimation();
        // A vertical, non-reversed list, so blocks appear top to bottom in insertion order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The list starts with one block of type 0 holding empty text, the same type the text
        // button appends.
        models.add(new ActivitiesCreateModel(0,""));
    }

    @Override
    public void initListener() {
        // All four clickable views share onInsertClick, which tells them apart by view id.
        findView(R.id.fl_insert_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInsertClick(v);
            }
        });

        findView(R.id.fl_insert_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInsertClick(v);
            }
        });

        findView(R.id.fl_insert_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInsertClick(v);
            }
        });
        findView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInsertClick(v);
            }
        });
        // Returning false leaves the long press unconsumed, so it has no effect here.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
    }


    /**
     * 点击插入添加Item
     */
    public void onInsertClick(View v){
        // Re-reads the adapter's data so models.size() is the current block count. The cast
        // assumes that data is an ArrayList.
        models = (ArrayList<ActivitiesCreateModel>) adapter.getData();
        switch (v.getId()) {
            case R.id.fl_insert_title :
                // Inserting at models.size() appends after the last block; with only the seed
                // block present, size is 1 and the new block goes to index 1.
                adapter.insertItem(models.size(), new ActivitiesCreateModel(2,"测试标题1测试标题1测试标题1测试标题1测试标题1测试标题1"));
                break;
            case R.id.fl_insert_img :
                // A type-1 block carries an image URL as its content.
                adapter.insertItem(models.size(), new ActivitiesCreateModel(1,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545227259838&di=a194cae313ee3e8e7004caaf1b87e880&imgtype=" +
                        "0&src=http%3A%2F%2Fimg3.duitang.com%2Fuploads%2Fitem%2F201511%2F12%2F20151112181930_jTnNX.jpeg"));
                break;
            case R.id.fl_insert_text :
                adapter.insertItem(models.size(), new ActivitiesCreateModel(0,"测试数据1"));
                break;
            // A tap on the cover matches this case and changes nothing.
            case R.id.iv_cover :
                break;
        }
    }


    /**
     * Uses the same reply handling as the other create fragments: "code" 1 means success with no
     * action, other codes show "message", and non-200 HTTP codes show a mapped error.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("message");
                    int status = jsonObject.getInt("code");
                    if (1 == status) {

                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                // The HTTP status code is mapped to a readable message before the toast.
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToastRes(R.string.dl_server_err);
        }
    };
}
