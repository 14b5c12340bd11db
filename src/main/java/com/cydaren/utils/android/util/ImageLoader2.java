/*
 * Wraps Glide calls that each tie the request to the given context and differ only in placeholder
 * and transformation.
 */
package com.cydaren.utils.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydaren.team.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide 图片加载。加载中、地址为空或加载失败时显示占位图；头像裁成圆形。
 */
public class ImageLoader2 {

	/**
	 * @param source 网络地址、本地 "file://" 路径或其他 Glide 支持的来源
	 */
	public static void load(Context context, Object source, ImageView imageView) {
		// Source is passed straight to Glide, so any model Glide accepts works here.
		Glide.with(context).load(source).placeholder(R.drawable.ic_image_default).into(imageView);
	}

	public static void loadImage(Context context, Object source, ImageView imageView) {
		load(context, source, imageView);
	}

	public static void loadAvatar(Context context, String url, ImageView imageView) {
		// circleCrop crops the image to a circle before display, so the view needs no clipping of
		// its own.
		Glide.with(context).load(url).placeholder(R.drawable.ic_avatar_default).circleCrop().into(imageView);
	}

	public static void loadMemberAvatar(Context context, String url, ImageView imageView) {
		// loadMemberAvatar and loadNoticeAvatar forward here, so avatar styling changes in one
		// place.
		loadAvatar(context, url, imageView);
	}

	public static void loadNoticeAvatar(Context context, String url, ImageView imageView) {
		loadAvatar(context, url, imageView);
	}

	/**
	 * 圆角图片
	 */
	public static void loadRoundedImage(Context context, String url, ImageView imageView,
			RoundedCornersTransformation.CornerType cornerType, int radius) {
		// Margin is zero; radius is in pixels and cornerType chooses which corners get rounded.
		Glide.with(context).load(url).placeholder(R.drawable.ic_image_default)
				.transform(new RoundedCornersTransformation(radius, 0, cornerType)).into(imageView);
	}

}
