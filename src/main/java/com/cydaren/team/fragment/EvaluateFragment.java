/*
 * Lists the current user's evaluations. initView sets up a divided RecyclerView with an inner
 * adapter over the evaluates list. initData asks ApiFactory for the evaluations of the user_id
 * stored in SpUtils and, when the reply's code is 1, replaces the list and hands it to the
 * adapter. Each row binds an avatar, name, date and text, then lays out its pictures in rows of
 * four square thumbnails through addImages and setImageSize.
 */
package com.cydaren.team.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.EvaluateBean;
import com.cydaren.team.utils.AppUtils;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.ui.CircleImageView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EvaluateAdapter adapter;
    /**
     * Created at construction and passed to the adapter, so the adapter and initData work on the
     * same list.
     */
    private List<EvaluateBean.DataBean> evaluates = new ArrayList<>();
    /**
     * 实例化方法
     */
    public static EvaluateFragment newInstance() {
        EvaluateFragment fragment = new EvaluateFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_evaluate);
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

        // Uses findViewById rather than findView, but the result is likewise looked up in the
        // layout set just before.
        recyclerView = findViewById(R.id.rvBaseRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new EvaluateAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        ApiFactory.createApi().getUserEvaluations(SpUtils.getInstance().getString("user_id"), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                EvaluateBean evaluateBean = JsonUtils.fromJson(response.body(), EvaluateBean.class);
                // Only code 1 updates the list; any other code leaves the rows already shown as
                // they are.
                if (1 == evaluateBean.getCode()){
                    // Clearing first replaces the old rows instead of appending to them on a
                    // repeat load.
                    evaluates.clear();
                    evaluates.addAll(evaluateBean.getData());
                    adapter.setNewData(evaluates);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }
    /**
     * An inner, non-static class, so it can use the fragment's evaluates list and getActivity.
     */
    private class EvaluateAdapter extends BaseQuickAdapter<EvaluateBean.DataBean, BaseViewHolder> {

        public EvaluateAdapter() {
            super(R.layout.item_evaluate, evaluates);
        }

        @Override
        protected void convert(BaseViewHolder helper, EvaluateBean.DataBean item) {
            bind(helper, item);
        }

        protected void bind(BaseViewHolder holder, EvaluateBean.DataBean item) {
            CircleImageView ivAvatar = holder.getView(R.id.ivAvatar);
            // Loads the reviewer's image from the URL in eva_img into the round avatar view.
            ImageLoader2.loadImage(getActivity(), item.getEva_img(), ivAvatar);
            holder.setText(R.id.name,item.getEva_name());
            holder.setText(R.id.time,item.getDate());
            holder.setText(R.id.content,item.getText());
            LinearLayout linearLayout = holder.getView(R.id.layout_imag);
            // getImg is iterated directly in addImages, so each row needs a non-null picture list.
            addImages(getActivity(),linearLayout,item.getImg());
        }
    }

    private void addImages(Activity activity, LinearLayout layout, List<String> images){
        // Row views are recycled, so pictures from the row's earlier item must be removed before
        // new ones are added.
        layout.removeAllViews();
        LinearLayout linearLayout = null;
        for (int i = 0; i < images.size(); i++) {
            // 每行四张图片
            if (i%4 == 0){
                linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(linearLayout);
            }
            ImageView iv = new ImageView(activity);
            setImageSize(activity, iv);
            ImageLoader2.loadImage(activity, images.get(i), iv);
            linearLayout.addView(iv);
        }
    }

    /**
     * Width = (screen width − 20 × density − 15 × density) / 4, truncated to int. Example: a 1080
     * px screen at density 3 gives (1080 − 60 − 45) / 4 = 243.75, so 243 px. Height is set to the
     * same value, so each thumbnail is square.
     */
    public static void setImageSize(Activity activity, ImageView v) {
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(0, 0);
        lps.width = (int) ((AppUtils.getScreenWidth(activity) - (AppUtils.getDensity(activity) * 20) - (AppUtils.getDensity(activity) * 15)) / 4f);
        lps.height = lps.width;
        v.setLayoutParams(lps);
        // Padding is 10 raw pixels on each side, not scaled by density, and it sits inside the
        // computed size.
        v.setPadding(10, 10, 10, 10);
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
