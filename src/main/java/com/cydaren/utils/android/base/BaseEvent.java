package com.cydaren.utils.android.base;

import com.cydaren.utils.event.BusEvent;

/**
 * 页面切换事件，SWITCH_TO_* 与 SHOW_*_TAB 常量继承自 BusEvent，订阅 BusEvent 的页面都能收到。
 */
public class BaseEvent extends BusEvent {

	public BaseEvent(String type) {
		super(type);
	}

}
