// Stand-in for youth Banner 1.4 (not served): ViewPager carousel of images with title, page number, auto play and click callback.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每张图一页（由 ImageLoader 加载进新建的 ImageView），按间隔自动翻页，点图回调所在位置。
 * 只有应用用到的样式 3（数字指示加标题）：底部显示标题和右下角的“页码/总数”（指示位置 7，靠右）。
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final TextView titleView;
    private final TextView numView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private List<String> titles;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Past the last page this jumps straight back to page 0, so the carousel visibly
                // scrolls back to the start. The youth Banner library instead pads its pager with
                // copies of the first and last images, so auto play keeps moving forward in an
                // endless loop.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x88000000);
        titleView.setSingleLine(true);
        titleView.setPadding(padding, padding, padding * 6, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        numView.setPadding(padding, padding, padding, padding);
        addView(numView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** 图片地址（或 ImageLoader 能加载的任何对象），一张一页 */
    public Banner setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    /** 与图片一一对应的标题 */
    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    /** 应用只用样式 3，即本轮播图的样式 */
    public Banner setBannerStyle(int bannerStyle) {
        // The style argument is ignored, and this stub always shows the title bar plus the
        // "page/total" number. The library switches its indicator by style: none, dots, numbers,
        // or numbers or dots with a title.
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** 应用只用 7（靠右），页码本来就在右下角 */
    public Banner setIndicatorGravity(int type) {
        // The gravity argument is ignored, and the number stays in the bottom-right corner. The
        // library uses this value to place its indicator on the left, in the centre or on the
        // right.
        return this;
    }

    /** 翻页动画，见 {@link Transformer} */
    public Banner setBannerAnimation(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    /** 自动翻页间隔（毫秒） */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** 按当前设置生成各页并开始自动翻页 */
    public Banner start() {
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageLoader.displayImage(getContext(), images.get(i), page);
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        titleView.setVisibility(titles != null ? VISIBLE : GONE);
        showIndicator(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    private void showIndicator(int position) {
        titleView.setText(titles != null && position < titles.size() ? titles.get(position) : null);
        numView.setText((position + 1) + "/" + pages.size());
    }
}
