/*
 * Screen that only inflates its layout; newIntent builds its launch intent, and its init hooks are
 * called from onCreate in the usual order but do nothing.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseActivity;

public class TeamPeopleActivity extends BaseActivity {

	public static Intent newIntent(Context context){
		return new Intent(context, TeamPeopleActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_people);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	/**
	 * Returns this instance as the activity the base class works with.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

}
