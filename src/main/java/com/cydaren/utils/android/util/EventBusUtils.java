/*
 * Posts to the default bus, which BaseFragment subscribers also use.
 */
package com.cydaren.utils.android.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 发送工具
 */
public class EventBusUtils {

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}

}
