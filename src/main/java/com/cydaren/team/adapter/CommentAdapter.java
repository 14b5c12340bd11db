/*
 * Shows each CommonModel comment as one line of text in a RecyclerView built on
 * BaseRecyclerAdapter, and leaves the reaction to a tap to subclasses through bindComment. Holders
 * are built through createHolder, which a subclass may override, and each bind reads the item
 * again by its position.
 */
package com.cydaren.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.hyphenate.easeui.utils.SpannableUtils;
import com.cydaren.team.R;
import com.cydaren.team.base.BaseRecyclerAdapter;
import com.cydaren.team.model.CommonModel;

public abstract class CommentAdapter extends BaseRecyclerAdapter {
    public CommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Ignores the view type and always builds the comment holder, which hands its layout id to
     * BaseViewHolder2.
     */
    @NonNull
    public CommentViewHolder createHolder(@NonNull ViewGroup parent, int type) {
        return new CommentViewHolder();
    }

    /**
     * Called with the tapped comment and its position; the subclass decides what a tap does.
     */
    public abstract void bindComment(CommonModel commonModel, int position);

    final class CommentViewHolder extends BaseViewHolder2 {

        TextView contentView;

        CommentViewHolder() {
            super(R.layout.item_comm);
            this.contentView = (TextView)this.findViewById(R.id.tv_comm_text);
        }

        @Override
        public void bind(final int position) {
            // Type 0 shows the commenter's name, a colon and the text; any other type puts the
            // literal 回复 and the replied-to name between the commenter's name and the separator.
            if(((CommonModel) CommentAdapter.this.getItem(position)).getType() == 0){
                contentView.setText(((CommonModel) CommentAdapter.this.getItem(position)).getPl_name() + ":  " +
                        SpannableUtils.toSpannable(CommentAdapter.this.getContext(), ((CommonModel) CommentAdapter.this.getItem(position)).getText()));
            }else{
                contentView.setText(((CommonModel) CommentAdapter.this.getItem(position)).getPl_name() + "回复" + ((CommonModel) CommentAdapter.this.getItem(position)).getBe_name() + ":  " +
                        SpannableUtils.toSpannable(CommentAdapter.this.getContext(), ((CommonModel) CommentAdapter.this.getItem(position)).getText()));
            }

            // Set again on each bind, so a tap reports the position from the latest bind.
            this.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindComment((CommonModel) CommentAdapter.this.getItem(position), position);
                }
            });
        }
    }

}
