// Stand-in for hongyang FlowLayout (not served): FlowLayout filled from a TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局，标签视图由 TagAdapter 逐个生成。
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 换掉现有标签，按适配器的数据依次加入标签视图 */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.datas.length; i++) {
            addView(adapter.getView(this, i, adapter.datas[i]));
        }
    }
}
