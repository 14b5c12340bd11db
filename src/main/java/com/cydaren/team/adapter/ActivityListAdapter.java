/*
 * Binds activity items to one of six row layouts, chosen by each item's view type, with type 1
 * holding a single picture and types 2 to 6 a picture grid. bindActivity parses the image URLs out
 * of the activity text and fills the type-specific picture area. bindActivityDetails fills the
 * text fields shared by all layouts and the collect icon. Afterwards bindActivity renumbers the
 * grid children and registers the child clicks. toggleCollection flips the item's uid between "0"
 * and "1", adjusts its collection count and rebinds that row, so the icon and count follow the
 * stored uid and count.
 */
package com.cydaren.team.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.application.MyApplication;
import com.cydaren.team.model.ActivityBean;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.team.widget.NineGridImageAdapter;
import com.cydaren.team.widget.NineGridImageView;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.List;

public class ActivityListAdapter extends BaseMultiItemQuickAdapter<ActivityBean, BaseViewHolder> {

    /**
     * Loaded once in the constructor and shared by every row: uid "0" shows collectIcon and any
     * other uid shows collectPressedIcon.
     */
    private Drawable collectIcon;
    private Drawable collectPressedIcon;
    /**
     * Ids handed to grid children in order, so at most the first six children are renumbered.
     */
    private static final int[] IMAGE_IDS = {R.id.iv_activity_img_1, R.id.iv_activity_img_2, R.id.iv_activity_img_3,
            R.id.iv_activity_img_4, R.id.iv_activity_img_5, R.id.iv_activity_img_6};

