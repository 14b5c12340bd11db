package com.cydaren.team.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;

/**
 * 支付结果广播接收者。清单为支付成功的 action 注册它，接收 WXPayEntryActivity 发给本应用的广播；
 * 收到广播后以该 action 为类型发出 BusEvent，支付页在 onEvent 中据此弹出支付成功框。
 */
public class PayBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBusUtils.post(new BusEvent(intent.getAction()));
    }

}
