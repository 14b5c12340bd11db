/*
 * Holds one editable text box for an activity's content, optionally prefilled when editing.
 * newInstance puts an edit flag and the starting text into the arguments. onCreateView sets the
 * layout, then initView reads those arguments into the field. Callers get the current text through
 * getContent. The fragment also defines a StringCallback that turns a JSON reply into toasts.
 */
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

public class CreateActivitiesContentFragment extends BaseFragment {

    private static final String TAG = "CreateActivitiesTitleFr";
    /**
     * Argument keys; newInstance writes them and initView reads them back.
     */
    private static final String ARG_IS_EDITE_CONTENT = "is_edite_content";
    private static final String ARG_EDITE_CONTENT = "edite_content";
    EditText editText;

    private String content = null;
    /**
     * Read from the arguments in initView, with false as the default when the key is missing.
     */
    private Boolean isEditeContent = false;

    public static CreateActivitiesContentFragment newInstance(boolean isEdite,String edite) {
        CreateActivitiesContentFragment fragment = new CreateActivitiesContentFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_EDITE_CONTENT, isEdite);
        args.putString(ARG_EDITE_CONTENT, edite);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must come before initView, whose findView lookup needs this layout in place.
        setContentView(R.layout.fragment_create_activities_content);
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

        // With no arguments the box stays as the layout defines it, and the flag stays false.
        if(getArguments() != null){
            isEditeContent = getArguments().getBoolean(ARG_IS_EDITE_CONTENT,false);
            content = getArguments().getString(ARG_EDITE_CONTENT);
            // A null or empty starting text leaves the box untouched rather than setting an empty
            // string.
            if(content != null && !"".equals(content)){
                editText.setText(content);
            }
        }
    }

    /**
     * Returns "" if called before the view exists, because editText is still null then. Otherwise
     * it returns the live text and caches it in content, overwriting the starting text.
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
     * Reply handling: HTTP 200 with a JSON body whose "code" is 1 counts as success and does
     * nothing. Any other code shows the body's "message". Malformed JSON is only logged.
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
                // For non-200 HTTP codes, HttpErrorUtils turns the status code into a message to
                // show.
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A transport or server failure shows the generic server-error string.
            showToastRes(R.string.dl_server_err);
        }
    };
}
