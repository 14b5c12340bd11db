/*
 * Lists saved drafts read from DataCache under the "save" key and lets the user reopen or delete
 * them. initView loads the list once and hands it to DraftAdapter, and each row shows a draft's
 * name and cover image. A tap opens CreateActivitiesActivity prefilled with that draft's name and
 * image URL. A long press asks for confirmation, removes the draft from the shared list and writes
 * the shortened list back under the same key, so the stored drafts and the screen stay in step.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.team.R;
import com.cydaren.team.activity.home.CreateActivitiesActivity;
import com.cydaren.team.cache.DataCache;
import com.cydaren.team.model.SaveTheDraft;
import com.cydaren.team.widget.SquaresScaleImageView;
import com.cydaren.utils.android.base.BaseActivity;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.ArrayList;

public class MyTheDraftActivity extends BaseActivity {

    public Toolbar titleBar;
    public TextView titleText;
    public TextView addFriendsText;
    private RecyclerView recyclerView;
    /**
     * Same list object the adapter holds, so a removal made here is what the adapter then counts
     * and binds.
     */
    private ArrayList<SaveTheDraft> drafts = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_the_draft);
        initView();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void initView() {
        initToolbar("我的草稿");
        recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));

        // The cached value may be absent; drafts is then null and the adapter reports zero rows.
        drafts = (ArrayList<SaveTheDraft>) DataCache.get(this).getAsObject("save");
        DraftAdapter adapter = new DraftAdapter(drafts);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Configures the shared toolbar layout for this screen: bold 18sp title, hidden right-hand
     * view, and a navigation icon that finishes the Activity.
     */
    protected void initToolbar(String title) {
        titleBar = (Toolbar) findView(R.id.toolbar);
        titleText = (TextView) findView(R.id.tv_toolbar_title);
        addFriendsText = (TextView) findView(R.id.add_friends);

        titleText.setText(title);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextSize(18);

        addFriendsText.setVisibility(View.GONE);
        titleBar.setNavigationIcon(R.drawable.icon_black_right);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTheDraftActivity.this.finish();
            }
        });
    }

    /**
     * Declared with the raw Adapter type, so onBindViewHolder casts each holder back to
     * DraftViewHolder.
     */
    private class DraftAdapter extends RecyclerView.Adapter {
        ArrayList<SaveTheDraft> items;

        public DraftAdapter(ArrayList<SaveTheDraft> items) {
            this.items = items;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_thedraft, parent, false);
            return new DraftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ((DraftViewHolder) holder).bind(items.get(position), position);

        }

        @Override
        public int getItemCount() {
            // A null check here makes a missing cache entry show an empty list instead of failing.
            return items == null ? 0 : items.size();
        }

        private class DraftViewHolder extends RecyclerView.ViewHolder {
            private SquaresScaleImageView coverView;
            private TextView titleView;

            public DraftViewHolder(@NonNull View itemView) {
                super(itemView);
                coverView = (SquaresScaleImageView) itemView.findViewById(R.id.iv_cover);
                titleView = (TextView) itemView.findViewById(R.id.title);
            }

            /**
             * position is captured at bind time; rows below a deleted one only get their new
             * positions because the deletion rebinds them.
             */
            private void bind(final SaveTheDraft draft, final int position) {
                titleView.setText(draft.getName());
                ImageLoader2.load(MyTheDraftActivity.this, draft.getImageUrl(), coverView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reopens the draft in the create screen using only its name and cover
                        // URL.
                        openActivity(CreateActivitiesActivity.buildCoverIntent(MyTheDraftActivity.this, draft.getName(), draft.getImageUrl()));
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                                    @Override
                                                    public boolean onLongClick(View v) {
                                                        new AlertDialog.Builder(MyTheDraftActivity.this).setTitle("提示").setMessage("您确认删除该草稿？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Keeps the removal from running on an already empty
                                                                // list.
                                                                if (drafts.size() > 0) {
                                                                    drafts.remove(position);
                                                                    // After the removal, the range change rebinds every
                                                                    // row below it so their captured positions shift
                                                                    // down; with four drafts and position 1 deleted, the
                                                                    // size becomes 3 and rows 1 to 2 are rebound.
                                                                    notifyItemRemoved(position);
                                                                    notifyItemRangeChanged(position, drafts.size() - position);
                                                                    // Persists the shortened list under "save" so the
                                                                    // deletion survives leaving the screen.
                                                                    DataCache.get(MyTheDraftActivity.this).put("save", drafts);
                                                                }
                                                            }
                                                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();
                                                        // Returning true consumes the long press, so the
                                                        // normal click listener does not also fire.
                                                        return true;
                                                    }
                                                }
                );
            }
        }
    }
}
