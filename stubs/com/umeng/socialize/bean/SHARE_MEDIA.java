// Stand-in for Umeng share SDK 7.x (not served; needs the Umeng service and the platforms' apps): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
