package com.cydaren.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * Holds one editable text box for an activity's title, prefilled when a non-empty title is passed
 * in. newInstance keeps an edit flag and the title in the arguments. onCreateView sets the layout
 * and runs initView, which restores both from there. getContent returns whatever the box holds at
 * that moment. A StringCallback defined here maps a JSON reply to toasts.
 */
public class CreateActivitiesTitleFragment extends BaseFragment {

    private static final String TAG = "CreateActivitiesTitleFr";
    /**
     * Keys shared by newInstance, which writes the arguments, and initView, which reads them.
     */
    private static final String ARG_IS_EDITE_TITLE = "is_edite_title";
    private static final String ARG_EDITE_TITLE = "edite_title";
    EditText editText;

    private String content = null;
    /**
     * False unless the arguments say otherwise; initView sets it.
     */
    private Boolean isEditeTitle = false;

    public static CreateActivitiesTitleFragment newInstance(boolean isEdite,String edite) {
        CreateActivitiesTitleFragment fragment = new CreateActivitiesTitleFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_EDITE_TITLE, isEdite);
        args.putString(ARG_EDITE_TITLE, edite);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is set before initView so the et_title lookup can find its view.
        setContentView(R.layout.fragment_create_activities_title);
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
    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void initView() {
        editText = findView(R.id.et_title);

        // If no arguments were set, the box and the flag both keep their defaults.
        if(getArguments() != null){
            isEditeTitle = getArguments().getBoolean(ARG_IS_EDITE_TITLE,false);
            content = getArguments().getString(ARG_EDITE_TITLE);
            // Only a non-null, non-empty title is written into the box.
            if(content != null && !"".equals(content)){
                editText.setText(content);
            }
        }

    }

    /**
     * Before the view is created editText is null and "" is returned. After that the live text is
     * returned and also stored in content, replacing the starting title.
     */
    public String getContent() {
        if(editText == null){
            content = "";
        }else{
            content = editText.getText().toString();
        }
        return content;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    /**
     * Success means HTTP 200 and a JSON "code" of 1, which leaves the screen unchanged. Another
     * code shows the reply's "message". A parse failure is just logged.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("message");
                    int status = jsonObject.getInt("code");
                    if (1 == status) {

                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(new Object[]{getString(R.string.json_exception), e.getMessage()});
                }
            } else {
                // A non-200 HTTP status becomes a message through HttpErrorUtils.
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Shown for failures reported through onError, such as a failed request.
            showToastRes(R.string.dl_server_err);
        }
    };
}
