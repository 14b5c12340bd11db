/*
 * Suggests keywords as the user types and opens a result screen for the one chosen. Each non-empty
 * text change sends a keyword search handled by requestCallback, while an empty field clears the
 * suggestions at once. The callback stores the parsed list in keywords and posts a KEYWORDS_LOADED
 * bus event; onEvent then hands keywords to the adapter, so the list updates through the event bus
 * rather than inside the callback. Tapping a suggestion hides the keyboard and opens
 * SearchRsultActivity with that keyword.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.team.utils.KeyboardUtils;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.team.R;
import com.cydaren.team.adapter.SearchKeywordAdapter;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.event.BusEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 功能描述：搜索界面
 */
public class SearchActivity extends BaseActivity {

    private EditText searchEdit = null;
    private RecyclerView resultRecycler = null;

    private SearchKeywordAdapter keywordAdapter = null;

    /**
     * Current suggestions: each successful reply replaces the whole list, and clearKeywords
     * empties it in place.
     */
    private List<String> keywords = new ArrayList<>();

    public static Intent createIntent(Context context){
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
        initListener();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        // The views are found here rather than in onCreate, so initListener must run after
        // initView.
        searchEdit = findViewById(R.id.et_search);
        resultRecycler = findViewById(R.id.rvBaseRecycler);

        keywordAdapter = new SearchKeywordAdapter();
        resultRecycler.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        resultRecycler.setHasFixedSize(true);
        resultRecycler.setAdapter(keywordAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                String keyword = s.toString();
                // A request is sent for every change, and the reply that arrives last decides the
                // list shown, whichever text it was sent for.
                if (keyword.length() > 0){
                    ApiFactory.createApi().searchKeywords(keyword, requestCallback);
                } else {
                    // Clearing needs no request, so emptying the field empties the list at once.
                    clearKeywords();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        keywordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Taps for which ClickUtils.isFastClick returns true are ignored.
                if (ClickUtils.isFastClick()) return;
                KeyboardUtils.hideKeyboard(SearchActivity.this);
                String keyword = (String) adapter.getItem(position);
                // Null or empty items never open a result screen.
                if (keyword == null || keyword.isEmpty()) return;
                openActivity(SearchRsultActivity.newIntent(context, keyword));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after super.finish() on every call to finish.
        KeyboardUtils.hideKeyboard(SearchActivity.this);
    }

    /**
     * Reuses the existing list object when there is one, and creates an empty one when keywords is
     * null, before handing it to the adapter.
     */
    private void clearKeywords(){
        if (keywords == null){
            keywords = new ArrayList<>();
        } else {
            keywords.clear();
        }
        keywordAdapter.setNewData(keywords);
    }


    /**
     * 异步请求回调
     */
    private StringCallback requestCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(getString(R.string.okgo), response.body());
            // Non-200 statuses, codes other than 1 and JSON errors all leave the suggestions as
            // they were, with no message shown.
            if (response.code() == 200) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (json.getInt("code") == 1) {
                        String strData = json.getString("data");
                        // The field is replaced, not cleared, so the adapter keeps the previous
                        // list object until onEvent hands it the new one.
                        keywords = JsonUtils.parseList(strData, String.class);
                        // The adapter changes only when this activity later receives the event
                        // through BaseActivity's onEvent.
                        EventBusUtils.post(new BusEvent(BusEvent.KEYWORDS_LOADED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(getString(R.string.json_exception), e.getMessage());
                }
            }
        }
    };

    @Override
    protected void onEvent(BusEvent event) {
        super.onEvent(event);
        if (event.getType().equals(BusEvent.KEYWORDS_LOADED)){
            // An empty or null reply takes the clearKeywords path, which also turns a null list
            // into an empty one.
            if (keywords == null || keywords.size() <= 0) {
                clearKeywords();
            } else {
                keywordAdapter.setNewData(keywords);
            }
        }
    }
}
