/*
 * Second step of creating an activity: it receives the title, remark, events and image URLs
 * gathered earlier and forwards them to CreateActivitiesFinishActivity with a type chosen by one
 * of two buttons. When an ACTIVITY_CREATED event arrives it posts CLOSE_CREATE_PAGE and finishes
 * itself.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydaren.team.R;
import com.cydaren.team.widget.DrawableCenterTextView;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;

import java.util.ArrayList;
import java.util.Objects;

public class ActivitesSelecteTypeActivity extends BaseActivity {

  public static final String IMAGE_URLS_KEY = "actities_imurl";
  public static final String REMARK_KEY = "actities_remark";

  private static final String TITLE_KEY = "actities_title";
  private static final String EVENT_KEY = "actities_event";

  /**
   * Packs the four values under this class's keys; initView reads them back, and title and events
   * are required there.
   */
  public static Intent newIntent(final Context context, final String title,
      ArrayList<String> events, ArrayList<String> imageUrls, String remark) {
    Intent intent = new Intent(context, ActivitesSelecteTypeActivity.class);
    intent.putExtra(TITLE_KEY, title);
    intent.putExtra(REMARK_KEY, remark);
    intent.putStringArrayListExtra(EVENT_KEY, events);
    intent.putStringArrayListExtra(IMAGE_URLS_KEY, imageUrls);
    return intent;
  }

  private DrawableCenterTextView singleTypeButton;

  private DrawableCenterTextView longTypeButton;

  private String title = null, remark = null;
  private ArrayList<String> events = null, imageUrls = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_activites_selecte_type);
    initView();
    initData();
    initListener();
  }

  @Override public void initView() {
    singleTypeButton = (DrawableCenterTextView) findViewById(R.id.tv_one_activity);
    longTypeButton = (DrawableCenterTextView) findViewById(R.id.tv_long_activity);
    // requireNonNull throws if the base class has no title view at this point.
    Objects.requireNonNull(mTitleView).setText("活动类型");
    if (getIntent() == null) return;
    title = getIntent().getStringExtra(TITLE_KEY);
    remark = getIntent().getStringExtra(REMARK_KEY);
    events = getIntent().getStringArrayListExtra(EVENT_KEY);
    imageUrls = getIntent().getStringArrayListExtra(IMAGE_URLS_KEY);
    // A missing or empty title, or a null event list, closes the screen right away.
    if (title == null || title.isEmpty() || events == null || events.size() < 0) {
      finish();
    }
  }

  @Override public void initData() {

  }

  @Override public void initListener() {
    singleTypeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The tv_one_activity button passes type 0 and tv_long_activity passes type 1; both
        // forward the same title, events, image URLs and remark.
        openActivity(CreateActivitiesFinishActivity.newIntent(mActivity, title, events, 0,
            imageUrls, remark));
      }
    });

    longTypeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openActivity(CreateActivitiesFinishActivity.newIntent(mActivity, title, events, 1,
            imageUrls, remark));
      }
    });
  }

  @Override protected void onBusEvent(BusEvent busEvent) {
    super.onBusEvent(busEvent);

    if (busEvent.getType().equals(BusEvent.ACTIVITY_CREATED)) {
      // Announces CLOSE_CREATE_PAGE on the bus for any page listening for it, then closes this
      // page.
      EventBusUtils.post(new BusEvent(BusEvent.CLOSE_CREATE_PAGE));
      finish();
    }
  }

  @Override public Activity getActivity() {
    return this;
  }
}
