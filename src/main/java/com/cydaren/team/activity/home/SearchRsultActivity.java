/*
 * Shows the activities that match a search keyword passed in the launch intent and lets the user
 * act on each result. onCreate runs initView, initData and initListener in that order: initView
 * builds the list and its adapter and takes a snapshot of the local chat groups, initData sends
 * the search request, and initListener wires the taps. The search reply is parsed in
 * searchCallback into a new activities list, and a SEARCH_RESULT bus event is posted; onEvent then
 * hands that list to the adapter. Tapping a row opens its detail screen. Tapping a part of a row
 * opens a user profile or an image preview, opens a group chat (joining the group first when it is
 * not among the local groups), or toggles a collection.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.cydaren.team.activity.my.UserInformationActivity;
import com.cydaren.team.activity.other.LoginActivity;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.adapter.ActivityListAdapter;
import com.cydaren.team.model.ActivityBean;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 搜索结果
 */

public class SearchRsultActivity extends BaseActivity {

	private RecyclerView recyclerView = null;
	/**
	 * Starts as the empty list given to the adapter in initView. searchCallback replaces it with
	 * the parsed results, and onEvent passes that replacement to the adapter.
	 */
	private List<ActivityBean> activities = null;
	private ActivityListAdapter adapter = null;

	/**
	 * Extra key written by newIntent and read back in initData.
	 */
	private static final String SEARCH_TITLE_KEY = "search_title";

	/**
	 * Group id of the most recent "enter group" tap. joinPendingGroup's thread reads it when it runs, so
	 * it must not change until the join finishes.
	 */
	protected String pendingGroupId;
    /**
     * Local groups read once in initView; tv_enter_group taps match against it, and a null value
     * makes those taps do nothing.
     */
    protected List<EMGroup> groups = null;

