/*
 * Lists EMGroup entries in a ListView through ArrayAdapter, with getView choosing a row by view
 * type: 0 is a search bar that filters this adapter, 1 a create-group row, 2 an add-public-group
 * row, and any other type a group row. getItemViewType returns 3 for every position, so each row
 * is built by the group-row branch. A group row reads the stored group name as JSON for a
 * GroupBean, shows its name and, when it has images, passes up to five URLs to JImageLoader with
 * the shared merge callback to draw the avatar.
 */
package com.cydaren.team.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.abbott.mutiimgloader.call.MergeCallBack;
import com.abbott.mutiimgloader.qq.QqMerge;
import com.abbott.mutiimgloader.util.JImageLoader;
import com.hyphenate.chat.EMGroup;
import com.cydaren.hyphenate.easeui.model.GroupBean;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.team.R;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends ArrayAdapter<EMGroup> {
    private LayoutInflater inflater;
    private String createGroupText;
    private String addPublicGroupText;
    /**
     * One loader and one merge callback are built per adapter and shared by all rows;
     * em_group_icon is the loader's default picture.
     */
    JImageLoader imageLoader;
    MergeCallBack mergeCallBack;

    public GroupListAdapter(Context context, int resource, List<EMGroup> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);

        // Row labels are read once, so each bind only sets text.
        createGroupText = context.getResources().getString(R.string.The_new_group_chat);
        addPublicGroupText = context.getResources().getString(R.string.add_public_group_chat);
        imageLoader = new JImageLoader(context);
        imageLoader.configDefaultPic(R.drawable.em_group_icon);
        mergeCallBack = new QqMerge();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EditText query;
        final ImageButton clearSearch;
        // The search row refilters the adapter's items on each text change through getFilter and
        // shows the clear button only while the query is non-empty; INVISIBLE keeps the button's
        // space so the bar does not shift.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_search_bar_with_padding, parent, false);
            }
            query = (EditText) convertView.findViewById(R.id.query);
            clearSearch = (ImageButton) convertView.findViewById(R.id.search_clear);
            query.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getFilter().filter(s);
                    if (s.length() > 0) {
                        clearSearch.setVisibility(View.VISIBLE);
                    } else {
                        clearSearch.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            clearSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged with an empty query, which refilters
                    // with it and hides the button.
                    query.getText().clear();

                }
            });
        } else {
            // Types 1 and 2 share one row layout and differ in icon and label; type 2 also shows
            // the header view.
            if (getItemViewType(position) == 1) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.em_row_add_group, parent, false);
                }

                ((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.em_create_group);
                ((TextView) convertView.findViewById(R.id.name)).setText(createGroupText);

            } else if (getItemViewType(position) == 2) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.em_row_add_group, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.em_add_public_group);
                ((TextView) convertView.findViewById(R.id.name)).setText(addPublicGroupText);
                ((TextView) convertView.findViewById(R.id.header)).setVisibility(View.VISIBLE);
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.em_row_group, parent, false);
                }

                // A name that does not parse to a GroupBean is shown raw. The avatar starts from the
                // default picture, so a reused row keeps no merged avatar of another group.
                ((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.em_group_icon);
                GroupBean bean = JsonUtils.fromJson(getItem(position).getGroupName(), GroupBean.class);
                if(bean == null){
                    ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getGroupName());
                }else{
                    ((TextView) convertView.findViewById(R.id.name)).setText(bean.getName());
                    // An empty or missing image list leaves the default icon set above in place.
                    if(bean.getImg() != null && bean.getImg().size() > 0){

                        List<String> imgs = new ArrayList<>(5);

                        // More than five URLs are cut to the first five, so seven give indexes 0
                        // to 4; five or fewer pass the bean's own list unchanged.
                        if(bean.getImg().size() > 5){
                            for(int i = 0; i < 5; i++){
                                imgs.add(bean.getImg().get(i));
                            }
                        }else{
                            imgs = bean.getImg();
                        }

                        ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar);

                        imageLoader.displayImages(imgs, avatarView, mergeCallBack);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * The count is the size of the group list alone; no extra positions are added for search or
     * action rows.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Every position reports type 3, which getView maps to the group row.
     */
    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    /**
     * Four types match the four branches of getView; ListView keeps recycled views apart by these
     * types.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }
}
