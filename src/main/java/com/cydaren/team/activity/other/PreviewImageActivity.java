/*
 * Shows a list of image URLs as a swipeable, zoomable gallery, with a row of dots and a title that
 * track the current picture. Callers build the launch Intent with createIntent. initView reads the
 * list and start index, closes the screen at once if they are unusable, builds one dot per image,
 * and attaches a pager adapter that creates a PhotoView for each page as it is needed. A
 * page-change listener keeps the dots and title in step, and a tap on a photo or on the pager
 * closes the screen.
 */
package com.cydaren.team.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.cydaren.team.R;
import com.cydaren.team.widget.HackyViewPager;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 类描述：图片查看
 */
public class PreviewImageActivity extends BaseActivity {
    /**
     * Extra keys written by createIntent and read back in initView; a caller that builds its own
     * Intent must use these same keys.
     */
    public static final String EXTRA_IMAGE_LIST = "image_list"; //图片集合
    public static final String EXTRA_POSITION = "pos_tion"; //图片位置
    private PreviewPagerAdapter adapter;
    HackyViewPager viewPager;
    LinearLayout indicatorLayout;
    /**
     * One dot per image, where index i belongs to pager page i; filled in initView and read by the
     * page-change listener.
     */
    private ImageView[] indicators = null;

    /**
     * The position must be a valid index into array, or initView closes the screen straight away.
     */
    public static Intent createIntent(Context context, int position, ArrayList<String> array) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, array);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero animation resources turn off the window transition, here and in onPause and finish,
        // so the gallery opens and closes without a slide.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // With no position extra the gallery starts at 0; a missing list, or a position at or past
        // its end (3 images and position 3), closes the screen.
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        final ArrayList<String> array = intent.getStringArrayListExtra(EXTRA_IMAGE_LIST);
        if (array == null || array.size() <= position) {
            finish();
            return;
        }
        List<View> views = new ArrayList<>();
        // The array is sized to the list, so its length always equals the adapter count used by
        // the listener.
        indicators = new ImageView[array.size()];
        for (int i = 0; i < array.size(); i++) {
            indicators[i] = new ImageView(context);
            indicators[i].setBackgroundResource(R.drawable.circular_alpha);
            // Each dot is a 10dp square with a 10dp right gap; the bottom margin of 2 is in raw
            // pixels, since setMargins takes pixels.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 10));
            layoutParams1.setMargins(0, 0, DensityUtils.dp2px(context, 10), 2);
            indicators[i].setLayoutParams(layoutParams1);
            // Dot 0 starts highlighted; a start position other than 0 moves the highlight once
            // setCurrentItem selects that page.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.circular_white);
            }
            indicatorLayout.addView(indicators[i]);
        }
        // The adapter shares the same URL list that the listener uses for the total in the title.
        adapter = new PreviewPagerAdapter(context, views, array);
        viewPager.setAdapter(adapter);
        // The listener is attached before setCurrentItem, so the jump to a non-zero start page
        // already updates the dots and the title.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selectedPage) {
                // 选中当前页面
                for (int j = 0; j < indicators.length; j++) {
                    // Highlights dot selectedPage and dims all the others. The title shows selectedPage + 1 of the
                    // total, so index 2 of 5 images reads 3 and 5.
                    indicators[selectedPage].setBackgroundResource(R.drawable.circular_white);
                    // Every dot except the selected one is dimmed, which clears the highlight left
                    // on the page that was shown before.
                    if (selectedPage != j) {
                        indicators[j].setBackgroundResource(R.drawable.circular_alpha);
                    }
                }
                Objects.requireNonNull(tvTitle).setText(String.format(getString(R.string.picture_preview_number), selectedPage + 1, array.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动的状态发生改变。
            }
        });
        viewPager.setCurrentItem(position);
        // The title is set here as well, because a start position of 0 matches the pager's current
        // item and the listener is not called for it.
        Objects.requireNonNull(tvTitle).setText(String.format(getString(R.string.picture_preview_number), position + 1, array.size()));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // A click on the pager closes the gallery; taps on a photo are handled by its own listener
        // in the adapter.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Builds pages from the URL list, creating a new PhotoView for each page it is asked for and
     * removing it again when the pager discards it.
     */
    private class PreviewPagerAdapter extends PagerAdapter {
        private List<View> views;
        private Context context;
        private ArrayList<String> imageUrls;

        public PreviewPagerAdapter(Context context, List<View> views, ArrayList<String> imageUrls) {
            this.context = context;
            this.views = views;
            this.imageUrls = imageUrls;
        }

        /**
         * 得到图片的总数
         */
        @Override
        public int getCount() {
            // The page count comes from the URL list, not from the views list.
            return imageUrls.size();
        }

        /**
         * 是否同一张图片
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view returned by instantiateItem is also its key, so identity comparison is
            // enough to match them.
            return view == object;
        }

        /**
         * 初始化一个View(ImageView就是一个View)
         * 把它添加到ViewPager中并把它返回
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return instantiateView(container, position);
        }

        @NonNull
        public View instantiateView(@NonNull ViewGroup container, int position) {
            // Glide loads the URL for this index into a fresh zoomable view, and the view is added
            // to fill the pager.
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(context).load(imageUrls.get(position)).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // A single tap on the picture closes the gallery, just like a click on the
                    // pager.
                    finish();
                }
            });
            return photoView;
        }

        /**
         * 销毁一个页面，其实就是从ViewPager中移除一个View
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the PhotoView itself, so removing it from the container is enough
            // to free the page.
            container.removeView((View) object);
        }
    }
}
