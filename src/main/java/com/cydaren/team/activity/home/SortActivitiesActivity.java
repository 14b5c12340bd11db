/*
 * Lets the user reorder a list of activity items by dragging them in a four-column grid, then
 * returns the new order to the caller. The caller passes the list as a parcelable extra through
 * newIntent. initView reads that list and, only when it is non-empty, builds the adapter and
 * attaches an ItemTouchHelper; initListener then enables dragging through that helper. Pressing
 * the forward button calls saveAndFinish, which returns the adapter's current data. With no items,
 * the adapter stays null and the forward button only runs the base handler.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.cydaren.team.R;
import com.cydaren.team.adapter.ActivitiesSortAdapter;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * @description: 创建活动的排序
 */

public class SortActivitiesActivity extends BaseActivity {

	/**
	 * Key for the incoming list, shared by newIntent and initView.
	 */
	private static String EXTRA_DATA_KEY = "sort_data";
	/**
	 * Public so the caller can read the reordered list out of the result intent.
	 */
	public static String RESULT_DATA_KEY = "sort_data_new";
	RecyclerView recyclerView;
	private ArrayList<ActivitiesCreateModel> activitiesData = null;
	private ActivitiesSortAdapter sortAdapter = null;
	private ItemTouchHelper itemTouchHelper;
	private ItemDragAndSwipeCallback dragCallback;

	public static Intent newIntent(Context context, ArrayList<ActivitiesCreateModel> data){
		Intent intent = new Intent(context, SortActivitiesActivity.class);
		intent.putExtra(EXTRA_DATA_KEY, data);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_activities);
		recyclerView = findViewById(R.id.recycler_view);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		activitiesData = new ArrayList<>();
		Objects.requireNonNull(titleText).setText("排序");
		if (getIntent() != null) {
			// May yield null when the extra is absent; the size check below handles that.
			activitiesData = getIntent().getParcelableArrayListExtra(EXTRA_DATA_KEY);
		}

		if (activitiesData != null && activitiesData.size() > 0) {
			sortAdapter = new ActivitiesSortAdapter(R.layout.item_activity_insert_sort, activitiesData);
			sortAdapter.openLoadAnimation();
			recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
			recyclerView.setAdapter(sortAdapter);

			// The callback wraps the adapter, so drag moves made through the helper reorder the
			// adapter's data.
			dragCallback = new ItemDragAndSwipeCallback(sortAdapter);
			itemTouchHelper = new ItemTouchHelper(dragCallback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
		}
	}

	@Override
	public void initData() {


	}

	@Override
	public void initListener() {
		if (sortAdapter == null) {
			return;
		}
		// Needs the helper attached in initView, which is why initView runs first.
		sortAdapter.enableDragItem(itemTouchHelper);
		sortAdapter.setOnItemDragListener(new OnItemDragListener() {
			@Override
			public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

			}

			@Override
			public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

			}

			@Override
			public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

			}
		});

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onForwardClick(View view) {
		super.onForwardClick(view);
		// 点击了完成，返回新的排列数据
		saveAndFinish();
	}

	private void saveAndFinish(){
		if (sortAdapter == null) {
			return;
		}
		// The cast requires the adapter's data to be an ArrayList.
		ArrayList<ActivitiesCreateModel> newData = (ArrayList<ActivitiesCreateModel>) sortAdapter.getData();
		if (newData.size() > 0) {
			// The result reuses the launching intent, so it still carries the original list under
			// EXTRA_DATA_KEY next to the new one.
			Intent intent = getIntent();
			intent.putExtra(RESULT_DATA_KEY, newData);
			// Callers must check for result code 187 to pick up the new order.
			setResult(187, intent);
			finish();
		}
	}
}
