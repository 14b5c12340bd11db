// Stand-in for Umeng share SDK 7.x (not served; needs the Umeng service and the platforms' apps): the activity WeChat calls back; no WeChat answer reaches it here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
