/*
 * Shows the people who applied to an activity as a four-column grid, and lets the captain open a
 * QR scanner from the same screen. onCreate binds the views and then runs initView, initData and
 * initListener in that order. initView reads the activity id and captain flag from the launching
 * intent, builds the adapter and starts the apply-list request. listCallback stores the parsed
 * people in peopleList and posts an APPLY_LIST_LOADED bus event, and onBusEvent then either fills
 * the grid or shows the empty view. A successful scan returning through onActivityResult sends the
 * same request again, and tapping a grid cell opens that person's profile.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.team.R;
import com.cydaren.team.adapter.LookPeopleListAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.LookePeopleModel;
import com.cydaren.team.model.LookePeopleResult;
import com.cydaren.team.scan.activity.CaptureActivity;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LookApplyActivity extends BaseActivity {

	/**
	 * Extra keys shared by newIntent and initView; ACTIVITY_ID_EXTRA is also the key under which
	 * the scanner receives the activity id in its parameter bundle.
	 */
	private static final String ACTIVITY_ID_EXTRA = "activity_id";
	private static final String IS_CAPTAIN_EXTRA = "is_captain";

	FrameLayout qrCodeFrame;
	TextView emptyView;
	RecyclerView recyclerView;

	private String activityId;
	/**
	 * Filled by listCallback and handed to the adapter in onBusEvent; the item click reads from it
	 * by the same position, so it has to stay the adapter's backing list. It is null until the
	 * first successful load.
	 */
	private ArrayList<LookePeopleModel> peopleList = null;
	private LookPeopleListAdapter adapter = null;

	public static Intent newIntent(Context context, String activityId, boolean isCaptain) {
		Intent intent = new Intent(context, LookApplyActivity.class);
		intent.putExtra(ACTIVITY_ID_EXTRA, activityId);
		intent.putExtra(IS_CAPTAIN_EXTRA, isCaptain);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_apply);
		qrCodeFrame = (FrameLayout) findViewById(R.id.flQRCode);
		emptyView = (TextView) findViewById(R.id.tv_no_data);
		recyclerView = (RecyclerView) findViewById(R.id.rvBaseRecycler);
		findViewById(R.id.flQRCode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle parameter = new Bundle();
				parameter.putString(ACTIVITY_ID_EXTRA, activityId);
				// Request code 33 is checked again in onActivityResult, which also expects the
				// scanner to finish with result code 33.
				openActivityForResult(CaptureActivity.class, parameter, 33);
			}
		});
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		Objects.requireNonNull(titleView).setText("查看报名");

		if(getIntent() == null) {
			finish();
			return;
		}

		activityId = getIntent().getStringExtra(ACTIVITY_ID_EXTRA);
		boolean isCaptain = getIntent().getBooleanExtra(IS_CAPTAIN_EXTRA, false);

		// An absent or empty id closes the screen before the adapter is built or any request is
		// sent.
		if (activityId == null || activityId.isEmpty()) {
			finish();
			return;
		}

		// Only the captain gets the QR scanner entry
		qrCodeFrame.setVisibility(isCaptain ? View.VISIBLE : View.GONE);
		adapter = new LookPeopleListAdapter();
		adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
		recyclerView.setAdapter(adapter);
		// The loading indicator is cleared by listCallback in both onSuccess and onError.
		showLoading();
		ApiFactory.createApi().getApplyList(activityId, listCallback);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		// initView finished the screen without an activity id, and no adapter was made.
		if (isFinishing()) {
			return;
		}
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
				// Position i indexes peopleList directly, which lines up because onBusEvent passes
				// that same list to setNewData.
				LookePeopleModel item = peopleList.get(i);
				openActivity(UserInformationActivity.newIntent(LookApplyActivity.this, item.getId(), "",
						item.getName(), item.getImg()));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// A successful scan reports 33 back; reload the applicants
		if (requestCode == 33 && resultCode == 33) {
			ShortToast.show("认证成功");
			ApiFactory.createApi().getApplyList(activityId, listCallback);
		}
	}

	@Override
	protected void onBusEvent(BusEvent event) {
		super.onBusEvent(event);
		if(event.getType().equals(BusEvent.APPLY_LIST_LOADED)) {
			// A null list (no successful load yet) and an empty list are treated alike: the grid
			// is hidden and the empty-data text is shown.
			if (peopleList != null && peopleList.size() > 0) {
				recyclerView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				adapter.setNewData(peopleList);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	private StringCallback listCallback = new StringCallback() {
		@Override
		public void onSuccess(Response<String> response) {
			hideLoading();
			Logger.print(getString(R.string.okgo), response.body());
			// Success has two layers. HTTP 200 comes first, then the body's own code field, where
			// 1 means the data field holds the result and any other value shows the server's
			// message.
			if (response.code() == 200) {
				try {
					JSONObject jsonObject = new JSONObject(response.body());
					String msg = jsonObject.getString("message");
					int code = jsonObject.getInt("code");
					String data = jsonObject.getString("data");
					if (code == 1) {
						LookePeopleResult result = JsonUtils.parseObject(data, LookePeopleResult.class);
						// If data cannot be parsed into a result, nothing is posted and the grid
						// keeps whatever it showed before.
						if(result == null) {
							return;
						}
						peopleList = (ArrayList<LookePeopleModel>) result.getUser();
						// Rendering is left to onBusEvent rather than done inside the callback.
						EventBusUtils.post(new BusEvent(BusEvent.APPLY_LIST_LOADED));
					} else {
						showMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.printAll(new Object[]{getString(R.string.json_exception), e.getMessage()});
				}
			} else {
				showMessage(HttpErrorUtils.getErrorMessage(response.code()));
			}
		}

		@Override
		public void onError(Response<String> response) {
			super.onError(response);
			hideLoading();
			showMessageRes(R.string.dl_server_err);
		}
	};

}
