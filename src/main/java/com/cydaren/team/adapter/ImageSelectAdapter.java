/*
 * Shows a grid of selected images, one cell per item held by the base recycler adapter, each
 * loaded into its icon view by ImageLoader2.
 */
package com.cydaren.team.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaren.team.R;
import com.cydaren.team.base.BaseRecyclerAdapter;
import com.cydaren.utils.android.util.ImageLoader2;

/**
 * Grid of chosen images. Each item is passed as is to ImageLoader2.loadImage, so the item type must
 * be one that method accepts.
 */
public final class ImageSelectAdapter extends BaseRecyclerAdapter {

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Creation is delegated to newViewHolder, which ignores the parent and view type and
        // builds every cell from the same layout.
        return newViewHolder(parent, viewType);
    }


    public ImageSelectAdapter(Context activity) {
        super(activity);

    }


    @NonNull
    public ImageSelectViewHolder newViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectViewHolder();
    }

    final class ImageSelectViewHolder extends BaseViewHolder2 {
        ImageView iconImage;
        ImageView deleteImage;

        ImageSelectViewHolder() {
            super(R.layout.item_select_img);
            // Both views are looked up in the item_select_img layout given to the base holder.
            iconImage = (ImageView) findView(R.id.img_icon);
            deleteImage = (ImageView) findView(R.id.img_delete);


        }

        @Override
        public void bind(int position) {
            // Each bind reloads the icon from the item now at this position, using the adapter's
            // context.
            ImageLoader2.loadImage(ImageSelectAdapter.this.getContext(), ImageSelectAdapter.this.getItem(position), iconImage);
        }
    }

}
