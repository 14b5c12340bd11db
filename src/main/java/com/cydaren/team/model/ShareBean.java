/*
 * Share panel entries. The private constructor makes getDatas the only source of instances, and it
 * returns five fixed name and icon pairs.
 */
package com.cydaren.team.model;

import com.cydaren.team.R;

import java.util.Arrays;
import java.util.List;

/**
 * 分享面板的一项：平台名称和图标。
 */
public class ShareBean {
    private String name;
    private int image;

    private ShareBean(String name, int image) {
        this.name = name;
        this.image = image;
    }

    /**
     * 分享面板依次列出的平台。
     */
    public static List<ShareBean> getDatas() {
        // Positions here line up with ShareHelper's PLATFORMS array (WEIXIN, WEIXIN_CIRCLE, QQ,
        // QZONE, SINA), so the two orders must change together. Arrays.asList returns a fixed-size
        // list, and adding to it throws.
        return Arrays.asList(
                new ShareBean("微信", R.drawable.share_wechat),
                new ShareBean("朋友圈", R.drawable.share_moments),
                new ShareBean("QQ", R.drawable.share_qq),
                new ShareBean("QQ空间", R.drawable.share_qzone),
                new ShareBean("微博", R.drawable.share_weibo));
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
