// Stand-in for SmartRefreshLayout 1.0.5 (not served): pull-down refresh and load-more at the end around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 包住一个内容视图的刷新布局：内容在顶部时下拉超过 60dp 松手就刷新；内容滑到底部，
 * 或在底部上拉超过 60dp 松手，就加载更多。finishLoadMoreWithNoMoreData 之后直到下次刷新都不再加载更多。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final float triggerDistance;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View scrollTarget;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = 60 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** 收起头部，结束刷新 */
    @Override
    public void finishRefresh() {
        refreshing = false;
        setOffset(0);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    /** 结束加载，刷新之前不再加载更多 */
    @Override
    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    /** 成功与否都结束刷新 */
    public void finishRefresh(boolean success) {
        // The success flag is ignored here; the library passes it on so the header can show
        // whether the refresh failed.
        finishRefresh();
    }

    /** 成功与否都结束加载 */
    public void finishLoadMore(boolean success) {
        // The success flag is ignored here; the library passes it on so the footer can show
        // whether loading failed.
        finishLoadMore();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        View found = findScrollTarget(content);
        scrollTarget = found != null ? found : content;
        scrollTarget.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 向下滚到了底（且确实滚动过，不是一屏装得下的短列表）
                if (scrollY > oldScrollY && v.canScrollVertically(-1) && canPull(-1)) {
                    startLoadMore();
                }
            }
        });
    }

    /** 内容里真正滚动的视图：内容自身或它里面第一个列表/滚动视图 */
    private static View findScrollTarget(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findScrollTarget(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** dy 大于 0 为下拉（内容在顶部才能刷新），小于 0 为上拉（内容在底部才能加载） */
    private boolean canPull(float dy) {
        if (refreshing || loading) {
            return false;
        }
        return dy > 0 ? enableRefresh && !scrollTarget.canScrollVertically(-1)
                : enableLoadMore && !noMoreData && !scrollTarget.canScrollVertically(1);
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        setOffset(triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setOffset(float offset) {
        this.offset = offset;
        getChildAt(0).setTranslationY(offset);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && canPull(dy)) {
                downY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                setOffset(canPull(dy) ? dy / 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
                float pulled = offset;
                setOffset(0);
                if (pulled >= triggerDistance) {
                    startRefresh();
                } else if (-pulled >= triggerDistance) {
                    startLoadMore();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setOffset(0);
                break;
        }
        return true;
    }

    /** 在拉出的空白处写出当前状态 */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0) {
            canvas.drawText(refreshing ? "正在刷新..." : offset >= triggerDistance ? "释放立即刷新" : "下拉可以刷新",
                    getWidth() / 2f, offset / 2 + paint.getTextSize() / 3, paint);
        } else if (offset < 0) {
            canvas.drawText(-offset >= triggerDistance ? "释放立即加载" : "上拉加载更多",
                    getWidth() / 2f, getHeight() + offset / 2 + paint.getTextSize() / 3, paint);
        }
    }
}
