/*
 * Read-only adapter for an activity's content, with the same three kinds as the create screen:
 * text (type 0), image (type 1) and title (type 2), each with its own layout. Image rows load the
 * full-size bitmap and then stretch the view to the screen width while keeping the picture's
 * aspect ratio. The insert, update and remove methods work like those of the create adapter: they
 * change the shared list and refresh after a bounds check.
 */
package com.cydaren.team.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.ActivitiesCreateModel;
import com.cydaren.utils.android.SystemInfo;

import java.util.Collection;
import java.util.List;

/**
 * 类描述：创建活动查看
 */
public class ActivitiesDeatilsAdapter extends BaseMultiItemQuickAdapter<ActivitiesCreateModel, BaseViewHolder> {

    public ActivitiesDeatilsAdapter(@Nullable List<ActivitiesCreateModel> data) {
        super(data);
        addItemType(0, R.layout.item_activity_deatils_text);
        addItemType(1, R.layout.item_activity_deatils_img);
        addItemType(2, R.layout.item_activity_deatils_title);
    }

    @Override
    protected void convert(BaseViewHolder helper,final ActivitiesCreateModel model) {
        bindModel(helper, model);
    }


    protected void bindModel(BaseViewHolder helper, final ActivitiesCreateModel model){
        if (model == null)
            return;
        // Branches on the holder's view type, so each row fills the widget its layout has; other
        // types bind nothing.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.et_content, model.getContent());
                break;
            case 1:
                // final so that the Glide target below can resize this same view once the bitmap
                // arrives.
                final ImageView avatar = (ImageView) helper.getView(R.id.ivAvatar);
                //自适应图片
                // The target is bound to the view, so binding a reused row cancels the request
                // of the item it showed before; the picture still loads at its own size.
                Glide.with(mContext)
                        .asBitmap()
                        .load(model.getContent())//加载的图片网址
                        .override(Target.SIZE_ORIGINAL)
                        .into(new BitmapImageViewTarget(avatar) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                //下载成功的图片
                                avatar.setImageBitmap(resource);
                                // The scale maps the bitmap width onto the screen width; a 540x300
                                // bitmap on a 1080-wide screen gives 2.0, so the view becomes
                                // 1080x600.
                                float scale = (float) SystemInfo.getInstance().getScreenWidth() / resource.getWidth();
                                int width = (int) (resource.getWidth() * scale);
                                int height = (int) (resource.getHeight() * scale);
                                // The view's existing params are changed and set again so the new
                                // size is laid out; other layout fields are left as they were.
                                ViewGroup.LayoutParams params = avatar.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                avatar.setLayoutParams(params);
                            }
                        });
                break;
            case 2:
                helper.setText(R.id.et_title, model.getContent());
                break;
        }
    }

    @Override
    public void addData(@NonNull Collection<? extends ActivitiesCreateModel> newData) {
        super.addData(newData);
        notifyDataSetChanged();
    }

    @Override
    public void addData(int position, @NonNull ActivitiesCreateModel data) {
        // Goes through insertItem, which calls the super method, so there is no loop back into
        // this override.
        insertItem(position, data);
    }

    public void insertItem(int position, @NonNull ActivitiesCreateModel data) {
        super.addData(position, data);
        notifyDataSetChanged();
    }

    /**
     * A null item or an index outside 0 to size-1 does nothing; otherwise content and type are
     * copied into the item already in the list.
     */
    public void updateItem(int position, ActivitiesCreateModel data) {
        if (data == null){
            return;
        }
        if (position < 0 || position >= mData.size()){
            return;
        }
        mData.get(position).setContent(data.getContent());
        mData.get(position).setType(data.getType());
        //告诉adapter，列表中position位置的数据已经改变了，要根据最新的去刷新改位置的item
        notifyItemChanged(position);
    }

    /**
     * Removes only a valid index and then redraws the whole list.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()){
            return;
        }
        mData.remove(position);
        notifyDataSetChanged();
    }
}
