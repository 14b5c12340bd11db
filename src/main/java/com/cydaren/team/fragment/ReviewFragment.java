/*
 * Replaces only initData from EvaluateFragment, feeding one user's received evaluations into the
 * adapter the parent set on its RecyclerView. The user id comes from the host activity's intent,
 * with the logged-in id from preferences as a fallback. The JSON body is parsed into EvaluateBean
 * before the list is replaced.
 */
package com.cydaren.team.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.EvaluateBean;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 个人资料页的“评价”标签：该用户收到的评价（evaluation/selectfindAll）。
 * 列表、行布局和图片排布沿用 EvaluateFragment；用户为资料页 intent 中的 "user_id"，没有时为当前登录用户。
 */
public class ReviewFragment extends EvaluateFragment {

    public static ReviewFragment newInstance() {
        return new ReviewFragment();
    }

    @Override
    public void initData() {
        String userId = requireActivity().getIntent().getStringExtra("user_id");
        // A missing extra and an empty string both fall back to the stored login id.
        if (TextCheckUtil.isEmpty(userId)) {
            userId = SpUtils.getInstance().getString("user_id");
        }
        ApiFactory.createApi().getUserEvaluations(userId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body that does not parse gives a null bean, which the check below skips.
                EvaluateBean bean = JsonUtils.fromJson(response.body(), EvaluateBean.class);
                // 只有 code 为 1 时才刷新列表
                if (bean != null && 1 == bean.getCode()) {
                    // The view is looked up when the response arrives; the cast relies on the
                    // parent having installed a BaseQuickAdapter, and setNewData replaces the
                    // whole list.
                    RecyclerView recyclerView = rootView.findViewById(R.id.rvBaseRecycler);
                    ((BaseQuickAdapter) recyclerView.getAdapter()).setNewData(bean.getData());
                }
            }
        });
    }

}