	public static Intent newIntent(Context context, String searchTitle){
		Intent intent = new Intent(context, SearchRsultActivity.class);
		intent.putExtra(SEARCH_TITLE_KEY, searchTitle);
		return intent;
	}
	@Override
	public Activity getActivity() {
		return this;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_rsult);
		// initView must run before initListener, because initListener dereferences the adapter it
		// creates.
		initView();
		initData();
		initListener();

	}

	@Override
	public void initView() {
		//设置顶部标题
		Objects.requireNonNull(titleText).setText("搜索结果");
		recyclerView = findViewById(R.id.rvBaseRecycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
		activities = new ArrayList<>();
		adapter = new ActivityListAdapter(activities);
		//设置自动加载条目动画
		adapter.openLoadAnimation();
		recyclerView.setAdapter(adapter);

		//获取本地群
		groups = EMClient.getInstance().groupManager().getAllGroups();
	}

	@Override
	public void initData() {

		if (getIntent() == null) return;
		String keyword = getIntent().getStringExtra(SEARCH_TITLE_KEY);
		String userId = SpUtils.getInstance().getString("user_id");
		// Requests page 1 with 10 results for the keyword; the other string filters are sent
		// empty, and the reply goes to searchCallback.
		ApiFactory.createApi().searchActivities(userId,1,10,"",keyword,"",searchCallback);

	}

	@Override
	public void initListener() {
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

				// 跳转到活动界面
				ActivityBean item = SearchRsultActivity.this.adapter.getItem(position);
				if (item == null) {
					return;
				}
				launchActivity(ActiveDetailsActivity2.createIntent(mActivity, item.getId()));
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

				if (ClickUtils.isFastClick()) {
					// 防止快速重复点击
					return;
				}
				ActivityBean item = SearchRsultActivity.this.adapter.getItem(position);
				if (item == null) {
					return;
				}
				// Logged out, the tap only opens the login screen.
				if (!AppUtils2.isLoggedIn()) {
					launchActivity(LoginActivity.newIntent(mActivity));
					return;
				}

				switch (view.getId()) {
					case R.id.ivAvatar:
						// 跳转到用户详情
						launchActivity(UserInformationActivity.newIntent(mActivity, item.getUser().get(0).getUserId(), "",
								item.getUser().get(0).getName(), item.getUser().get(0).getImg()));
						break;
					case R.id.iv_activity_img_1: //活动单个图片
						// The index is the tapped image's place among the URLs extracted from the
						// activity text: img_1 gives 0, up to img_6 giving 5.
						launchActivity(PreviewImageActivity.createIntent(mActivity, 0, AppUtils2.extractImageUrls(item.getActivity_text())));
                        break;
					case R.id.iv_activity_img_2: //活动单个图片
						launchActivity(PreviewImageActivity.createIntent(mActivity, 1, AppUtils2.extractImageUrls(item.getActivity_text())));
                        break;
					case R.id.iv_activity_img_3: //活动单个图片
						launchActivity(PreviewImageActivity.createIntent(mActivity, 2, AppUtils2.extractImageUrls(item.getActivity_text())));
                        break;
					case R.id.iv_activity_img_4: //活动单个图片
						launchActivity(PreviewImageActivity.createIntent(mActivity, 3, AppUtils2.extractImageUrls(item.getActivity_text())));
						break;
					case R.id.iv_activity_img_5: //活动单个图片
						launchActivity(PreviewImageActivity.createIntent(mActivity, 4, AppUtils2.extractImageUrls(item.getActivity_text())));
						break;
					case R.id.iv_activity_img_6: //活动单个图片
						launchActivity(PreviewImageActivity.createIntent(mActivity, 5, AppUtils2.extractImageUrls(item.getActivity_text())));
						break;

					case R.id.tv_enter_group:
						if (groups == null) return;
						if (groups.size() == 0) {
							// Set before joinPendingGroup, because its background thread reads
							// this field rather than taking an argument.
							pendingGroupId = item.getGroupId();
							joinPendingGroup();
						} else {
							pendingGroupId = item.getGroupId();
							// Opens the chat on the first matching id; the join runs only if the
							// scan reaches the last group with no match. With 3 groups and no
							// match, i == 2 triggers the join; a match at i == 1 returns before
							// that.
							for (int i = 0; i < groups.size(); i++) {
								if (groups.get(i).getGroupId().equals(pendingGroupId)) {
									openChat(pendingGroupId);
									return;
								}
								if (i == groups.size() - 1) {
									joinPendingGroup();
								}
							}
						}
						break;
					case R.id.tv_activity_sou_chang:

						// Sends "1" when the item's uid is "0" and "2" otherwise. The toast text
						// is chosen by the same uid test.
						ApiFactory.createApi().collectActivity(item.getId(), SpUtils.getInstance().getString("user_id", ""),
								"0".equals(item.getUid()) ? "1" : "2", new StringCallback() {
									@Override
									public void onSuccess(Response<String> response) {
										// The list changes only on HTTP 200 with body code 1; any
										// other reply is ignored without a message.
										if (response.code() == 200) {
											try {
												JSONObject json = new JSONObject(response.body());
												int stateCode = json.getInt("code");
												if (stateCode == 1) { // 收藏状态切换成功
													SearchRsultActivity.this.adapter.toggleCollection(position, item.getUid(), item.getCollection_num());
													showToastRes("0".equals(item.getUid()) ? R.string.cancel_collection : R.string.collection_success);
												}
											} catch (JSONException e) {
												e.printStackTrace();
												Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
											}
										}
									}
								});
						break;
				}
			}
		});

	}

	@Override
	protected void onEvent(BusEvent event) {
		super.onEvent(event);
		// Reacts only to SEARCH_RESULT, and only when the parsed list is not empty.
		if (event.getType().equals(BusEvent.SEARCH_RESULT)) {
			if (activities != null && activities.size() > 0) {
				adapter.setNewData(activities);
			}
		}
	}

	/**
	 * On HTTP 200, "message", "code" and "data" are all read before the code is checked, so a
	 * reply without one of them ends in the JSONException branch. Code 1 with non-empty data leads
	 * to parsing and the bus event. Any other code shows the server's message, and a non-200
	 * status shows the HttpErrorUtils text.
	 */
	private StringCallback searchCallback = new StringCallback() {
		@Override
		public void onSuccess(Response<String> response) {
			Logger.debug(getString(R.string.okgo), response.body());
			if (response.code() == 200) {
				try {
					JSONObject json = new JSONObject(response.body());
					String msg = json.getString("message");
					int code = json.getInt("code");
					String data = json.getString("data");
					if (code == 1) {
						if (data != null && !data.isEmpty()) {
							activities = JsonUtils.parseArray(data, ActivityBean.class);
							EventBusUtils.post(new BusEvent(BusEvent.SEARCH_RESULT));
						}
					} else {
						showToast(msg); // 根据服务器返回的文字直接展示
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
				}
			} else {
				// 搜索失败
				showToast(HttpErrorUtils.getMessage(response.code()));
			}
		}

		@Override
		public void onError(Response<String> response) {
			super.onError(response);
			showToastRes(R.string.dl_server_err);
		}
	};

	/**
	 * 加入群聊，成功后打开群聊天界面
	 */
	private void joinPendingGroup() {
		// The join runs on a new thread so it stays off the main thread. On success, hiding the
		// loader and opening the chat are posted back to the UI thread. On a HyphenateException
		// the loader is hidden and no chat opens.
		showLoading();
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().groupManager().joinGroup(pendingGroupId);
					mActivity.runOnUiThread(new Runnable() {
						public void run() {

							hideLoading();
							openChat(pendingGroupId);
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
	private void openChat(String groupId) {
		Intent it = new Intent(getActivity(), ChatActivity.class);
		// ChatActivity receives chat type 2 and takes the group id under the "userId" key.
		it.putExtra("chatType", 2);
		it.putExtra("userId", groupId);
		startActivity(it);
	}
}
