/*
 * Feeds a RecyclerView with one image view per URL, loading each through Glide with center
 * cropping and reporting taps to an optional banner click listener. The URL list can be replaced
 * at any time with setImageUrls, which redraws the whole list, while onCreateViewHolder and
 * onBindViewHolder only forward to newViewHolder and bindImage.
 */
package com.cydaren.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cydaren.team.R;
import com.cydaren.utils.android.banner.BannerLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {

    private List<String> imageUrls;
    private Context context;
    RequestOptions glideOptions = new RequestOptions()
            .centerCrop();

    private BannerLayout.OnBannerClickListener listener;


    public BannerAdapter(Context context, List<String> images) {
        this.context = context;
        imageUrls = images;
    }

    public void setImageUrls(List<String> urls) {
        // A null list becomes an empty one so the rest of the adapter always sees a list, and
        // notifyDataSetChanged makes the view rebind every row.
        if (urls == null) {
            imageUrls = new ArrayList<>();
        } else {
            imageUrls = urls;
        }
        notifyDataSetChanged();
    }

    public void setListener(BannerLayout.OnBannerClickListener listener) {
        this.listener = listener;
    }

    public BannerViewHolder newViewHolder(ViewGroup parent, int viewType) {

        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    /**
     * With no URLs the holder is left untouched, keeping whatever image it showed before.
     */
    public void bindImage(BannerViewHolder holder, int position) {
        if (imageUrls == null || imageUrls.isEmpty()) return;

        // The modulo keeps the index inside the list; since getItemCount equals the list size,
        // position 2 of 3 URLs stays 2.
        final int index = position % imageUrls.size();
        String resource = imageUrls.get(index);
        ImageView imageView = holder.imageView;
        Glide.with(context).load(resource).apply(glideOptions).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; the value reported is the URL index, not the adapter position.
                if (listener != null) {
                    listener.onBannerClick(index);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (imageUrls != null) {
            return imageUrls.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }

}
