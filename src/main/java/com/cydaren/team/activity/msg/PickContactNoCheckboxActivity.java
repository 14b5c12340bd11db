/*
 * Lets the user pick one contact from a sorted list and hands that contact's username back to the
 * calling activity. onCreate runs initView, which fills the contact list from AppHelper's contact
 * map and sorts it. initView then binds the list to a ListView that is linked to an EaseSidebar. A
 * tap on a row calls selectContact, which sets RESULT_OK with a "username" extra and finishes.
 * initData and initListener are empty, so all setup happens inside initView.
 */
package com.cydaren.team.activity.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydaren.hyphenate.easeui.adapter.ContactAdapter;
import com.cydaren.hyphenate.easeui.domain.EaseUser;
import com.cydaren.hyphenate.easeui.widget.EaseSidebar;
import com.cydaren.team.R;
import com.cydaren.team.activity.EaseAbstractActivity;
import com.cydaren.team.utils.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PickContactNoCheckboxActivity extends EaseAbstractActivity  {

    protected ContactAdapter contactAdapter;
    /**
     * Backing list for contactAdapter; loadContacts fills it before the adapter is built.
     */
    private List<EaseUser> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_contact_no_checkbox);
        this.initView();
        this.initData();
        this.initListener();

    }

    @Override
    public void initView() {

        ListView listView = (ListView) findViewById(R.id.list);
        EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);

        // Links the sidebar to the ListView it controls.
        sidebar.setListView(listView);

        contacts = new ArrayList<EaseUser>();
        loadContacts();

        contactAdapter = new ContactAdapter(this,R.layout.ease_row_contact, contacts);
        listView.setAdapter(contactAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectContact(position);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    protected void selectContact(int position) {
        // The clicked position indexes the adapter's rows directly. requireNonNull turns a null
        // from getUser into a NullPointerException here, before getUsername is called. The caller
        // reads the result under the "username" key.
        setResult(RESULT_OK, new Intent().putExtra("username", Objects.requireNonNull(contactAdapter.getUser(position)).getUsername()));
        finish();
    }

    private void loadContacts() {
        // Clearing first means a repeated call rebuilds the list instead of adding each contact
        // twice.
        contacts.clear();
        for (Map.Entry<String,EaseUser> entry : AppHelper.getInstance().getContactList().entrySet()) {
            // Entries whose key is one of these four strings are left out of the pickable list;
            // every other entry's value is added.
            if(!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots")) {
                contacts.add(entry.getValue());
            }
        }
        // sort by initial letter, "#" last, then by nickname
        Collections.sort(contacts, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                return compareUsers(lhs,rhs);
            }

            // Example: initials "A" and "B" give "A".compareTo("B") < 0, so A sorts first. For "#"
            // against "Z", the lhs branch returns 1, so "#" sorts after. Two users who both have
            // "#" match the first branch and are ordered by nickname.
            public  int compareUsers(EaseUser lhs, EaseUser rhs) {
                if(lhs.getInitialLetter().equals(rhs.getInitialLetter())){
                    return (lhs.getNickname().compareTo(rhs.getNickname()));
                }else if("#".equals(lhs.getInitialLetter())){
                    return 1;
                }else if("#".equals(rhs.getInitialLetter())){
                    return -1;
                }
                return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
            }
        });

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
