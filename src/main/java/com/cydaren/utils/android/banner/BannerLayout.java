/*
 * Turns a RecyclerView.Adapter into ViewPager pages and moves to the next page on a timer that
 * runs only while the pager is attached to a window. Each page is made by creating and binding a
 * ViewHolder, and its view is removed when the pager destroys it.
 */
package com.cydaren.utils.android.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图：每页是 RecyclerView.Adapter 的一项，显示在界面上时每 3 秒翻到下一页，到最后一页后回到第一页。
 */
public class BannerLayout extends ViewPager {

	private static final long INTERVAL = 3000;

	/**
	 * Reposts itself on every run, so the one post from onAttachedToWindow keeps it going until
	 * onDetachedFromWindow removes it. With 0 or 1 pages it only reschedules. Example: with 3
	 * pages, page 2 moves to (2 + 1) % 3 = 0.
	 */
	private final Runnable autoPlay = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 用列表适配器的 ViewHolder 生成每一页；数据变了要重新设置一次。
	 */
	public <VH extends RecyclerView.ViewHolder> void setAdapter(final RecyclerView.Adapter<VH> adapter) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The count comes from the list adapter; when the data changes, setAdapter must be
				// called again.
				return adapter.getItemCount();
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
				// Each page is identified by its own view, which is what instantiateItem returns.
				return view == object;
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				// A new holder is created for every page and none is reused; passing the item's
				// view type lets pages use different layouts.
				VH holder = adapter.createViewHolder(container, adapter.getItemViewType(position));
				adapter.bindViewHolder(holder, position);
				container.addView(holder.itemView);
				return holder.itemView;
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(autoPlay, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before super, so no page change runs after detaching.
		removeCallbacks(autoPlay);
		super.onDetachedFromWindow();
	}

	/**
	 * 点击某一页
	 */
	public interface OnBannerClickListener {
		void onBannerClick(int position);
	}

}
