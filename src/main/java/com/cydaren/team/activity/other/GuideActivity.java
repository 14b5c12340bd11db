/*
 * Runs the first-launch guide: full-screen portrait pages in a ViewPager, a row of dot indicators,
 * and a start button that appears only on the last page. setupPages builds one ImageView page and
 * one dot for each drawable in guideImages. The page count, dot count and last-page index
 * therefore all follow from that array. enterApp stores the guide flag and picks the next screen
 * from the login state and the profile flag. It then finishes this activity.
 */
package com.cydaren.team.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.MainActivity2;
import com.cydaren.team.adapter.ViewPagerAdapter;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.DensityUtils;

import java.util.ArrayList;

public class GuideActivity extends Activity {


    public static Intent createIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }

    ViewPager viewPager;
    LinearLayout indicatorLayout;
    TextView startButton;

    /**
     * Holds one dot per page, at the same index as its page. It is filled in setupPages and read
     * on every page change.
     */
    private ImageView[] indicatorImages = null;

    /**
     * The order of this array is the page order; adding an entry adds both a page and a dot.
     */
    private int[] guideImages = new int[]{R.drawable.guide_image_1, R.drawable.guide_image_2, R.drawable.guide_image_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
        startButton = (TextView) findViewById(R.id.start_Button);
        findViewById(R.id.start_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });
        setupPages();
    }

    private void setupPages() {
        ArrayList<View> views = new ArrayList<>();
        indicatorImages = new ImageView[guideImages.length];

        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(guideImages[i]);
            views.add(imageView);
            indicatorImages[i] = new ImageView(this);
            indicatorImages[i].setBackgroundResource(R.drawable.circular_alpha);
            // Each dot is 10 dp square with a 10 dp right margin. The 2 in the bottom margin is
            // passed to setMargins without dp conversion, so it is raw pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10));
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(this, 10), 2);
            indicatorImages[i].setLayoutParams(layoutParams);
            // The first dot starts filled because the pager opens on page 0. The change listener
            // added below only reacts to later selections.
            if (i == 0) {
                indicatorImages[i].setBackgroundResource(R.drawable.circular_white);
            }
            indicatorLayout.addView(indicatorImages[i]);
        }

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three images the start button becomes visible only at position 2 and is
                // hidden on every other page.
                if (position == indicatorImages.length - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.INVISIBLE);
                }

                // Each pass marks the selected dot white and every other dot translucent. For
                // example, selecting page 1 leaves dot 1 white and dots 0 and 2 translucent.
                for (int i = 0; i < indicatorImages.length; i++) {
                    indicatorImages[position].setBackgroundResource(R.drawable.circular_white);
                    if (position != i) {
                        indicatorImages[i].setBackgroundResource(R.drawable.circular_alpha);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void enterApp() {
        // Repeated taps are dropped, so only one next screen is started.
        if (ClickUtils.isFastClick()) return;
        // The guide flag is stored as true before any navigation, whichever screen follows.
        SpUtils.getInstance().put("app_guide_flag", true);

        boolean isSessionExist = AppUtils2.isLoggedIn(); // 是否已经登录过
        if (isSessionExist) { // 进入首页
            // A logged-in user goes to MainActivity2 when information_flag is true. Otherwise the
            // user goes to InformationActivity with isShortcut false, so that form starts with no
            // prefilled values.
            boolean isInformation = SpUtils.getInstance().getBoolean("information_flag", false); // 是否完善过资料
            if (isInformation) {
// 2.主界面
                startActivity(MainActivity2.newIntent(GuideActivity.this));
            } else {
// 1.个人信息完善界面
                startActivity(InformationActivity.createIntent(GuideActivity.this, false, null, null, null));
            }
        } else { // 进入登录页
            startActivity(LoginActivity.newIntent(GuideActivity.this));
        }

        // finish() runs right after the transition is set, so pressing back on the next screen
        // does not return to the guide.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }
}
