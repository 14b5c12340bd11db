// Stand-in for Umeng share SDK 7.x (not served; needs the Umeng service and the platforms' apps): sign-in, profile and share answer with what a run or test handed the stand-in for that platform, else cancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> platformInfo = new HashMap<>();
    private static final Map<SHARE_MEDIA, Boolean> shareResults = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Injection point of the stand-in (not in the SDK): the profile the platform's user signs in
     * with, e.g. "openid"/"unionid", "screen_name", "gender", "profile_image_url"; null takes it back.
     */
    public static synchronized void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> info) {
        if (info == null) {
            platformInfo.remove(platform);
        } else {
            platformInfo.put(platform, new HashMap<>(info));
        }
    }

    /**
     * Injection point of the stand-in (not in the SDK): whether the next shares to the platform
     * succeed or fail; null takes it back.
     */
    public static synchronized void setShareResult(SHARE_MEDIA platform, Boolean shared) {
        if (shared == null) {
            shareResults.remove(platform);
        } else {
            shareResults.put(platform, shared);
        }
    }

    /** Signs in on the platform: onStart, then on the main thread onComplete with the handed profile, or onCancel. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** Fetches the signed-in user's profile, answered as doOauthVerify is. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /**
     * Stand-in's share call (the SDK shares through ShareAction, which the app does not name): shares
     * a web page to the platform. No platform app takes the page here: onStart, then on the main
     * thread onResult or onError as setShareResult handed, or onCancel when nothing was handed.
     */
    public void shareWebPage(Activity activity, SHARE_MEDIA platform, String url, String title, String description,
                             UMImage thumb, UMShareListener listener) {
        listener.onStart(platform);
        final Boolean shared;
        synchronized (UMShareAPI.class) {
            shared = shareResults.get(platform);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shared == null) {
                listener.onCancel(platform);
            } else if (shared) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new Exception(platform + " share failed"));
            }
        });
    }

    /** No platform app is started here, so no result comes back to this call. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> info;
        synchronized (UMShareAPI.class) {
            info = platformInfo.get(platform);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info == null) {
                listener.onCancel(platform, action);
            } else {
                listener.onComplete(platform, action, new HashMap<>(info));
            }
        });
    }
}
