package com.cydaren.hyphenate.easeui.utils.lib;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public final class RegexUtils {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final String REGEX_MOBILE = "1[3-9]\\d{9}";

    private RegexUtils() {
    }

    public static boolean isMobile(String mobile) {
        return matches(REGEX_MOBILE, mobile);
    }

    /**
     * 整个 input 符合 regex 时返回 true，input 为 null 时返回 false
     */
    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isMatch(String regex, CharSequence input) {
        return matches(regex, input);
    }
}
