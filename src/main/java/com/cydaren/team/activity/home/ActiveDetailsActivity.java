/*
 * Shows one activity's details and lets the user sign up, pay, review sign-ups or open the
 * activity's group chat. Data arrives in an event loop: initView posts REFRESH_ACTIVITY_DETAIL,
 * onBusEvent answers it with detail and people requests, and the callbacks unwrap each JSON
 * envelope and repost the payload as ACTIVITY_DETAIL_LOADED or ACTIVITY_PEOPLE_LOADED for
 * onBusEvent to render. Rendering the detail sets groupId, creatorId, isOpen and isPrepay, which
 * onViewClicked then reads to route taps. A successful sign-up posts the refresh event again, so
 * both lists reload.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.my.LookApplyActivity;
import com.cydaren.team.activity.my.PayActivity;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.ActivitiesDeatilsAdapter;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.team.model.ActivityDeatilsModel;
import com.cydaren.team.model.LookePeopleModel;
import com.cydaren.team.model.LookePeopleResult;
import com.cydaren.team.model.PayInfo;
import com.cydaren.team.utils.image.BannerImageLoader;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDetailsActivity extends BaseActivity {

  private static final String TAG = "ActiveDetailsActivity";

  private static final String ACTIVITY_ID_KEY = "activity_id";

  /**
   * Builds the only intent initView reads: the activity id travels under ACTIVITY_ID_KEY.
   */
  public static Intent newIntent(final Context context, final String activityId) {
    Intent intent = new Intent(context, ActiveDetailsActivity.class);
    intent.putExtra(ACTIVITY_ID_KEY, activityId);
    return intent;
  }

  /**
   * activityId comes from the launching intent; groupId and creatorId stay null until a detail
   * response has been rendered.
   */
  protected String activityId, groupId, creatorId;

  Banner banner;
  RecyclerView recyclerView;
  Button submitButton;
  TextView titleText;
  TextView detailsText;
  ImageView avatarImage;
  TextView timeText;
  TextView locationText;
  TextView payTypeText;
  TextView payMoneyText;
  TextView moneyDetailsText;
  TextView numberText;
  ImageView avatar1;
  ImageView avatar2;
  ImageView avatar3;
  ImageView avatar4;
  ImageView avatar5;
  ImageView avatar6;
  ImageView avatar7;
  ImageView avatar8;
  TextView groupChatText;

  /**
   * Filled in initView in order avatar1 to avatar8, so index i of the people list maps to slot
   * i+1.
   */
  private ArrayList<ImageView> avatarViews = new ArrayList<>(8);
  private ActivitiesDeatilsAdapter adapter = null;
  private ArrayList<ActivitiesCreateModel> dataList = null;
  protected List<EMGroup> groups = null;
  /**
   * isOpen is true when the detail's fbstatus is 1 and is handed to LookApplyActivity; isPrepay
   * picks between PayActivity and a direct sign-up request.
   */
  protected boolean isOpen = false, isPrepay = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_active_details);
    banner = (Banner) findViewById(R.id.banner);
    recyclerView = (RecyclerView) findViewById(R.id.rvBaseRecycler);
    submitButton = (Button) findViewById(R.id.btnSubmit);
    titleText = (TextView) findViewById(R.id.tv_title);
    detailsText = (TextView) findViewById(R.id.tv_activity_deatils);
    avatarImage = (ImageView) findViewById(R.id.iv_avatar);
    timeText = (TextView) findViewById(R.id.tv_activity_time);
    locationText = (TextView) findViewById(R.id.tv_activity_location);
    payTypeText = (TextView) findViewById(R.id.tv_activity_pay_type);
    payMoneyText = (TextView) findViewById(R.id.tv_activity_pay_money);
    moneyDetailsText = (TextView) findViewById(R.id.tv_activity_money_deatils);
    numberText = (TextView) findViewById(R.id.tvActivityNum);
    avatar1 = (ImageView) findViewById(R.id.iv_avatar_1);
    avatar2 = (ImageView) findViewById(R.id.iv_avatar_2);
    avatar3 = (ImageView) findViewById(R.id.iv_avatar_3);
    avatar4 = (ImageView) findViewById(R.id.iv_avatar_4);
    avatar5 = (ImageView) findViewById(R.id.iv_avatar_5);
    avatar6 = (ImageView) findViewById(R.id.iv_avatar_6);
    avatar7 = (ImageView) findViewById(R.id.iv_avatar_7);
    avatar8 = (ImageView) findViewById(R.id.iv_avatar_8);
    groupChatText = (TextView) findViewById(R.id.tvGoGroupChat);
    findViewById(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onViewClicked(view);
      }
    });
    findViewById(R.id.tvGoGroupChat).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onViewClicked(view);
      }
    });
    findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onViewClicked(view);
      }
    });
    // initView must run before any bus event is handled: it creates the adapter and fills
    // avatarViews that onBusEvent uses, then posts the first refresh.
    initView();
    initData();
    initListener();
  }

  @Override public void onStart() {
    super.onStart();
    // Banner autoplay runs only while the screen is visible and is stopped again in onStop.
    banner.startAutoPlay();
  }

  @Override public void onStop() {
    super.onStop();
    banner.stopAutoPlay();
  }

  @Override protected void onBusEvent(BusEvent busEvent) {
    super.onBusEvent(busEvent);

    if (busEvent.getType().equals(BusEvent.ACTIVITY_DETAIL_LOADED)) {
      // For this event the payload is the raw data string from detailCallback, so it is parsed
      // here.
      String json = (String) busEvent.getData();
      if (json != null) {
        ActivityDeatilsModel deatilsModel =
            JsonUtils.fromJson(json, ActivityDeatilsModel.class);
        if (deatilsModel != null) {
          titleText.setText(deatilsModel.getTitle());
          detailsText.setText(deatilsModel.getRemark());
          // Type 1 shows a fixed text instead of a date range; any other type formats date1 and
          // endtime1 into str_activity_time_1.
          if (deatilsModel.getType() == 1) {
            timeText.setText("长期有效");
          } else {
            timeText.setText(String.format(getString(R.string.str_activity_time_1),
                deatilsModel.getDate1(), deatilsModel.getEndtime1()));
          }
          // The shown count is person_num plus one, so a person_num of 4 displays 5.
          numberText.setText(String.format(getString(R.string.join_number),
              deatilsModel.getPerson_num() + 1));
          locationText.setText(deatilsModel.getActivity_wz());
          payTypeText.setText(deatilsModel.getJyfs());
          payMoneyText.setText(String.format("%s元", deatilsModel.getPrice()));
          moneyDetailsText.setText(deatilsModel.getFybh());
          groupId = deatilsModel.getGroupId();
          isOpen = deatilsModel.getFbstatus() == 1;
          creatorId = deatilsModel.getSign();
          // A payment text containing "预付" (线上预付-平台担保) counts as prepay, which sends the submit button to
          // PayActivity instead of a direct sign-up.
          if (deatilsModel.getJyfs().contains("预付")) {
            isPrepay = true;
          } else {
            isPrepay = false;
          }

          // The logged-in user id saved under "user_id" is compared with sign; onViewClicked
          // repeats this check to decide what the button does.
          if (deatilsModel.getSign().equals(SpUtils.getInstance().getString("user_id"))) {
            submitButton.setText("查看报名");
          } else {
            submitButton.setText("立即报名");
          }

          ArrayList imageList = (ArrayList) deatilsModel.getImgList();
          // One title per image, all the same activity title: three images give a title list of
          // three copies.
          ArrayList<String> titleList = new ArrayList<>(imageList.size());
          if (imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
              titleList.add(deatilsModel.getTitle());
            }
            banner.setImages(imageList)
                .setBannerTitles(titleList)
                .setBannerStyle(3)
                .setImageLoader(new BannerImageLoader())
                .setIndicatorGravity(7)
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(1000)
                .setOnBannerListener(new OnBannerListener() {
                  @Override public void OnBannerClick(int position) {
                    openActivity(PreviewImageActivity.createIntent(mActivity, position, imageList));
                  }
                })
                .start();
          }
          // dataList is replaced by the model's list; a null or empty list leaves the adapter's
          // current rows untouched.
          dataList = deatilsModel.getDatas();
          if (dataList != null && dataList.size() > 0) {
            adapter.setNewData(dataList);
          }
        }
      }
    } else if (busEvent.getType().equals(BusEvent.ACTIVITY_PEOPLE_LOADED)) {
      // Unlike the detail event, this payload is already a parsed LookePeopleResult object.
      LookePeopleResult lookePeopleResult = (LookePeopleResult) busEvent.getData();
      if (lookePeopleResult == null) return;

      // The result's own img fills the large iv_avatar view, separate from the eight member slots.
      ImageLoader2.loadAvatar(mActivity, lookePeopleResult.getImg(), avatarImage);
      List<LookePeopleModel> lookePeopleList = lookePeopleResult.getUser();
      if (lookePeopleList != null && lookePeopleList.size() > 0) {
        // With 10 people the first 8 fill every slot and the rest are ignored; with 3 people slots
        // 1 to 3 get their images and slots 4 to 8 get the default. A null or empty list leaves
        // all slots unchanged.
        if (lookePeopleList.size() >= avatarViews.size()) {
          for (int i = 0; i < avatarViews.size(); i++) {
            ImageLoader2.loadMemberAvatar(mActivity, lookePeopleList.get(i).getImg(),
                avatarViews.get(i));
          }
        } else {
          for (int i = 0; i < avatarViews.size(); i++) {
            if (lookePeopleList.size() > i) {
              ImageLoader2.loadMemberAvatar(mActivity, lookePeopleList.get(i).getImg(),
                  avatarViews.get(i));
            } else {
              // Empty slots get a placeholder image
              ImageLoader2.loadMemberAvatar(mActivity,
                  "http://cdn.example/images/default_avatar.png",
                  avatarViews.get(i));
            }
          }
        }
      }
    } else if (busEvent.getType().equals(BusEvent.REFRESH_ACTIVITY_DETAIL)) {
      // One loading indicator covers both requests; each callback hides it on completion or error.
      showLoading();
      ApiFactory.createApi()
          .getActivityDetail(SpUtils.getInstance().getString("user_id"), activityId,
              detailCallback);
      ApiFactory.createApi().getActivityPeople(activityId, peopleCallback);
    }
  }

  @Override public void initView() {
    // The adapter starts on this empty list; detail responses later swap in their own list through
    // setNewData.
    dataList = new ArrayList<>();
    adapter = new ActivitiesDeatilsAdapter(dataList);
    adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
    layoutManager.setSmoothScrollbarEnabled(true);
    layoutManager.setAutoMeasureEnabled(true);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setAdapter(adapter);
    // Without an intent the screen closes before avatarViews are filled or the first refresh is
    // posted.
    if (getIntent() == null) {
      finish();
      return;
    }
    activityId = getIntent().getStringExtra(ACTIVITY_ID_KEY);

    avatarViews.add(avatar1);
    avatarViews.add(avatar2);
    avatarViews.add(avatar3);
    avatarViews.add(avatar4);
    avatarViews.add(avatar5);
    avatarViews.add(avatar6);
    avatarViews.add(avatar7);
    avatarViews.add(avatar8);
    EventBusUtils.post(new BusEvent(BusEvent.REFRESH_ACTIVITY_DETAIL));
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override public void initData() {
    // groups is assigned only here in this class; while it is null, taps on the group chat text
    // return without doing anything.
    groups = EMClient.getInstance().groupManager().getAllGroups();
    if (groups == null) {
      EventBusUtils.post(new BusEvent(BusEvent.LOAD_GROUPS));
    }
  }

  /**
   * Both iv_avatar and tvGoGroupChat also have clicks routed here from onCreate; the iv_avatar
   * case does nothing.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_avatar:
        break;
      case R.id.tvGoGroupChat:
        if (groups == null) return;

        if (groups.size() == 0) {
          showLoading();
          joinGroupAndOpenChat();
        } else {
          // Opens the chat as soon as a joined group matches groupId; only when the last group has
          // been checked without a match does it join. With groups [A, B] and groupId B the chat
          // opens at i = 1; with groupId C the join starts at i = 1.
          for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupId().equals(groupId)) {
              startChat(groupId);
              return;
            }

            if (i == groups.size() - 1) {
              showLoading();
              joinGroupAndOpenChat();
            }
          }
        }
        break;
      case R.id.btnSubmit:
        // Until a detail load has set creatorId the tap does nothing.
        if (creatorId == null) return;

        // The creator gets the sign-up list screen; everyone else either pays first or signs up
        // directly.
        if (creatorId.equals(SpUtils.getInstance().getString("user_id"))) {
          openActivity(LookApplyActivity.newIntent(mActivity, activityId, isOpen));
        } else {
          if (isPrepay) {
            // The pay screen receives the texts as currently displayed, so the price includes the
            // appended 元 suffix.
            PayInfo info =
                new PayInfo(titleText.getText().toString(), locationText.getText().toString(),
                        timeText.getText().toString(), payMoneyText.getText().toString(),
                        activityId);

            openActivity(PayActivity.createIntent(mActivity, info));
          } else {
            showLoading();
            ApiFactory.createApi().signUp(activityId, SpUtils.getInstance()
                .getString("user_id"), signUpCallback);
          }
        }
        break;
    }
  }

  private void joinGroupAndOpenChat() {
    showLoading();
    // joinGroup blocks until the server answers, so it runs on a new thread and the chat is
    // started back on the UI thread.
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          EMClient.getInstance().groupManager().joinGroup(groupId);
          mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
              hideLoading();
              startChat(groupId);
            }
          });
          hideLoading();
        } catch (HyphenateException e) {
          e.printStackTrace();
          hideLoading();
        }
      }
    }).start();
  }

  private void startChat(String groupId) {
    Intent intent = new Intent(getActivity(), ChatActivity.class);
    // ChatActivity is given chatType 2 with the group id passed as userId.
    intent.putExtra("chatType", 2);
    intent.putExtra("userId", groupId);
    startActivity(intent);
  }

  @Override public Activity getActivity() {
    return this;
  }

  @Override public void initListener() {

  }

  @Override public void onForwardClick(View v) {

  }

  // Handles the activity detail response
  private StringCallback detailCallback = new StringCallback() {
    // Expects an envelope with message, code and data; code 1 forwards data as
    // ACTIVITY_DETAIL_LOADED, any other code shows message as a toast.
    @Override public void onSuccess(Response<String> response) {
      hideLoading();
      Logger.debug(getString(R.string.okgo), response.body());
      // The body is parsed only when response.code() equals 200. Any other value shows the
      // HttpErrorUtils message for it.
      if (response.code() == 200) {
        try {
          JSONObject jsonObject = new JSONObject(response.body());
          String msg = jsonObject.getString("message");
          int code = jsonObject.getInt("code");
          String data = jsonObject.getString("data");

          if (code == 1) {
            Logger.debug(new Object[] { TAG, data });
            EventBusUtils.post(new BusEvent(BusEvent.ACTIVITY_DETAIL_LOADED, data));
          } else {
            showToast(msg);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Logger.error(new Object[] { getString(R.string.json_exception), e.getMessage() });
        }
      } else {
        showToast(HttpErrorUtils.getErrorMessage(response.code()));
      }
    }

    // Transport failures show the generic server error string.
    @Override public void onError(Response<String> response) {
      super.onError(response);
      hideLoading();
      showToastRes(R.string.dl_server_err);
    }
  };

  // Handles the sign-up response
  private StringCallback signUpCallback = new StringCallback() {
    // A code of 1 confirms the sign-up and posts the refresh event, which reloads both the detail
    // and the people list.
    @Override public void onSuccess(Response<String> response) {
      hideLoading();
      Logger.debug(getString(R.string.okgo), response.body());
      if (response.code() == 200) {
        try {
          JSONObject jsonObject = new JSONObject(response.body());
          String msg = jsonObject.getString("message");
          int code = jsonObject.getInt("code");
          // The value is discarded, but the key must still exist: getString throws when data is
          // absent, which skips the success toast.
          jsonObject.getString("data");
          if (code == 1) {
            showToast("报名成功");
            EventBusUtils.post(new BusEvent(BusEvent.REFRESH_ACTIVITY_DETAIL));
          } else {
            showToast(msg);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Logger.error(new Object[] { getString(R.string.json_exception), e.getMessage() });
        }
      } else {
        showToast(HttpErrorUtils.getErrorMessage(response.code()));
      }
    }

    @Override public void onError(Response<String> response) {
      super.onError(response);
      hideLoading();
      showToastRes(R.string.dl_server_err);
    }
  };

  // Handles the response listing the people who signed up
  private StringCallback peopleCallback = new StringCallback() {
    // On code 1 the data string is parsed into a LookePeopleResult and posted as the payload of
    // ACTIVITY_PEOPLE_LOADED; other codes toast the message.
    @Override public void onSuccess(Response<String> response) {
      hideLoading();
      Logger.debug(getString(R.string.okgo), response.body());
      if (response.code() == 200) {
        try {
          JSONObject jsonObject = new JSONObject(response.body());
          String msg = jsonObject.getString("message");
          int code = jsonObject.getInt("code");
          String data = jsonObject.getString("data");
          if (code == 1) {
            LookePeopleResult result = JsonUtils.fromJson(data, LookePeopleResult.class);
            EventBusUtils.post(new BusEvent(BusEvent.ACTIVITY_PEOPLE_LOADED, result));
          } else {
            showToast(msg);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Logger.error(new Object[] { getString(R.string.json_exception), e.getMessage() });
        }
      } else {
        showToast(HttpErrorUtils.getErrorMessage(response.code()));
      }
    }

    @Override public void onError(Response<String> response) {
      super.onError(response);
      hideLoading();
      showToastRes(R.string.dl_server_err);
    }
  };
}
