/*
 * Shows a feed of posts, each row with author name and avatar, text, a nine-cell image grid, a
 * nested comment list, like icon and count, an optional address and a delete icon for the viewer's
 * own posts. The class is abstract: a subclass supplies onReplyClick, which receives a comment's
 * model with the post position and the comment position whenever the nested comment adapter calls
 * bindComment. Tapping a grid image opens PreviewImageActivity with the tapped index and the image
 * URLs of that post.
 */
package com.cydaren.team.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.base.BaseRecyclerAdapter;
import com.cydaren.team.widget.NineGridImageAdapter;
import com.cydaren.team.widget.NineGridImageView;
import com.cydaren.team.model.CommonModel;
import com.cydaren.team.model.MovingListModel;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public abstract class MovingAdapter extends BaseRecyclerAdapter<MovingListModel.DataBean> {
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }


    public MovingAdapter(Context activity) {
        super(activity);

    }


    public abstract void onReplyClick(CommonModel model, int parentPos, int childPos);

    @NonNull
    public MovingViewHolder newViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MovingViewHolder();
    }

    final class MovingViewHolder extends BaseViewHolder2 {
        NineGridImageView<String> nineGridImages;
        RecyclerView commentList;
        ImageView headImage;
        TextView contentText;
        TextView nameText;
        ImageView deleteImage, upImage;
        TextView upNumText;
        LinearLayout addressLayout;
        TextView addressText;

        /**
         * One grid adapter per holder, shared by every post later bound to it; images are loaded
         * through ImageLoader2 with the outer adapter's context rather than the one passed in.
         */
        NineGridImageAdapter<String> imageAdapter = new NineGridImageAdapter<String>() {


            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String url) {
                ImageLoader2.loadImage(MovingAdapter.this.getContext(), url, imageView);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> urlList) {
                Intent intent = new Intent(MovingAdapter.this.getContext(), PreviewImageActivity.class);
                // The cast needs the grid's URL list to be an ArrayList, since
                // putStringArrayListExtra takes only that type; the keys "pos_tion" and
                // "image_list" must match what PreviewImageActivity reads.
                intent.putExtra("pos_tion", index);
                intent.putStringArrayListExtra("image_list", (ArrayList<String>) urlList);
                MovingAdapter.this.getContext().startActivity(intent);
            }
        };

        MovingViewHolder() {
            super(R.layout.item_moving);
            nineGridImages = (NineGridImageView<String>) findView(R.id.ngl_images);
            commentList = (RecyclerView) findView(R.id.rcy_comm);
            headImage = (ImageView) findView(R.id.img_headimg);
            contentText = (TextView) findView(R.id.tv_content);
            nameText = (TextView) findView(R.id.tv_name);
            deleteImage = (ImageView) findView(R.id.iv_delete_moving);
            upImage = (ImageView) findView(R.id.iv_up);
            upNumText = (TextView) findView(R.id.tv_up_num);
            addressLayout = (LinearLayout) findView(R.id.ll_address);
            addressText = (TextView) findView(R.id.tv_address_text);
            // The grid adapter and the comment list's vertical layout manager are set once per
            // holder, not on each bind.
            nineGridImages.setAdapter(imageAdapter);
            commentList.setLayoutManager(new LinearLayoutManager(MovingAdapter.this.getContext()));
        }

        @Override
        public void bind(int position) {
            // getItem(position) is looked up again for each field; all the reads below refer to
            // the same post.
            contentText.setText(getItem(position).getText());
            nameText.setText(getItem(position).getName());
            nineGridImages.setImagesData(getItem(position).getImg(), 0);
            ImageLoader2.loadImage(MovingAdapter.this.getContext(), getItem(position).getUserImg(), headImage);
            //定义评论
            CommentAdapter commentAdapter = new CommentAdapter(MovingAdapter.this.getContext()) {
                @Override
                public void bindComment(CommonModel model, int i) {
                    onReplyClick(model, position, i);
                }
            };
            // A new comment adapter is built on every bind so its bindComment forwards the current
            // post position; it is attached first, then cleared and given this post's replies.
            commentList.setAdapter(commentAdapter);
            commentAdapter.clear();
            commentAdapter.addAll(getItem(position).getReply());


            // The delete icon shows only when the user_id saved in SpUtils equals the post's user
            // id; with no saved id the default value is compared instead.
            if (SpUtils.getInstance().getString("user_id", "").equals(getItem(position).getUser_id())) {
                deleteImage.setVisibility(View.VISIBLE);
            } else {
                deleteImage.setVisibility(View.GONE);
            }


            // An islike of 0 shows the empty like icon; any other value shows the filled one.
            if (getItem(position).getIslike() == 0) {
                upImage.setImageResource(R.drawable.icon_dianzan_no);
            } else {
                upImage.setImageResource(R.drawable.icon_dianzan);
            }
            // The count is hidden at zero or below, so a post with 3 likes shows "3" and one with
            // 0 shows nothing.
            if (getItem(position).getDj_num() > 0) {
                upNumText.setVisibility(View.VISIBLE);
                upNumText.setText(getItem(position).getDj_num() + "");
            } else {
                upNumText.setVisibility(View.GONE);
            }
            // An empty or null address hides the whole address row.
            if (TextUtils.isEmpty(getItem(position).getAddress())) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                addressText.setText(getItem(position).getAddress());
            }
            if (getItem(position).getReply() != null) {
                getItem(position).getReply().size();
            }
        }
    }

}
