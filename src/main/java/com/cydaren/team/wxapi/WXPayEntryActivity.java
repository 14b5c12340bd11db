/*
 * Receives WeChat payment results. The payment API is created on start and is given every incoming
 * intent, and onResp turns the result code into a toast, a success broadcast and closing the
 * screen.
 */
package com.cydaren.team.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.utils.android.util.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() returning the newest intent when the activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Incoming requests are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {

		
		Logger.log(new Object[]{TAG, "onPayFinish, errCode = " + resp.errCode});

			// Codes 0, -1 and -2 each show a toast and close the screen, while any other code is
			// only logged and leaves it open.
			switch (resp.errCode) {
		        case 0:
		        	Intent i = new Intent();
		 			i.setAction("com.lewan.ring.action.pay.success");
		 			// Setting the package delivers the success broadcast only to this app's own
		 			// receivers.
		 			i.setPackage(getPackageName());
		 			sendBroadcast(i);
		 			ToastUtil.getInstance().show("充值成功");
					finish();
		        break;
		        case -1:
		        	ToastUtil.getInstance().show("充值失败");
					finish();
		        break;
		        case -2:
		        	ToastUtil.getInstance().show("充值取消");
					finish();
		        break;
		
		        default:
		        break;
			}

	}
	
}
