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

        // Only the layout is set. initView, initData and initListener do nothing.
        setLayout(R.layout.fragment_home);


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


    private com.b.a.c.e requestCallback = new com.b.a.c.e() {
        @Override
        public void c(com.b.a.j.f<String> response) {
            Logger.debug(getString(R.string.okgo), response.e());
            // Only a() == 200 leads to parsing. Other values go to HttpErrorUtils for a message.
            if (response.a() == 200) {
                try {
                    JSONObject jObj = new JSONObject(response.e());

                    String message = jObj.getString("message");
                    int code = jObj.getInt("code");
                    // A code other than 1 shows the server's message.
                    if (code == 1) {

                    } else {
                        showToast(message);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    // JSON errors are logged only, with no toast.
                    Logger.error(new Object[]{getString(R.string.json_exception), je.getMessage()});
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.a()));
            }
        }

        @Override
        public void b(com.b.a.j.f<String> response) {
            super.b(response);
            // Shows the generic server error string.
            showToast(R.string.dl_server_err);
        }
    };
}
