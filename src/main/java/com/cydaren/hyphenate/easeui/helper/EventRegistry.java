/*
 * Singleton that turns each register call into one location request through LocationHelper,
 * adapting the listener with a method reference.
 */
package com.cydaren.hyphenate.easeui.helper;

import com.amap.api.location.AMapLocation;
import com.cydaren.hyphenate.easeui.location.LocationHelper;

/**
 * 位置事件：注册的监听收到一次定位结果（由 LocationHelper 定位）
 */
public class EventRegistry {

    private static final EventRegistry INSTANCE = new EventRegistry();

    public interface OnEventListener {
        void onLocationReceived(AMapLocation location, boolean success, String message);
    }

    private EventRegistry() {
    }

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(OnEventListener listener) {
        // The listener is not kept, so repeated calls each start their own request and get their
        // own callback.
        LocationHelper.getInstance().startLocation(listener::onLocationReceived);
    }
}
