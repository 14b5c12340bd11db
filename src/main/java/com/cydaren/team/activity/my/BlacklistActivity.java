/*
 * Lists the usernames on the Hyphenate contact manager's blacklist and lets the user remove one
 * from a long-press context menu. onCreate runs initData, which fetches the list, before
 * initListener, which sorts it, wraps it in BlacklistAdapter and registers the ListView for a
 * context menu. This order matters because initListener reads what initData stored. Choosing
 * remove calls removeFromBlacklist, which makes the SDK call on a background thread. It then
 * returns to the UI thread to drop the row or show a failure toast.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.cydaren.hyphenate.easeui.utils.UserUtil;
import com.cydaren.team.R;
import com.cydaren.team.activity.EaseAbstractActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlacklistActivity extends EaseAbstractActivity {
    ListView listView;

    /**
     * This empty list is replaced by the SDK's list in initData.
     */
    private List<String> blacklist = new ArrayList<String>();
    private BlacklistAdapter blacklistAdapter;

    public static Intent start(Context context) {
        return new Intent(context, BlacklistActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        listView = (ListView) findViewById(R.id.list);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initData() {
        blacklist = EMClient.getInstance().contactManager().getBlackListUsernames();
    }

    @Override
    public void initListener(){
        // When the SDK returns null, no adapter is set and the list stays empty.
        if (blacklist != null) {
            // Sorts in place into String natural order, so row positions match the sorted order.
            Collections.sort(blacklist);
            blacklistAdapter = new BlacklistAdapter(this, blacklist);
            listView.setAdapter(blacklistAdapter);
        }

        // Registered even when no adapter was set.
        registerForContextMenu(listView);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.em_remove_from_blacklist, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.remove) {
            // info.position is the long-pressed row, which indexes the same sorted data the
            // adapter shows.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            String tobeRemoveUser = blacklistAdapter.getItem(info.position);
            removeFromBlacklist(tobeRemoveUser);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    void removeFromBlacklist(final String username) {
        // Touching outside does not close the dialog; it is dismissed on both the success and the
        // failure path.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getString(R.string.be_removing);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The SDK call runs off the UI thread. Every view update after it goes back through
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(username);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // Drops the username from the adapter, which refreshes the shown rows.
                            blacklistAdapter.remove(username);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    public void toGroupDetails(View v){
    }

    private class BlacklistAdapter extends ArrayAdapter<String> {

        public BlacklistAdapter(Context context, List<String> users) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(context, 0, users);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; ease_row_contact is inflated only when there is none to
            // reuse.
            if(convertView == null){
                convertView = View.inflate(getContext(), R.layout.ease_row_contact, null);
            }
            String username = getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);

            // Avatar and display name are both looked up by UserUtil from the username alone.
            UserUtil.setUserAvatar(getContext(), username, avatar);
            UserUtil.setUserNick(username, name);

            return convertView;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
