/*
 * Base for activities. It fills shared alias fields for the activity, inflater and fragment
 * manager, and wires the common toolbar after setContentView. It also wraps loading, toast and
 * start-activity calls, and passes each EventBus BusEvent to eight overridable hooks. It registers
 * with EventBus in onCreate and unregisters in onDestroy, so subclasses that override either must
 * call super. Methods with different names but the same job all lead to the same call.
 */
package com.cydaren.utils.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.cydaren.team.R;
import com.cydaren.team.activity.LoadingDialog;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面基类。
 * <p>
 * setContentView 之后从公共标题栏取出标题控件：R.id.toolbar（toolbar、titleToolbar）、
 * R.id.tv_toolbar_title（titleView 等标题字段）、R.id.add_friends（toolbarAction 等右侧按钮字段），
 * 布局里没有的字段为 null。点标题栏返回键调用 onReturnClick（默认关闭页面），点右侧按钮调用 onForwardClick。
 * <p>
 * initView、initData 等钩子由子类自己调用，基类不调用。
 * onCreate 注册 EventBus、onDestroy 注销；每个 BusEvent 交给每个事件钩子各一次（主线程）。
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * context, activity, mActivity and mContext all refer to this activity once onCreate has run.
	 */
	protected Activity context;
	protected Activity activity;
	protected Activity mActivity;
	protected Activity mContext;
	protected LayoutInflater inflater;
	protected LayoutInflater mInflater;
	protected FragmentManager fragmentManager;

	/** 标题栏 */
	protected Toolbar toolbar;
	protected Toolbar titleToolbar;
	/** 标题文字 */
	protected TextView titleView;
	protected TextView titleText;
	protected TextView toolbarTitle;
	protected TextView toolbarTitleView;
	protected TextView mTitleView;
	protected TextView headerTitle;
	protected TextView tvTitle;
	protected TextView toolbarText;
	/** 标题栏右侧按钮 */
	protected TextView toolbarAction;
	protected TextView toolbarRight;
	protected TextView titleRightText;
	protected TextView addFriendsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = activity = mActivity = mContext = this;
		inflater = mInflater = getLayoutInflater();
		fragmentManager = getSupportFragmentManager();
		super.onCreate(savedInstanceState);
		// Registering needs at least one @Subscribe method, and dispatchBusEvent provides one, so
		// every subclass can register even if it subscribes to nothing itself.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so no event is delivered while the page is being
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each group of aliases shares one findViewById result, so all of them are null together
		// when the layout lacks that id. Only this int overload does the lookup.
		toolbar = titleToolbar = findViewById(R.id.toolbar);
		titleView = titleText = toolbarTitle = toolbarTitleView = mTitleView = headerTitle = tvTitle = toolbarText
				= findViewById(R.id.tv_toolbar_title);
		toolbarAction = toolbarRight = titleRightText = addFriendsView = findViewById(R.id.add_friends);
		if (toolbar != null) {
			// Method references send clicks to the overridable hooks, so a subclass changes the
			// behavior by overriding onReturnClick or onForwardClick rather than setting new
			// listeners.
			toolbar.setNavigationOnClickListener(this::onReturnClick);
		}
		if (toolbarAction != null) {
			toolbarAction.setOnClickListener(this::onForwardClick);
		}
	}

	/**
	 * Generic wrapper, so the call site needs no cast.
	 */
	public <T extends View> T findView(int id) {
		return findViewById(id);
	}

	public Activity getActivity() {
		return this;
	}

	public Activity getCurrentActivity() {
		return this;
	}

	public void initView() {
	}

	public void initViews() {
	}

	public void initData() {
	}

	public void initListener() {
	}

	public void initListeners() {
	}

	public void setListeners() {
	}

	public void bindListeners() {
	}

	public void handleIntent() {
	}

	public void release() {
	}

	public void doNothing() {
	}

	/**
	 * 标题栏返回键
	 */
	public void onReturnClick(View view) {
		// The default back action closes only this page.
		finish();
	}

	/**
	 * 标题栏右侧按钮
	 */
	public void onForwardClick(View view) {
	}

	public void showLoading() {
		// hideLoading and dismissLoading both end in LoadingDialog.dismiss for this same activity.
		LoadingDialog.show(this);
	}

	public void hideLoading() {
		LoadingDialog.dismiss(this);
	}

	public void dismissLoading() {
		hideLoading();
	}

	public void showToast(String message) {
		// Text messages and resource-id messages both go through the shared ToastUtil; the
		// showMessage and showToastRes variants forward here.
		ToastUtil.getInstance().show(message);
	}

	/**
	 * @param resId 字符串资源
	 */
	public void showToast(int resId) {
		ToastUtil.getInstance().show(resId);
	}

	public void showToastRes(int resId) {
		showToast(resId);
	}

	public void showMessage(String message) {
		showToast(message);
	}

	public void showMessage(int resId) {
		showToast(resId);
	}

	public void showMessageRes(int resId) {
		showToast(resId);
	}

	public void openActivity(Intent intent) {
		startActivity(intent);
	}

	public void openActivity(Class<?> cls, Bundle extras) {
		startActivity(new Intent(this, cls).putExtras(extras));
	}

	public void openIntent(Intent intent) {
		startActivity(intent);
	}

	public void launch(Intent intent) {
		startActivity(intent);
	}

	public void launchActivity(Intent intent) {
		startActivity(intent);
	}

	public void openActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	public void openActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
		startActivityForResult(new Intent(this, cls).putExtras(extras), requestCode);
	}

	public void startForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 关闭本应用已打开的全部页面
	 */
	public void exitApp() {
		// finishAffinity closes this activity and the ones below it in the task that share its
		// affinity.
		finishAffinity();
	}

	/**
	 * 退出登录成功：关闭已登录时打开的全部页面，登录页由调用方随后打开
	 */
	public void onLogoutSuccess() {
		exitApp();
	}

	/**
	 * EventBus 收到 BusEvent（含 BaseEvent）后交给各事件钩子；应用不发粘性事件，onStickyEventBusCome 同样收到每个 BusEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dispatchBusEvent(BusEvent event) {
		// Every hook receives the same event object, on the main thread, in this fixed order.
		onEvent(event);
		onBusEvent(event);
		onEventBusCome(event);
		onEventUpdate(event);
		onMessage(event);
		onShareEvent(event);
		handleEvent(event);
		onStickyEventBusCome(event);
	}

	protected void onEvent(BusEvent event) {
	}

	protected void onBusEvent(BusEvent event) {
	}

	protected void onEventBusCome(BusEvent event) {
	}

	protected void onEventUpdate(BusEvent event) {
	}

	protected void onMessage(BusEvent event) {
	}

	protected void onShareEvent(BusEvent event) {
	}

	protected void handleEvent(BusEvent event) {
	}

	public void onStickyEventBusCome(BusEvent event) {
	}

}
