/*
 * Starts a WeChat payment for one order. pay asks the backend for prepay data using the stored
 * user id and the order id. It copies the returned fields into a PayReq and hands it to the WeChat
 * SDK through sendRequest. Code 1 leads to the SDK call, and any other code shows the body's
 * message. A non-200 status or a transport failure shows the generic server error.
 */
package com.cydaren.team.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.WeChatModel;
import com.cydaren.utils.android.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPay {
    private static final String TAG = "WeChatPayUtil";

    public static final int ACTION_PAY = 1;
    public static final int ACTION_QUERY = 2;

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    public static void pay(Activity activity,String orderId){
        // The user id comes from preferences under "user_id".
        String  userId = SpUtils.getInstance().getString("user_id");
        ApiFactory.createApi().getWeChatPrepay(userId, orderId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The activity is kept by the callback, and its resources supply the log tags.
                Logger.d(activity.getString(R.string.okgo), response.body());
                // A value other than 200 from response.code() shows the generic server error rather
                // than the body's message.
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(response.body());
                        // A missing "code" or "message" throws before the switch. The catch logs
                        // it and shows no toast.
                        int code = json.getInt("code");
                        String msg = json.getString("message");
                        String data;
                        switch (code) {
                            case 1:
                                // "data" is read only for code 1, so failure responses need not
                                // include it.
                                data = json.getString("data");
                                WeChatModel model = JsonUtils.parse(data, WeChatModel.class);
                                // A null parse result ends the callback silently, with no toast
                                // and no SDK call.
                                if (model == null) {
                                    return;
                                }
                                // Each prepay field maps one-to-one from the model. The SDK field
                                // packageValue takes getMpackage.
                                PayReq product = new PayReq();
                                product.appId = model.getAppid();
                                product.partnerId = model.getPartnerid();
                                product.prepayId = model.getPrepayid();
                                product.nonceStr = model.getNoncestr();
                                product.timeStamp = model.getTimestamp();
                                product.packageValue = model.getMpackage();
                                product.sign = model.getSign();
                                WeChatPay.sendRequest(activity,product);
                                break;
                            default:
                                ToastUtil.getInstance().showToast(msg);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.e(activity.getString(R.string.json_exception), e.getMessage());
                    }
                } else
                    ToastUtil.getInstance().showToast(R.string.dl_server_err);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.getInstance().showToast(R.string.dl_server_err);
            }
        });
    }

    /**
     * A new API object is made on each call, and the same app id string is used to create it and
     * to register it.
     */
    private static void sendRequest(Context activity, final PayReq product){
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // The app is registered with WeChat before sendReq, as the SDK needs before it accepts a
        // request.
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(product);

    }

}
