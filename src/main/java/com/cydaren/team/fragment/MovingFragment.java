package com.cydaren.team.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.CacheManager;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.DynamicDetailsActivity;
import com.cydaren.team.activity.PostedMovingActivity;
import com.cydaren.team.adapter.MovingAdapter;
import com.cydaren.team.base.AdapterCallbacks;
import com.cydaren.team.model.CommonModel;
import com.cydaren.team.model.GetimgModel;
import com.cydaren.team.model.MovingListModel;
import com.cydaren.team.model.UserInfo;
import com.cydaren.team.session.UserProfile;
import com.cydaren.team.session.UserSession;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.util.EventBusUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovingFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        AdapterCallbacks.OnItemChildClickListener {

    RecyclerView movingList;
    TextView postedText;

    RelativeLayout sendMessageLayout;
    TextView sendView;
    EditText messageEdit;
    SmartRefreshLayout refreshLayout;
    MovingAdapter adapter;
    Gson gson = new Gson();
    private int pendingIndex = 0;
    int page = 1;


    public static MovingFragment newInstance() {
        return new MovingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_moving);
        initViews();
        initData();
        onSetup();
        return rootView;
    }

    @Override
    public void initViews() {
        movingList = (RecyclerView) findView(R.id.rc_moving_list);
        postedText = (TextView) findView(R.id.tv_posted_moving);
        sendMessageLayout = (RelativeLayout) findView(R.id.rl_send_message);
        sendView = (TextView) findView(R.id.tv_send);
        messageEdit = (EditText) findView(R.id.et_message);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh);
        this.postedText.setOnClickListener(this::openPosted);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        movingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    hideKeyboard();
                    sendMessageLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    private void openPosted(View view) {
        Intent intent = new Intent(getActivity(), PostedMovingActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void initData() {
        adapter = new MovingAdapter(getActivity()) {
            @Override
            public void onReplyClick(CommonModel comment, int movingPostion, int commentPosition) {
                if (comment.getPl_id().equals(SpUtils.getInstance().getString("user_id"))) {
                    new androidx.appcompat.app.AlertDialog.Builder(MovingFragment.this.getActivity())
                            .setTitle("提示")
                            .setMessage("您确认要删除这条评论吗？")
                            .setPositiveButton("确定", (di, i) -> {
                                confirmReplyDelete(comment, movingPostion, commentPosition, di, i);
                            })
                            .setNegativeButton("取消", (di, i) -> {
                                dismissDialog(di, i);
                            }).show();
                } else {

                    UserProfile user = new UserProfile();
                    user.setUserId(adapter.getItem(movingPostion).getId());
                    user.setAvatar(comment.getPl_id());
                    user.setAge(movingPostion);
                    user.setEmail("1");
                    user.setIntro(comment.getPl_name());
                    EventBusUtils.post(user);


                }
            }

            private void confirmReplyDelete(CommonModel comment, int movingPostion, int commentPosition, DialogInterface di, int i) {
                deleteReply(comment, movingPostion, commentPosition);
            }

            private void dismissDialog(DialogInterface di, int i) {
                di.dismiss();
            }
        };

        movingList.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter.addChildClickListener(R.id.iv_delete_moving, this);
        adapter.addChildClickListener(R.id.iv_up, this);
        adapter.addChildClickListener(R.id.iv_comm, this);
        adapter.setOnItemClickListener(new AdapterCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                DynamicDetailsActivity.start(getActivity(), adapter.getData().get(position).getId());

            }
        });


        movingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        movingList.setAdapter(adapter);


        loadMoments();
    }

    @Subscribe
    public void onEvent(String notify) {
        if (notify.equals("refresh")) {
            page = 1;
            loadMoments();
        }


    }

    private void loadMoments() {
        OkGo.<String>get("http://api.example/complaint/selectAll").params("page", page).params("like_userId", SpUtils.getInstance().getString("user_id")).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                MovingListModel model = gson.fromJson(response.body(), MovingListModel.class);
                if (page == 1) {
                    adapter.clear();
                    adapter.setData(model.getData());
                    refreshLayout.finishRefresh();
                } else {
                    adapter.addData(model.getData());
                    refreshLayout.finishLoadMore();
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // 请求失败：结束刷新或加载，没加载到的那一页下次再取
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    page--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        loadMoments();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadMoments();

    }

    private void deleteComment(String id, int index) {
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("id", id);
        OkGo.<String>post("http://api.example/complaint/pldel").upJson(JsonUtils.toJson(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                GetimgModel model = new Gson().fromJson(response.body(), GetimgModel.class);
                if (model.getCode() == 1) {

                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    adapter.removeItem(index);

                }


            }
        });

    }


    @Override
    public void onSetup() {

    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View view, int position) {

        if (view.getId() == R.id.iv_delete_moving) {
            new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("您确认要删除这条朋友圈？")
                    .setPositiveButton("确定", (di, i) -> {
                        confirmDelete(position, di, i);
                    })
                    .setNegativeButton("取消", (di, i) -> {
                        dismissDialog(di, i);
                    }).show();
        }
        if (view.getId() == R.id.iv_up) {
            if (adapter.getItem(position).getIslike() == 0) {
                like(position);
            } else {
                unlike(position);
            }

        }
        if (view.getId() == R.id.iv_comm) {
            UserProfile user = new UserProfile();
            user.setUserId(adapter.getItem(position).getId());
            user.setAvatar(adapter.getItem(position).getUser_id());
            user.setAge(position);
            user.setEmail("0");

            EventBusUtils.post(user);

        }


    }

    private void confirmDelete(int position, DialogInterface di, int i) {
        deleteComment(adapter.getData().get(position).getId(), position);
    }

    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    private void like(final int position) {
        UserInfo currentUser = CacheManager.getInstance().getObject("login/getuser", UserInfo.getCREATOR());
        Map<String, String> map = new HashMap();
        map.put("dynamic_id", adapter.getItem(position).getId());
        map.put("be_userId", adapter.getItem(position).getUser_id());
        map.put("be_userName", adapter.getItem(position).getName());
        map.put("like_ImId", currentUser.getImid());
        map.put("like_userId", SpUtils.getInstance().getString("user_id"));
        map.put("like_userName", currentUser.getName());
        OkGo.<String>post("http://api.example/complaint/adddz").upJson(JsonUtils.toJson(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                adapter.getItem(position).setIslike(1);
                adapter.getItem(position).setDj_num(adapter.getItem(position).getDj_num() + 1);
                adapter.notifyItemChanged(position);


            }
        });

    }

    private void unlike(final int position) {
        UserInfo currentUser = CacheManager.getInstance().getObject("login/getuser", UserInfo.getCREATOR());
        Map<String, String> map = new HashMap();
        map.put("dynamic_id", adapter.getItem(position).getId());
        map.put("user_id", SpUtils.getInstance().getString("user_id"));
        OkGo.<String>post("http://api.example/complaint/deldz").upJson(JsonUtils.toJson(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                adapter.getItem(position).setIslike(0);
                adapter.getItem(position).setDj_num(adapter.getItem(position).getDj_num() - 1);
                adapter.notifyItemChanged(position);

            }
        });

    }


    @Override
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getActivity().getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserSession userSession) {
        MovingListModel.DataBean bean = adapter.getItem(userSession.getCount());
        CommonModel model = new CommonModel();
        model.setPl_name(userSession.getName());
        model.setText(userSession.getAvatar());
        model.setType((userSession.getType()));
        model.setBe_name(userSession.getToken());
        // 刚发出的评论是自己的：带上自己的 id 和服务器给的标记，可以点开删除
        model.setPl_id(SpUtils.getInstance().getString("user_id"));
        model.setFlag(userSession.getFlag());
        bean.getReply().add(model);
        adapter.notifyItemChanged(userSession.getCount());
    }

    private void deleteReply(CommonModel reply, int position, int replyPosition) {
        UserInfo currentUser = CacheManager.getInstance().getObject("login/getuser", UserInfo.getCREATOR());
        Map<String, String> map = new HashMap();
        map.put("id", adapter.getItem(position).getId());
        map.put("pl_id", SpUtils.getInstance().getString("user_id"));
        map.put("flag", reply.getFlag());
        OkGo.<String>post("http://api.example/complaint/deluserpl").upJson(JsonUtils.toJson(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                adapter.getItem(position).getReply().remove(replyPosition);
                adapter.notifyItemChanged(position);
            }
        });

    }


}
