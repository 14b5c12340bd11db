/*
 * Fragment that sets the home layout and holds an HTTP response callback. Its three init hooks and
 * onDestroy add nothing beyond the base class. The callback logs the body and parses a JSON object
 * with message and code. Code 1 does nothing, and any other code shows the message. A non-200
 * status and a transport failure each show an error text instead.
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

public class HomeFragment3 extends BaseFragment {
    /**
     * A single instance lives as long as the fragment. Its toast calls go through the fragment, so
     * they depend on the fragment still being attached.
     */
    private StringCallback responseCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // The body is logged before the status is checked, so error responses are logged too.
            Logger.d(getString(R.string.okgo), response.body());
            // When response.code() is not 200, the toast text comes from HttpErrorUtils for that
            // value rather than from the body.
            if (response.code() == 200) {
                try {
                    // getString and getInt throw if "message" or "code" is missing. The catch
                    // below then logs the error and shows no toast.
                    JSONObject json = new JSONObject(response.body());
                    String msg = json.getString("message");
                    int code = json.getInt("code");
                    // Code 1 is the only silent case. For example, code 0 with message "x" shows
                    // "x".
                    switch (code) {
                        case 1:

                            break;
                        default:
                            showToast(msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e(getString(R.string.json_exception), e.getMessage());
                }
            } else
                showToast(HttpErrorUtils.getMessage(response.code()));
        }

        @Override
        public void onError(Response<String> response) {
            // Runs the base StringCallback error handling before showing the fixed server-error
            // text.
            super.onError(response);
            showToast(R.string.dl_server_err);
        }
    };



    /**
     * No arguments bundle is attached, so initArguments has nothing to read.
     */
    public static HomeFragment3 newInstance() {
        return new HomeFragment3();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is set before the hooks, which run in the order views, arguments, listeners.
        // The returned rootView comes from the base class.
        setContentLayout(R.layout.fragment_home);
        initViews();
        initArguments();
        initListeners();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    @Override
    public void initViews() {

    }

    @Override
    public void initArguments() {

    }

    @Override
    public void initListeners() {

    }
}
