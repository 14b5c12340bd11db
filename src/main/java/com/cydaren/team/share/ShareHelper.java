/*
 * Shares a web page through the platform the user picks. shareWebPage shows ShareDialog; an item
 * click closes the dialog and passes the page to UMShareAPI with the platform at that position.
 * Each getInstance call builds a new helper bound to the given Activity, so no state is shared
 * between calls.
 */
package com.cydaren.team.share;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydaren.team.activity.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享：弹出分享面板（ShareDialog），选中平台后通过友盟分享网页
 */
public class ShareHelper {

    /**
     * 分享面板各项（ShareBean.getDatas：微信、朋友圈、QQ、QQ空间、微博）对应的平台
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    private final Activity activity;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static ShareHelper getInstance(Activity activity) {
        return new ShareHelper(activity);
    }

    /**
     * 分享网页，结果经 listener 回调
     */
    public void shareWebPage(final String title, final String description, final String url, final UMImage image,
                             final UMShareListener listener) {
        // A one-element array lets the click listener, which is created before show returns, still
        // reach the dialog; the slot is filled as soon as show returns.
        final ShareDialog[] dialog = new ShareDialog[1];
        dialog[0] = ShareDialog.show(activity, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog[0].dismiss();
                // The clicked position indexes PLATFORMS directly, so the panel order must match
                // that array.
                UMShareAPI.get(activity).shareWebPage(activity, PLATFORMS[position], url, title, description, image, listener);
            }
        });
    }
}
