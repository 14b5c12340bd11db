/*
 * Shows each search keyword string as the text of one row; convert passes it to bindKeyword, which
 * a subclass can override, and the list is supplied later through the base adapter.
 */
package com.cydaren.team.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;

public class SearchKeywordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindKeyword(helper, item);
    }

    public SearchKeywordAdapter() {
        super(R.layout.item_rv_search_keyword);
    }

    protected void bindKeyword(BaseViewHolder helper, String item) {

        helper.setText(R.id.tvSearch, item);
    }

}
