/*
 * Lists the chat groups that the Hyphenate EMClient group manager holds locally. The list is
 * rebuilt from that local data on every onResume and whenever the local broadcast
 * "action_group_changed" arrives while this screen is on top. Swipe-to-refresh fetches the joined
 * groups from the server on a worker thread and posts a message to the handler, which reloads the
 * list or shows a failure toast. Tapping a row opens ChatActivity for that group. onCreate runs
 * initViews before initListeners because the listeners and the receiver use the views and adapter
 * it creates.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.cydaren.hyphenate.easeui.utils.UserCache;
import com.cydaren.team.R;
import com.cydaren.team.activity.EaseAbstractActivity;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.adapter.GroupListAdapter;

import java.util.List;

public class GroupsActivity extends EaseAbstractActivity {
    public static final String TAG = "GroupsActivity";

    /**
     * Reassigned from getAllGroups by every loadGroups call, together with a new adapter.
     */
    protected List<EMGroup> groups;//Group list
    private GroupListAdapter groupAdapter;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private InputMethodManager inputMethodManager;
    /**
     * Static reference assigned in initViews and cleared in onDestroy; it is null when no instance
     * is alive.
     */
    public static GroupsActivity instance;
    private View rootView;
    /** Registered in initListeners, unregistered in onDestroy. */
    private BroadcastReceiver broadcastReceiver;


    /**
     * The default Handler constructor binds to the creating thread's looper, so messages from the
     * refresh thread are handled on the UI thread: what 0 means the fetch returned and 1 means it
     * threw.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner stops before either case runs, so success and failure both end the
            // refresh.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 0:
                    //加载数据
                    loadGroups();
                    break;
                case 1:
                    Toast.makeText(GroupsActivity.this, R.string.Failed_to_get_group_chat_information, Toast.LENGTH_LONG)
                            .show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        initViews();
        initListeners();
        initData();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initViews() {
        instance = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //new a list
        groups = EMClient.getInstance().groupManager().getAllGroups();
        listView = (ListView) findViewById(R.id.list);
        groupAdapter = new GroupListAdapter(this, 1, groups);
        listView.setAdapter(groupAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    @Override
    public void initListeners() {
        //Swipe to refresh the list
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The server call runs off the main thread and only signals its outcome through
                // handler, since views may only be touched on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            //Get groups from the server
                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                            handler.sendEmptyMessage(0);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }.start();
            }
        });

        //Custom listeners for group items
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens its group chat with chatType 2 and the group id as userId.
                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                // The row's group id is passed as "userId" so that ChatActivity opens that group's
                // conversation.
                intent.putExtra("userId", ((EMGroup) groupAdapter.getItem(position)).getGroupId());
                // Request code 0; onActivityResult only forwards to super, so no result from the
                // chat is acted on.
                startActivityForResult(intent, 0);
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the list when the window is not in the hidden
                // soft-input state and some view has focus; returning false lets scrolling and row
                // clicks carry on.
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        registerReceiver();
    }

    /**
     * Called from initListeners; the receiver it stores must be unregistered in onDestroy.
     */
    void registerReceiver() {
        //注册群变动广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action_group_changed")) {
                    // A change is applied only when UserCache reports this activity as the top
                    // one; otherwise the reload in onResume covers it when the user comes back.
                    String shownActivityName = UserCache.getTopActivityName(GroupsActivity.this);
                    if (shownActivityName.equals(GroupsActivity.class.getName())) {
                        loadGroups();
                    }
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        //调用加载群聊列表的方法
        loadGroups();
        super.onResume();
    }

    //Load the list of group chats
    private void loadGroups() {
        // 获取本地数据
        groups = EMClient.getInstance().groupManager().getAllGroups();
        // A new adapter over the fresh list replaces the old one on every load.
        groupAdapter = new GroupListAdapter(this, 1, groups);
        listView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();//通知数据源发生改变
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver held by LocalBroadcastManager, which would otherwise keep a
        // reference to this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // Clearing the static field stops it from pointing at a destroyed activity.
        instance = null;
    }

    @Override
    public void back(View view) {
        // Closes the screen without setting a result.
        finish();
    }
}
