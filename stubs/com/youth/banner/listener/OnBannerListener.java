// Stand-in for youth Banner 1.4 (not served): banner click callback.
package com.youth.banner.listener;

/**
 * 点击轮播图的回调。
 */
public interface OnBannerListener {

    /** position 为被点图片在 setImages 列表里的下标 */
    void OnBannerClick(int position);
}
