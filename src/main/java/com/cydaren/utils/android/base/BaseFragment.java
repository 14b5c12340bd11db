/*
 * Keeps the host context and activity captured in onAttach, the inflater and container captured in
 * onCreateView, and the inflated rootView that findView searches. Subclasses must call
 * setContentView, or one of its aliases, only after super.onCreateView has stored the inflater.
 * The many same-named helpers forward to a single toast, startActivity or setContentView path, so
 * changing the base call changes every alias. The EventBus subscription lives in this class, so
 * subclasses receive events by overriding hooks instead of declaring their own subscriber.
 */
package com.cydaren.utils.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydaren.team.activity.LoadingDialog;
import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类。
 * <p>
 * 子类在 onCreateView 里先调 super.onCreateView，再用 setContentView / setContentLayout / setLayout
 * 加载布局到 rootView，最后返回 rootView。isLazyLoad() 为 true 时布局只加载一次，视图重建时沿用原来的 rootView。
 * initView、initData 等钩子由子类自己调用，基类不调用。
 * onCreate 注册 EventBus、onDestroy 注销；每个 BusEvent 交给每个事件钩子各一次（主线程）。
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set in onAttach, so it is null until the fragment is attached; startActivity(Class) builds
	 * its intent from it.
	 */
	protected Context context;
	/**
	 * Read by hideKeyboard, showLoading and hideLoading, so those calls belong between attach and
	 * detach.
	 */
	protected Activity activity;
	protected View rootView;
	/**
	 * Stored by onCreateView for setContentView; calling setContentView earlier would dereference
	 * a null inflater.
	 */
	private LayoutInflater inflater;
	private ViewGroup container;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;
		// getActivity already returns the host once onAttach runs, so activity and context
		// normally refer to the same object.
		activity = getActivity();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus rejects a class with no @Subscribe method; dispatchBusEvent supplies one, so
		// subclasses without subscribers of their own still register.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the register in onCreate; without it the default bus keeps a reference and
		// keeps delivering events to a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		// Returns whatever rootView holds: null on a first creation unless a subclass inflated
		// first, or the previous view when lazy loading keeps it.
		return rootView;
	}

	public void setContentView(int layoutId) {
		// With isLazyLoad false every call replaces rootView with a fresh inflation; with true
		// only the first inflation happens and later calls are ignored.
		if (rootView == null || !isLazyLoad()) {
			// attachToRoot is false because the fragment manager adds the returned view itself;
			// container only supplies layout parameters.
			rootView = inflater.inflate(layoutId, container, false);
		}
	}

	public void setContentLayout(int layoutId) {
		setContentView(layoutId);
	}

	public void setLayout(int layoutId) {
		setContentView(layoutId);
	}

	/**
	 * 是否懒加载：布局只加载一次
	 */
	protected boolean isLazyLoad() {
		return false;
	}

	public <T extends View> T findView(int id) {
		// Searches only rootView's tree, so it needs setContentView to have run first.
		return rootView.findViewById(id);
	}

	public <T extends View> T findViewById(int id) {
		return findView(id);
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

	public void initRecyclerViews() {
	}

	public void initArguments() {
	}

	public void onSetup() {
	}

	public void setTitleText() {
	}

	/**
	 * 收起软键盘
	 */
	public void hideKeyboard() {
		KeyboardUtils.hideSoftInput(activity);
	}

	public void showLoading() {
		LoadingDialog.show(activity);
	}

	public void hideLoading() {
		LoadingDialog.dismiss(activity);
	}

	public void showToast(String message) {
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

	public void showError(int resId) {
		showToast(resId);
	}

	public void openActivity(Intent intent) {
		startActivity(intent);
	}

	public void launch(Intent intent) {
		startActivity(intent);
	}

	public void launchActivity(Intent intent) {
		startActivity(intent);
	}

	public void toActivity(Intent intent) {
		startActivity(intent);
	}

	public void startActivity(Class<?> cls) {
		// Builds an explicit intent from the context captured in onAttach.
		startActivity(new Intent(context, cls));
	}

	/**
	 * EventBus 收到 BusEvent（含 BaseEvent）后交给各事件钩子；应用不发粘性事件，onStickyEventBusCome 同样收到每个 BusEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dispatchBusEvent(BusEvent event) {
		// Hooks run in this fixed order on the main thread; a subclass that overrides two of them
		// handles the same event twice.
		onEvent(event);
		onBusEvent(event);
		onMessageEvent(event);
		onEventReceived(event);
		handleMessage(event);
		handleEvent(event);
		onStickyEventBusCome(event);
	}

	protected void onEvent(BusEvent event) {
	}

	protected void onBusEvent(BusEvent event) {
	}

	protected void onMessageEvent(BusEvent event) {
	}

	protected void onEventReceived(BusEvent event) {
	}

	protected void handleMessage(BusEvent event) {
	}

	protected void handleEvent(BusEvent event) {
	}

	public void onStickyEventBusCome(BusEvent event) {
	}

}