    /**
     * Maps view type N to layout item_activity_img_N for N from 1 to 6. The drawables are fetched
     * through the application context because the constructor runs before any row is bound.
     */
    public ActivityListAdapter(@Nullable List<ActivityBean> data) {
        super(data);
        addItemType(1, R.layout.item_activity_img_1);
        addItemType(2, R.layout.item_activity_img_2);
        addItemType(3, R.layout.item_activity_img_3);
        addItemType(4, R.layout.item_activity_img_4);
        addItemType(5, R.layout.item_activity_img_5);
        addItemType(6, R.layout.item_activity_img_6);
        collectIcon = ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.icon_sou_chang);
        collectPressedIcon = ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.icon_sou_chang_press);
    }

    /**
     * One grid adapter shared by every grid row; it loads each URL with the adapter's own context
     * rather than the context argument.
     */
    private NineGridImageAdapter<String> imageAdapter = new NineGridImageAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String url) {
            ImageLoader2.loadImage(ActivityListAdapter.this.mContext, url, imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean item) {
        bindActivity(helper, item);
    }

    protected void bindActivity(BaseViewHolder holder, ActivityBean item) {
        if (item == null) {
            return;
        }
        // The image URLs come from the activity text through AppUtils2.getImageList. Nothing is
        // bound for a null item.
        List<String> imgeList = AppUtils2.getImageList(item.getActivity_text());
        // Type 1 fills fixed views directly. Types 2 to 6 hand the list to the grid with a second
        // argument of 0 for types 2 and 4, 4 for types 3 and 5, and 2 for type 6.
        switch (holder.getItemViewType()) {
            case 1:

                if (item.getUser() != null && item.getUser().size() > 0) {
                    ImageLoader2.loadAvatar(mContext, item.getUser().get(0).getImg(), (ImageView) holder.getView(R.id.ivAvatar));
                }
                // Only the first URL is used in a type-1 row; any further URLs are not shown
                // there.
                if (imgeList != null && imgeList.size() > 0) {
                    ImageLoader2.loadImage(mContext, imgeList.get(0), (ImageView) holder.getView(R.id.iv_activity_img_1));
                }
                bindActivityDetails(holder, item, imgeList);
                break;
            case 2:
                bindActivityDetails(holder, item, imgeList);
                NineGridImageView mNineGridImageView = holder.getView(R.id.mNineGridImageView);
                mNineGridImageView.setAdapter(imageAdapter);
                mNineGridImageView.setImagesData(imgeList, 0);

                break;
            case 3:

                bindActivityDetails(holder, item, imgeList);
                NineGridImageView mNineGridImageView1 = holder.getView(R.id.mNineGridImageView);
                mNineGridImageView1.setAdapter(imageAdapter);
                mNineGridImageView1.setImagesData(imgeList, 4);

                break;
            case 4:

                bindActivityDetails(holder, item, imgeList);
                NineGridImageView mNineGridImageView2 = holder.getView(R.id.mNineGridImageView);
                mNineGridImageView2.setAdapter(imageAdapter);
                mNineGridImageView2.setImagesData(imgeList, 0);

                break;
            case 5:

                bindActivityDetails(holder, item, imgeList);
                NineGridImageView mNineGridImageView3 = holder.getView(R.id.mNineGridImageView);
                mNineGridImageView3.setAdapter(imageAdapter);
                mNineGridImageView3.setImagesData(imgeList, 4);

                break;
            case 6:

                bindActivityDetails(holder, item, imgeList);
                NineGridImageView mNineGridImageView4 = holder.getView(R.id.mNineGridImageView);
                mNineGridImageView4.setAdapter(imageAdapter);
                // show at most six images
                if (imgeList.size() > 6) {
                    // Worked: 8 URLs give subList(0, 6), indices 0 to 5. subList is a view backed
                    // by imgeList, not a copy.
                    List<String> newImgList = imgeList.subList(0, 6);
                    mNineGridImageView4.setImagesData(newImgList, 2);

                } else {
                    mNineGridImageView4.setImagesData(imgeList, 2);

                }
                break;
        }

        // In a grid row picture N takes the id iv_activity_img_N, so that it reports the same
        // child click as the picture of a one-picture row.
        NineGridImageView grid = holder.getView(R.id.mNineGridImageView);
        // getView finds no grid in a layout without one, and then the loop runs zero times.
        // Children past the sixth keep their ids.
        for (int i = 0; grid != null && i < grid.getChildCount() && i < IMAGE_IDS.length; i++) {
            grid.getChildAt(i).setId(IMAGE_IDS[i]);
        }
        // Each of these ids reports through the adapter's child-click listener, so a grid picture
        // and a type-1 picture share one handler keyed by view id.
        holder.addOnClickListener(R.id.iv_activity_img_1);
        holder.addOnClickListener(R.id.iv_activity_img_2);
        holder.addOnClickListener(R.id.iv_activity_img_3);
        holder.addOnClickListener(R.id.iv_activity_img_4);
        holder.addOnClickListener(R.id.iv_activity_img_5);
        holder.addOnClickListener(R.id.iv_activity_img_6);
        holder.addOnClickListener(R.id.ivAvatar);
        holder.addOnClickListener(R.id.tv_enter_group);
        holder.addOnClickListener(R.id.tv_activity_sou_chang);

    }

    /**
     * Sets every text view common to the six layouts, so it runs for all item types.
     */
    private void bindActivityDetails(BaseViewHolder holder, ActivityBean item, List<String> imgeList) {
        // The name comes from the first user; an activity without users shows none.
        holder.setText(R.id.tvNickname, item.getUser() != null && item.getUser().size() > 0 ? item.getUser().get(0).getName() : "");
        String title = item.getTitle();
        // Worked: a 12-character title shows its first 10 characters plus five dots; a title of 10
        // or fewer shows unchanged. The title must be non-null.
        holder.setText(R.id.tv_title, title.length() > 10 ? title.substring(0, 10) + "....." : title);
        // Activity type 1 puts the fixed long-term text into the activity_time format; any other
        // type formats date1 and endtime1 into str_activity_time.
        if (item.getType() == 1) {
            holder.setText(R.id.tv_activity_time, String.format(mContext.getString(R.string.activity_time), "长期有效"));
        } else {
            holder.setText(R.id.tv_activity_time, String.format(mContext.getString(R.string.str_activity_time), item.getDate1(), item.getEndtime1()));
        }
        holder.setText(R.id.tv_activity_deatils, item.getRemark());
        holder.setText(R.id.tv_pay_type, item.getJyfs());
        holder.setText(R.id.tv_activity_location, item.getActivity_wz());
        // Appending "" makes a String; an int passed to setText would be read as a string resource
        // id.
        holder.setText(R.id.tv_activity_see_cont, item.getView_num() + "");
            holder.setText(R.id.tv_date_and_time, AppUtils2.formatTimeAgo(item.getFbtime()));

        // A count can go negative, for example when toggleCollection subtracts 1 from 0. It then
        // shows as 0, but the stored value stays negative.
        if (item.getCollection_num() < 0) {
            holder.setText(R.id.tv_activity_sou_chang, "0");
        } else {
            holder.setText(R.id.tv_activity_sou_chang, item.getCollection_num() + "");
        }
        ((TextView) holder.getView(R.id.tv_activity_sou_chang)).setCompoundDrawablesWithIntrinsicBounds("0".equals(item.getUid()) ? collectIcon : collectPressedIcon, null, null, null);
    }

    /**
     * The new values come from the uid and count arguments, not from the stored item. Worked: uid
     * "0" with count 3 gives uid "1" and count 4; uid "1" with count 4 gives uid "0" and count 3.
     * Positions outside mData are ignored. notifyItemChanged reruns bindActivityDetails for that
     * row only, which refreshes the icon and count.
     */
    public void toggleCollection(int position, String uid, int collectionNum) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        String newUid;
        if ("0".equals(uid)) {
            newUid = "1";
            mData.get(position).setCollection_num(collectionNum + 1);
        } else {
            newUid = "0";
            mData.get(position).setCollection_num(collectionNum - 1);
        }
        mData.get(position).setUid(newUid);
        notifyItemChanged(position);
    }

}
