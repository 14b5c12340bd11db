/*
 * Shows a list of red packets in an adapter built with false, with refresh and load-more turned
 * off. initView allocates the redPackets list and initData requests it. Both the network reply and
 * the onError fallback add entries to that list and then post RED_PACKETS, and onEvent reacts by
 * handing the list to the adapter. A tap on a packet's use button finishes the hosting activity
 * and posts USE_RED_PACKET.
 */
package com.cydaren.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.MockDataProvider;
import com.cydaren.team.R;
import com.cydaren.team.adapter.RedPacketsAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.RedPacketsModel;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the red packets of a code-1 reply. When onError runs, 15 locally generated entries are shown;
 * both through a RED_PACKETS event.
 */
public class RedPacketsFragment extends BaseFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private RedPacketsAdapter adapter = null;
    /**
     * Null until initView runs. The callbacks and loadRedPackets add to it, so initView must run
     * before the request from initData can return.
     */
    private ArrayList<RedPacketsModel> redPackets = null;

    public static RedPacketsFragment newInstance() {
        return new RedPacketsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setLayout(R.layout.fragment_my_red_packets);
        recyclerView = (RecyclerView) findView(R.id.rv_red_packets);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srlBaseHttpRecycler);
        // initView runs first so that redPackets and adapter exist before the request in initData
        // and the listeners in initListener use them.
        initView();
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        redPackets = new ArrayList<>();
        adapter = new RedPacketsAdapter(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        ApiFactory.createApi().getRedPackets(requestCallback);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (this.adapter.isSelectable()) {
                RedPacketsModel redPacket = this.adapter.getItem(position);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A tap on tv_to_use does something only when the adapter is not selectable.
            if (!this.adapter.isSelectable()) {
                RedPacketsModel redPacket = this.adapter.getItem(position);
                if (redPacket != null) {
                    if (view.getId() == R.id.tv_to_use) {    // 立即使用
                        // The host activity is finished before USE_RED_PACKET is posted.
                        // requireNonNull throws a NullPointerException if the fragment is no
                        // longer attached.
                        Objects.requireNonNull(getActivity()).finish();
                        EventBusUtils.post(new BusEvent(BusEvent.USE_RED_PACKET));
                    }
                }
            }
        });
    }

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);

        if (event.getAction().equals(BusEvent.RED_PACKETS)) {
            // A null or empty list leaves the adapter's data untouched, so an empty reply shows
            // nothing new.
            if (redPackets != null && redPackets.size() > 0) {
                adapter.setNewData(redPackets);
            }
        }
    }

    /**
     * Appends size generated entries, then posts a single RED_PACKETS event, so onEvent updates
     * the adapter once for the whole batch.
     */
    private void loadRedPackets(int size) {
        // 获取数据
        for (int i = 0; i < size; i++) {
            RedPacketsModel redPacket = new RedPacketsModel();
            // Both times are fixed constants shared by every generated entry.
            redPacket.setExpirationTime(-551470560L);
            redPacket.setTiem(-552470560L);
            // The name is the title from MockDataProvider at the index that randomIndex(9)
            // returns.
            redPacket.setName(MockDataProvider.getTitles().get(MockDataProvider.randomIndex(9)));
            // A new Random is made for each entry. nextDouble gives an amount in [0, 1), for
            // example 0.42.
            redPacket.setMoney(new Random().nextDouble());
            redPackets.add(redPacket);
        }

        // 发送事件
        EventBusUtils.post(new BusEvent(BusEvent.RED_PACKETS));
    }

    private StringCallback requestCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(context.getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jObj = new JSONObject(response.body());
                    String message = jObj.getString("message");
                    int code = jObj.getInt("code");
                    if (code == 1) {
                        // Entries are appended, not replaced. The list is not cleared here, so a
                        // second successful reply would add to the first.
                        redPackets.addAll(JsonUtils.parseList(jObj.getString("data"), RedPacketsModel.class));
                        // The update reaches the adapter through the event and onEvent, not by a
                        // direct adapter call.
                        EventBusUtils.post(new BusEvent(BusEvent.RED_PACKETS));
                    } else {
                        showToast(message);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), je.getMessage()});
                }
            } else {
                // A non-200 status shows an HttpErrorUtils message and adds nothing.
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            loadRedPackets(15);
        }
    };
}
