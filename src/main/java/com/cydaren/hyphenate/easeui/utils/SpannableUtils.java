/*
 * Turns text into a SpannableString whose web URLs become link spans.
 */
package com.cydaren.hyphenate.easeui.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * 文本转富文本
 */
public final class SpannableUtils {

    private SpannableUtils() {
    }

    /**
     * 评论等文本转为 Spannable，其中的网址变为可点击的链接
     */
    public static CharSequence toSpannable(Context context, String text) {
        // Null text becomes an empty spannable instead of failing.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
