/*
 * Sets up an almost empty home screen: onCreateView inflates fragment_home and runs the three init
 * hooks, none of which has a body. It also holds a StringCallback that parses the usual
 * message/code JSON reply and reports failures as toasts.
 */
package com.cydaren.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class HomeFragment2 extends BaseFragment {

    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setLayout(R.layout.fragment_home);


        // The hooks run after setLayout so that they see the fragment_home layout.
        initView();
        initData();
        initListener();
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    /**
     * Reads the reply as a JSON object with "message" and "code". Only a code other than 1 reaches
     * the user, as a toast of that message. A transport failure shows dl_server_err from onError,
     * while a non-200 status is mapped through HttpErrorUtils.
     */
    private StringCallback requestCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            // Only code() == 200 leads to parsing. Other values go to HttpErrorUtils for a message.
            if (response.code() == 200) {
                try {
                    JSONObject jObj = new JSONObject(response.body());

                    String message = jObj.getString("message");
                    int code = jObj.getInt("code");
                    if (code == 1) {

                    } else {
                        showToast(message);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), je.getMessage()});
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToast(R.string.dl_server_err);
        }
    };
}
