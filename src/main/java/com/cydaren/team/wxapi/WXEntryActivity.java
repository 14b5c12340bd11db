/*
 * Takes all WeChat callback handling unchanged from its library base activity.
 */
package com.cydaren.team.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
