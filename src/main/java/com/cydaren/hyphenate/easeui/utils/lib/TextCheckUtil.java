package com.cydaren.hyphenate.easeui.utils.lib;

/**
 * 文本检查
 */
public final class TextCheckUtil {

    private TextCheckUtil() {
    }

    /**
     * 为 null 或长度为 0 时返回 true
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
