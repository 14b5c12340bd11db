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

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.b_2;
import com.scwang.smartrefresh.layout.d.d;
import com.scwang.smartrefresh.layout.d.e;

/**
 * 包住一个内容视图的刷新布局：内容在顶部时下拉超过 60dp 松手就刷新；内容滑到底部，
 * 或在底部上拉超过 60dp 松手，就加载更多。finishLoadMoreWithNoMoreData 之后直到下次刷新都不再加载更多。
 * 方法名沿用代码里的混淆名：a(d)/a(b_2)/a(e) 设监听，a(boolean)/b(boolean) 开关加载更多/刷新，
 * g/h/i 与 s/t 结束刷新或加载。
 */
public class SmartRefreshLayout extends FrameLayout implements l {

    private final float triggerDistance;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View scrollTarget;
    private d refreshListener;
    private b_2 loadMoreListener;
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

    /** setOnRefreshListener */
    public void a(d listener) {
        refreshListener = listener;
    }

    /** setOnLoadMoreListener */
    public void a(b_2 listener) {
        loadMoreListener = listener;
    }

    /** setOnRefreshLoadMoreListener */
    public void a(e listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** setEnableLoadMore */
    public void a(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** setEnableRefresh */
    public void b(boolean enabled) {
        enableRefresh = enabled;
    }

    /** finishRefresh：收起头部，结束刷新 */
    public void g() {
        refreshing = false;
        setOffset(0);
    }

    /** finishLoadMore */
    public void h() {
        loading = false;
    }

    /** finishLoadMoreWithNoMoreData：结束加载，刷新之前不再加载更多 */
    public void i() {
        loading = false;
        noMoreData = true;
    }

    /** finishRefresh(success)；成功与否都结束刷新 */
    public void s(boolean success) {
        g();
    }

    /** finishLoadMore(success)；成功与否都结束加载 */
    public void t(boolean success) {
        h();
    }

    @Override
    public void A() {
        i();
    }

    @Override
    public void B() {
        h();
    }

    @Override
    public void C() {
        g();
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
            refreshListener.b(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.a(this);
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
