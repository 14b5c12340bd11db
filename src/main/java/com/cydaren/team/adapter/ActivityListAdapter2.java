/*
 * Binds a list of ActivityBean items into one card layout for a RecyclerView and forwards taps to
 * a single ActivityClickListener. The holder fills texts and the collect icon from bean fields,
 * picks image URLs out of the bean's text entries for a nine-image grid, and sets fresh click
 * handlers on every bind. updateCollection changes a bean's collect state and count in place and
 * redraws only that row, so what a row shows always comes from its bean. Taps call the listener
 * given to setListener, so it has to be set before rows can be tapped.
 */
package com.cydaren.team.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.hyphenate.easeui.utils.lib.RegexUtils;
import com.cydaren.team.R;
import com.cydaren.team.application.MyApplication;
import com.cydaren.team.model.ActivityBean;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.team.widget.NineGridImageAdapter;
import com.cydaren.team.widget.NineGridImageView;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private List<ActivityBean> activities;
    private LayoutInflater inflater;

    /**
     * Both collect icons are loaded once from the application context and shared by every row;
     * each bind picks one by the bean's uid.
     */
    private Drawable iconCollect;
    private Drawable iconCollectPressed;

    /**
     * Receives all five kinds of taps from every row; it is package-private and set through
     * setListener.
     */
    ActivityClickListener listener;

    public ActivityListAdapter2(Context context, List<ActivityBean> activities) {
        this.context = context;
        this.activities = activities;
        inflater = LayoutInflater.from(context);

        iconCollect = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.icon_sou_chang);
        iconCollectPressed = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.icon_sou_chang_press);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void setData(List<ActivityBean> activities) {

        this.activities = activities;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses the same layout whatever viewType is; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_activity_img_7, parent, false);

        return new ActivityViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only creates ActivityViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        ((ActivityViewHolder)holder).bindData(activities.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the current list, which must not be null.
        return activities.size();
    }

    /**
     * Flips the collect state from the uid and count the caller passes, not from the bean's own
     * fields: uid "0" becomes "1" with colNum + 1, and any other uid becomes "0" with colNum - 1.
     * For example uid "0" and colNum 5 store uid "1" and count 6, while uid "1" and colNum 6 store
     * uid "0" and count 5. notifyItemChanged rebinds the row so the count and icon follow.
     */
    public void updateCollection(int position, String uid, int colNum, ActivityBean bean) {

        String newUid;
        if ("0".equals(uid)) {
            newUid = "1";
            bean.setCollection_num(colNum + 1);
        } else {
            newUid = "0";
            bean.setCollection_num(colNum - 1);
        }
        bean.setUid(newUid);

        notifyItemChanged(position);
    }

    private class ActivityViewHolder extends RecyclerView.ViewHolder {

        private NineGridImageView nineGridView;
        private CircleImageView avatarView;
        private TextView timeView;
        private TextView detailsView;
        private TextView locationView;
        private TextView enterGroupView;
        private TextView payTypeView;
        private TextView dateTimeView;
        private TextView titleView;
        private TextView seeContentView;
        private TextView collectView;
        private TextView nicknameView;

        /**
         * One grid adapter per holder; images load with the outer adapter's context instead of the
         * one passed in, and image views come from the base class unchanged.
         */
        private NineGridImageAdapter<String> imageAdapter = new NineGridImageAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String url) {
                ImageLoader2.loadImage(ActivityListAdapter2.this.context, url, imageView);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }
        };

        /**
         * Views are looked up once per holder and reused by every later bind.
         */
        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);

            nicknameView = (TextView)itemView.findViewById(R.id.tvNickname);
            avatarView = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            timeView = (TextView)itemView.findViewById(R.id.tv_activity_time);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            enterGroupView = (TextView)itemView.findViewById(R.id.tv_enter_group);
            detailsView = (TextView)itemView.findViewById(R.id.tv_activity_deatils);
            payTypeView = (TextView)itemView.findViewById(R.id.tv_pay_type);
            locationView = (TextView)itemView.findViewById(R.id.tv_activity_location);
            dateTimeView = (TextView)itemView.findViewById(R.id.tv_date_and_time);
            collectView = (TextView)itemView.findViewById(R.id.tv_activity_sou_chang);
            seeContentView = (TextView)itemView.findViewById(R.id.tv_activity_see_cont);
            nineGridView = (NineGridImageView)itemView.findViewById(R.id.mNineGridImageView);
            nineGridView.setAdapter(imageAdapter);
        }

        private void bindData(final ActivityBean activityBean, final int position) {

            // Avatar and nickname come from the first entry of the user list, so each bean needs
            // at least one user.
            ImageLoader2.loadImage(context, activityBean.getUser().get(0).getImg(), avatarView);

            nicknameView.setText(activityBean.getUser().get(0).getName());

            // Type 1 fills the activity_time format with a fixed text; any other type fills
            // str_activity_time with the start date and end time.
            if (activityBean.getType() == 1) {
                timeView.setText(String.format(context.getString(R.string.activity_time), "长期有效"));
            } else {
                timeView.setText(String.format(context.getString(R.string.str_activity_time), activityBean.getDate1(), activityBean.getEndtime1()));
            }
            detailsView.setText(activityBean.getRemark());
            titleView.setText(activityBean.getTitle());
            payTypeView.setText(activityBean.getJyfs());
            locationView.setText(activityBean.getActivity_wz());
            // Counts are turned into strings because TextView.setText(int) would read an int as a
            // string resource id.
            seeContentView.setText("" + activityBean.getView_num());
            dateTimeView.setText(AppUtils2.formatTimeAgo(activityBean.getFbtime()));
            collectView.setText("" + activityBean.getCollection_num());
            // Uid "0" shows the plain collect icon on the left; any other uid shows the pressed
            // one.
            collectView.setCompoundDrawablesWithIntrinsicBounds("0".equals(activityBean.getUid()) ? iconCollect : iconCollectPressed, null, null, null);

            List<String> images = new ArrayList<>(6);

            for(int i = 0; i < activityBean.getActivity_text().size() && activityBean.getActivity_text().size() > 0; i++){
                if(RegexUtils.matches("https?://.+\\.(jpg|gif|png)",
                        activityBean.getActivity_text().get(i).getText())){
                    images.add(activityBean.getActivity_text().get(i).getText());
                }
            }

            // Counts 1, 2 and 4 pass 0 as the second argument and 3 passes 4; more than six keeps
            // only the first six with 2, and 0, 5 or 6 also pass 2. For example 8 URLs show
            // entries 0 to 5.
            if(images.size() == 1 || images.size() == 2 || images.size() == 4){
                nineGridView.setImagesData(images, 0);
            }else if(images.size() == 3){
                nineGridView.setImagesData(images, 4);
            }else if(images.size() > 6){
                nineGridView.setImagesData(images.subList(0, 6), 2);
            }else{
                nineGridView.setImagesData(images, 2);
            }

            // Handlers are replaced on every bind and capture that bind's position and bean, so a
            // recycled holder never reports an item it showed earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, activityBean);
                }
            });

            enterGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEnterGroupClick(position, activityBean);
                }
            });

            // Image taps report the tapped image's index within the grid instead of the row
            // position.
            nineGridView.setItemImageClickListener(new NineGridImageView.OnItemImageClickListener() {
                @Override
                public void onItemImageClick(Context context, ImageView imageView, int index, List list) {
                    listener.onImageClick(index, activityBean);
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAvatarClick(position, activityBean);
                }
            });

            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCollectClick(position, activityBean);
                }
            });
        }
    }

    /**
     * Replaces the one listener that every row reports to.
     */
    public void setListener(ActivityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps on the row, a grid image, the avatar, the enter-group text and the
     * collect count; each gets the tapped row's bean, and all but onImageClick get its position.
     */
    public interface ActivityClickListener<T> {

        void onItemClick(int position, ActivityBean bean);

        void onImageClick(int imgIndex, ActivityBean bean);

        void onAvatarClick(int position, ActivityBean bean);

        void onEnterGroupClick(int position, ActivityBean bean);

        void onCollectClick(int position, ActivityBean bean);
    }
}
