/*
 * Stateless static helpers that clean, trim, pad, escape, re-encode and split strings, and convert
 * them to and from booleans, dates, decimals, hex and binary text. removeLineBreaks, split and
 * splitToMap first pass input through trimToEmpty, so null, blank and the literal text "null" all
 * count as empty; many other methods call Preconditions.checkNotNull on their input first. The
 * padding and surrounding helpers build their fill text with repeat. Date and decimal auto-parsing
 * walk the pattern lists in TextConstants and accept a result only when formatting it back gives
 * the exact input. The only field is a constant pattern, so calls share no mutable state and need
 * no order.
 */
package com.cydaren.utils.convert;

import android.util.Log;

import com.cydaren.utils.android.base.Encoding;
import com.cydaren.utils.common.Preconditions;
import com.cydaren.utils.constants.DatePattern;
import com.cydaren.utils.constants.NumberPattern;
import com.cydaren.utils.constants.TextConstants;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String与对象的转换
 */
public class StringUtil {
    /**
     * Regex alternation that matches a single tab, carriage return or line feed; removeLineBreaks
     * compiles it on every call.
     */
    private static final String LINE_BREAK_REGEX = "\t|\r|\n";

    /**
     * 清除字符串首尾的空格
     *
     * @param value 目标字符串
     * @return 处理过的字符串
     */
    public static String trimToEmpty(String value) {
        // Null becomes "" here so the equals check below never sees null.
        value = value == null ? "" : value.trim();

        // The comparison runs after trimming and is case-sensitive, so "  null " gives "" but
        // "NULL" is returned as is.
        value = "null".equals(value) ? "" : value;

        return value;
    }

    /**
     * 去除换行分隔符
     *
     * @param value 要去除换行的字符串
     * @return 已去除换行的字符串
     */
    public static String removeLineBreaks(String value) {
        // Going through trimToEmpty means null or "null" yields "" rather than reaching the
        // Matcher; line breaks at either end are already gone with the trim.
        value = trimToEmpty(value);
        // Only tab, CR and LF are removed; spaces inside the trimmed text are kept.
        Pattern p = Pattern.compile(LINE_BREAK_REGEX);
        Matcher m = p.matcher(value);
        return m.replaceAll("");
    }

    /**
     * 转换双引号
     *
     * @param value 需转换的字符串
     * @return 已转换的字符串
     */
    public static String escapeDoubleQuotes(String value) {
        // The input is trimmed before each double quote becomes &quot;, so a quoted value such as
        // "a" gives &quot;a&quot;.
        value = value == null ? "" : value.trim().replaceAll("\"", "&quot;");

        // Only the bare text "null" is cleared; once quotes are replaced, a quoted "null" no
        // longer equals it and is kept.
        value = "null".equals(value) ? "" : value;

        return value;
    }

    /**
     * 判断字符串字节数
     *
     * @param value 要判断的字符串
     * @return 字符串长度
     */
    public static int getByteLength(String value) {
        // String.getBytes() with no argument uses the platform default charset, so the count for
        // non-ASCII text depends on that charset; null counts as 0.
        return value == null ? 0 : value.getBytes().length;
    }

    /**
     * 按指定长度获取String前段
     *
     * @param value       要截取的字符串
     * @param fixedLength String前段长度
     * @return String前段字符串
     */
    public static String truncate(String value, int fixedLength) {
        // The length is measured in chars; a null value throws, and a negative fixedLength makes
        // substring throw.
        return value.length() > fixedLength ? value.substring(0, fixedLength) : value;
    }

    /**
     * 按指定长度获取String前段并追加后缀
     *
     * @param value       要截取的字符串
     * @param fixedLength String前段长度
     * @param suffix      追加的后缀
     * @return 返回一个字符串
     */
    public static String truncateWithSuffix(String value, int fixedLength, String suffix) {
        // The suffix is added only when text was cut, so ("abcdef", 3, "...") gives "abc..." while
        // ("ab", 3, "...") gives "ab".
        return value.length() > fixedLength ? value.substring(0, fixedLength) + suffix : value;
    }

    /**
     * 字符串重复
     *
     * @param letter 要重复的字符串
     * @param count  重复次数
     * @return 重复的字置
     */
    public static String repeat(char letter, int count) {
        // The array below has exactly count slots, so count 0 yields "".
        DateFormats.requireNonNegative(count);
        final char[] resultValue = new char[count];
        for (int i = 0; i < count; i++) {
            resultValue[i] = letter;
        }
        return new String(resultValue);
    }

    /**
     * 16进制表示的字符串转换为字节数组 <br/>
     * 例如：0x1234 ==> { 0x12, 0x34 }
     *
     * @param hexString 16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        // Two characters are read per byte from the start; "1234" gives {0x12, 0x34}, and with an
        // odd length the last character is dropped because the loop stops at size - 1.
        byte[] src = hexString.getBytes();
        int size = src.length;
        byte[] ret = new byte[size / 2];
        int i;
        for (i = 0; i < size - 1; i += 2) {
            String tmp = new String(src, i, 2);
            // parseInt yields 0 to 255 and the cast keeps the low eight bits, so "ff" becomes the
            // byte -1.
            ret[i / 2] = (byte) Integer.parseInt(tmp, 16);
        }
        return ret;
    }

    /**
     * 字符串转换为二进制字符串
     *
     * @param value 要转换成二进行的字符串
     * @return 二进制字符串
     */
    public static String toBinary(String value) {
        StringBuffer sb = new StringBuffer();
        // Bytes come from the platform default charset, so multibyte characters add eight digits
        // per byte.
        byte[] bytes = value.getBytes();
        for (byte tempByte : bytes) {
            // 将每个字节补足为8位二进制字符
            String bits = Integer.toBinaryString((tempByte & 0xFF) | 0x100);
            // OR-ing 0x100 forces a nine-digit binary string so leading zeros survive; byte 5
            // becomes "100000101" and the last eight digits "00000101" are kept.
            sb.append(bits.substring(bits.length() - 8));
        }
        return sb.toString();
    }

    /**
     * 字符串转换为16进制字符串
     *
     * @param value 要转换的字符串
     * @return 字符串的16进制表示
     */
    public static String toHex(String value) {
        StringBuffer sb = new StringBuffer();
        byte[] bytes = value.getBytes();
        for (byte tempByte : bytes) {
            // 将每个字节拆分为2位16进制字符
            String hexDigits = Integer.toHexString((tempByte & 0xFF) | 0x100);
            // As with toBinary, OR-ing 0x100 keeps the leading zero: byte 0x0A becomes "10a" and
            // the last two digits give "0a".
            sb.append(hexDigits.substring(hexDigits.length() - 2));
        }
        return sb.toString();
    }

    /**
     * 将字符串转换为boolean值，其中"Y","T","YES","ON","TRUE"或者大于0的数字为true,"N","F","NO","OFF","FALSE"或者0为false
     * <p>
     * 如果输入值不为布尔值或数字，则返回缺省值
     *
     * @param value        字符串
     * @param defaultValue 缺省值
     * @return boolean值
     */
    public static boolean toBooleanWithDefault(String value, boolean defaultValue) {
        if (value != null) {
            // Case is folded before comparing, so "yes", "Yes" and "YES" all match the same
            // literal.
            value = value.toUpperCase(Locale.getDefault()).trim();

            // A numeric string is converted with 0 as fallback, so "2" is true; a numeric value
            // below zero matches neither branch and falls to defaultValue.
            if ("Y".equals(value) || "T".equals(value) || "YES".equals(value) || "ON".equals(value)
                    || "TRUE".equals(value)
                    || (DateFormats.isNumeric(value) && DateFormats.toIntOrDefault(value, 0) > 0)) {
                return true;
            } else if ("N".equals(value) || "F".equals(value) || "NO".equals(value) || "OFF".equals(value)
                    || "FALSE".equals(value)
                    || (DateFormats.isNumeric(value) && DateFormats.toIntOrDefault(value, 0) == 0)) {
                return false;
            }
        }
        // Reached for null and for any text matching neither list, for example "maybe".
        return defaultValue;
    }

    /**
     * 将字符串转换为boolean值，其中"Y","T","YES","ON","TRUE"或者大于0的数字为true,"N","F","NO","OFF","FALSE"或者0为false
     * <p>
     * 如果输入值不为布尔值或数字，则返回false
     *
     * @param value 字符串
     * @return boolean值
     */
    public static boolean toBoolean(String value) {
        return toBooleanWithDefault(value, false);
    }

    /**
     * 以默认格式自动解析日期字符串
     *
     * @param dateValue 日期字符串
     * @return 日期对象
     */
    public static Date parseDateAuto(String dateValue) {
        // Patterns are tried in the order TextConstants.DATE_FORMATS lists them, reusing one
        // SimpleDateFormat by swapping its pattern each time.
        Preconditions.checkNotNull(dateValue);
        Date theDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat();
        for (DatePattern e : TextConstants.DATE_FORMATS) {   //使用已规定的日期格式
            try {
                sdf.applyPattern(e.getPattern());
                theDate = sdf.parse(dateValue);
                //转换一次进行对比
                if (dateValue.equals(DateFormatter.format(theDate, e))) {
                    return theDate;
                }
            } catch (ParseException ex) {
                // A failed parse resets the result, so what is returned after the loop depends
                // only on the last pattern tried.
                theDate = null;
            }
        }
        // With no round-trip match, this is the date parsed by the last pattern if that parse
        // succeeded, or null if it threw.
        return theDate;
    }

    /**
     * 以指定格式解析日期字符串
     *
     * @param value   日期字符串
     * @param pattern 日期格式
     * @return 日期对象，解析失败时为null
     */
    public static Date parseDateWithPattern(String value, DatePattern pattern) {
        // A new formatter per call avoids sharing SimpleDateFormat state across threads; the
        // failure is logged and null returned.
        DateFormat format = new SimpleDateFormat(pattern.getPattern(), Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(value);
        } catch (ParseException e) {
            Log.e(StringUtil.class.getName(), e.getMessage());
        }
        return date;
    }

    /**
     * 以指定格式解析日期字符串
     *
     * @param value   日期字符串
     * @param pattern 日期格式
     * @return 日期对象，解析失败时为null
     */
    public static Date parseDateWithFormat(String value, String pattern) {
        // Same as parseDateWithPattern but takes a raw SimpleDateFormat pattern string instead of
        // a DatePattern.
        DateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(value);
        } catch (ParseException e) {
            Log.e(StringUtil.class.getName(), e.getMessage());
        }
        return date;
    }

    /**
     * 以已定义的数字格式自动解析数字字符串
     *
     * @param value 数字字符串
     * @return 数字对象
     */
    public static BigDecimal parseDecimal(String value) {
        Preconditions.checkNotNull(value);
        BigDecimal number = null;
        DecimalFormat format = new DecimalFormat();
        // With BigDecimal parsing on, parse returns a BigDecimal, which makes the cast below
        // valid.
        format.setParseBigDecimal(true);
        for (NumberPattern e : TextConstants.NUMBER_PATTERNS) { // 使用已定义的格式
            try {
                format.applyPattern(e.getPattern());
                number = (BigDecimal) format.parse(value);
                // 转换一次进行对比
                if (value.equals(NumberFormatter.format(number, e))) {
                    return number;
                }
            } catch (ParseException ex) {
                Log.d(StringUtil.class.getName(), "", ex);
                // Clearing the result means a failure on the last pattern makes the method return
                // null.
                number = null;
            }
        }
        return number;
    }

    /**
     * 在字符串后面追加指定个数的字符
     *
     * @param value     测试字符串
     * @param character 要追加的字符
     * @param count     追加的个数
     * @return 追加后的字符串
     */
    public static String appendChars(String value, char character, int count) {
        Preconditions.checkNotNull(value);
        DateFormats.requireNonNegative(count);
        return value + repeat(character, count);
    }

    /**
     * 在字符串前面追加指定个数的字符
     *
     * @param value     测试字符串
     * @param character 要追加的字符
     * @param count     追加的个数
     * @return 追加后的字符串
     */
    public static String prependChars(String value, char character, int count) {
        Preconditions.checkNotNull(value);
        DateFormats.requireNonNegative(count);
        return repeat(character, count) + value;
    }

    /**
     * 对字符串前后追加指定个数的字符
     *
     * @param value     测试字符串
     * @param character 要追加的字符
     * @param count     追加的个数
     * @return 追加后的字符串
     */
    public static String surround(String value, char character, int count) {
        // count characters go on each side, so ("ab", '*', 2) gives "**ab**".
        return appendChars(prependChars(value, character, count), character, count);
    }

    /**
     * 是否为null或空字符串
     *
     * @param value 字符串
     * @return 为null或空字符串时返回true
     */
    public static boolean isEmpty(String value) {
        // Whitespace-only text such as "  " is not empty here.
        return null == value ? true : "".equals(value);
    }

    /**
     * 改变第一个字符的大小写
     *
     * @param source   字符串
     * @param caseType 大小写
     * @return 改变后的字符串
     */
    public static String changeFirstCase(String source, TextConstants.CaseType caseType) {
        Preconditions.checkNotNull(caseType);
        // Null and "" are returned unchanged before any substring call.
        if (isEmpty(source)) {
            return source;
        }
        String subStr = null;
        if (TextConstants.CaseType.UPPER_CASE.equals(caseType)) {
            subStr = source.substring(0, 1).toUpperCase(Locale.getDefault());
        } else if (TextConstants.CaseType.LOWER_CASE.equals(caseType)) {
            subStr = source.substring(0, 1).toLowerCase(Locale.getDefault());
        }
        // A one-character source returns only the converted character; otherwise the rest is
        // appended untouched, so "abc" with UPPER_CASE gives "Abc".
        if (1 < source.length()) {
            subStr += source.substring(1);
        }
        return subStr;
    }

    /**
     * 以指定个数的字符补充字符串,返回补充后的字符串不小于指定的长度
     *
     * @param value     字符串
     * @param character 补充的字符
     * @param length    个数
     * @return 补充后的字符串
     */
    public static String padRightToLength(String value, char character, int length) {
        Preconditions.checkNotNull(value);
        DateFormats.requireNonNegative(length);
        // The string is only ever lengthened: ("ab", '0', 5) gives "ab000", while a length at or
        // below the current size returns the value unchanged.
        if (value.length() < length) {
            value += repeat(character, length - value.length());
        }
        return value;
    }

    /**
     * 将给定字符串填充为指定长度（默认为填充空格）
     *
     * @param value  字符串
     * @param length 长度
     * @return 填充后的字符串
     */
    public static String padRight(String value, int length) {
        return padRightToLength(value, ' ', length);
    }

    /**
     * 以指定个数的字符补充字符串（补充到字符串左边），返回补充后的字符串不小于指定的长度
     *
     * @param value     字符串
     * @param character 补充的字符
     * @param length    个数
     * @return 补充后的字符串
     */
    public static String padLeftToLength(String value, char character, int length) {
        Preconditions.checkNotNull(value);
        DateFormats.requireNonNegative(length);
        if (value.length() < length) {
            // Fill goes in front, so ("7", '0', 3) gives "007".
            value = repeat(character, length - value.length()) + value;
        }
        return value;
    }

    /**
     * 将给定字符串填充为指定长度（默认为填充空格）
     *
     * @param value  字符串
     * @param length 长度
     * @return 填充后的字符串
     */
    public static String padLeft(String value, int length) {
        return padLeftToLength(value, ' ', length);
    }

    /**
     * 去除字符串左边空格
     *
     * @param value 字符串
     * @return 去除后的字符串
     */
    public static String trimLeft(String value) {
        Preconditions.checkNotNull(value);
        // Stays "" when every character is blank, so an all-space or empty input returns "".
        String newValue = "";

        int len = value.length();

        for (int i = 0; i < len; i++) {
            // Only the ASCII space and the ideographic space U+3000 are skipped; tabs and line
            // breaks stop the scan.
            if (' ' == value.charAt(i) || '\u3000' == value.charAt(i)) {
                continue;
            }
            // The first non-blank index marks the start of the kept text.
            newValue = value.substring(i);
            break;
        }
        return newValue;
    }

    /**
     * 去除字符串左边指定字符
     *
     * @param value     字符串
     * @param character 字符
     * @return 去除后的字符串
     */
    public static String stripLeading(String value, char character) {
        Preconditions.checkNotNull(value);
        int len = value.length();
        // If the whole string is made of character, nothing is kept and "" is returned; ("xxab",
        // 'x') gives "ab".
        String newValue = "";
        for (int i = 0; i < len; i++) {
            if (value.charAt(i) == character) {
                continue;
            }
            newValue = value.substring(i);
            break;
        }
        return newValue;
    }

    /**
     * 去除字符串右边空格
     *
     * @param value 字符串
     * @return 去除后的字符串
     */
    public static String trimRight(String value) {
        Preconditions.checkNotNull(value);
        int len = value.length();
        String newValue = "";
        // Scanning from the end, the first non-blank char fixes the end index, and substring(0, i
        // + 1) keeps it.
        for (int i = len - 1; i >= 0; i--) {
            if (' ' == value.charAt(i) || '\u3000' == value.charAt(i)) {
                continue;
            }
            newValue = value.substring(0, i + 1);
            break;
        }
        return newValue;
    }

    /**
     * 去除字符串右边指定字符
     *
     * @param value     字符串
     * @param character 字符
     * @return 去除后的字符串
     */
    public static String stripTrailing(String value, char character) {
        Preconditions.checkNotNull(value);
        int len = value.length();
        String newValue = "";
        // ("abxx", 'x') stops at 'b' at index 1 and returns "ab"; a string of only character gives
        // "".
        for (int i = len - 1; i >= 0; i--) {
            if (value.charAt(i) == character) {
                continue;
            }
            newValue = value.substring(0, i + 1);
            break;
        }
        return newValue;
    }

    /**
     * 去除字符串两边的空格
     *
     * @param value 字符串
     * @return 去除后的字符串
     */
    public static String trimSpaces(String value) {
        // Trimming the right first leaves the left pass less to scan; the order does not change
        // the result.
        return trimLeft(trimRight(value));
    }

    /**
     * 去除字符串两边的指定字符
     *
     * @param value     字符串
     * @param character 字符
     * @return 去除后的字符串
     */
    public static String strip(String value, char character) {
        // Removes every run of character at each end but none in the middle: ("-a-b-", '-') gives
        // "a-b".
        return stripTrailing(stripLeading(value, character), character);
    }

    /**
     * 转义SQL语句中的特殊字符
     *
     * @param value 字符串
     * @return 转义后的字符串
     */
    public static String escapeSql(String value) {
        Preconditions.checkNotNull(value);
        StringBuffer sb = new StringBuffer(value);
        // "[" must be escaped first; otherwise the brackets added for "%" and "_" would be escaped
        // again. "50%_'" becomes "50[%][_]''", bracket forms such as those used by LIKE clauses.
        return sb.toString().replace("[", "[[]").replace("%", "[%]").replace("_", "[_]").replace("'", "''");
    }

    /**
     * 还原经转义的SQL特殊字符
     *
     * @param value 字符串
     * @return 还原后的字符串
     */
    public static String unescapeSql(String value) {
        Preconditions.checkNotNull(value);
        StringBuffer sb = new StringBuffer(value);

        // Reverses escapeSql, with "[[]" restored last; "50[%][_]''" goes back to "50%_'".
        return sb.toString().replace("''", "'").replace("[_]", "_").replace("[%]", "%").replace("[[]", "[");
    }

    /**
     * 将字符串转换为半角字符，原生字符串须由英文字母，阿拉伯数字组成
     *
     * @param source 发源字符串
     * @return 转换后的字符串
     */
    public static String toHalfWidth(String source) {
        Preconditions.checkNotNull(source);
        StringBuffer dest = new StringBuffer();
        // The two strings are parallel tables of equal length, so a char's index in one picks its
        // counterpart in the other; both must keep the same order.
        final String originalString = "ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ１２３４５６７８９０";
        final String destString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        for (int i = 0; i < source.length(); i++) {
            int destIndex = originalString.indexOf(source.charAt(i));
            if (destIndex != -1) {
                dest.append(destString.charAt(destIndex));
            } else {
                dest.append(source.charAt(i));
            }
        }
        return dest.toString();
    }

    /**
     * 将字符串转换为全角字符
     *
     * @param source 发源字符串
     * @return 转换后的字符串
     */
    public static String toFullWidth(String source) {
        Preconditions.checkNotNull(source);
        StringBuffer dest = new StringBuffer(source.length());
        final String fullWidthChars = "ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ１２３４５６７８９０";
        final String halfWidthChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        for (int i = 0; i < source.length(); i++) {
            // The lookup runs against the half-width table, so "A1" becomes "Ａ１" and every other
            // character is copied.
            int index = halfWidthChars.indexOf(source.charAt(i));
            if (index != -1) {
                dest.append(fullWidthChars.charAt(index));
            } else {
                dest.append(source.charAt(i));
            }
        }
        return dest.toString();
    }

    /**
     * 获取utf-8的bom头的字符串形式
     *
     * @return bom头字符串
     */
    public static String getUtf8Bom() {
        String bomText = "";
        // BOM的编码是EF BB BF
        byte[] bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
        try {
            // If the charset name is rejected, the stack trace is printed and the empty string is
            // returned.
            bomText = new String(bom, Encoding.UTF_8.getValue());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bomText;
    }

    /**
     * 查找所有匹配正则表达式的子串
     *
     * @param input 字符串
     * @param regex 正则表达式
     * @return 匹配到的子串集合
     */
    public static List<String> findAll(String input, String regex) {
        List<String> list = new ArrayList<String>();
        Pattern p = Pattern.compile(regex);
        // The regex is compiled on every call; matches do not overlap and group() takes the whole
        // match, ignoring capture groups.
        Matcher m = p.matcher(input);

        while (m.find()) {
            list.add(m.group());
        }

        return list;
    }

    /**
     * 分割字符串
     *
     * @param source    要分割的字符串
     * @param delimiter 分隔正则表达式
     * @return 返回集合
     */
    public static List<String> split(String source, String delimiter) {
        List<String> resultList = new ArrayList<String>();
        // Null, blank or "null" input yields an empty list rather than a single empty element.
        String source2 = trimToEmpty(source);

        if (!"".equals(source2)) {
            // The delimiter is a regex, so "." or "|" need escaping; String.split also drops
            // trailing empty strings, so "a,b,," gives [a, b].
            String[] sArray = source2.split(delimiter);
            for (String s : sArray) {
                resultList.add(s);
            }
        }

        return resultList;
    }

    /**
     * 分割字符串并转换为Map
     *
     * @param source    要分割的字符串
     * @param delimiter 分隔符
     * @return 以分割出的字符串为键和值的Map
     */
    public static Map<String, String> splitToMap(String source, String delimiter) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String source2 = trimToEmpty(source);
        if (!"".equals(source2)) {
            String[] sArray = source2.split(delimiter);
            for (String key : sArray) {
                // Each piece is both key and value, so duplicates collapse: "a,b,a" gives {a=a,
                // b=b}.
                resultMap.put(key, key);
            }
        }
        return resultMap;
    }

    /**
     * 将paramStr由ISO8859_1编码换为GBK编码
     *
     * @param paramStr 字符串
     * @return 转换后的字符串
     */
    public static String isoToGbk(String paramStr) {
        String returnStr = paramStr;

        try {
            // ISO-8859-1 maps each char U+0000 to U+00FF to one byte, so text holding GBK bytes
            // read as ISO-8859-1 gets those bytes back and is decoded as GBK. On an unsupported
            // charset name the input is returned unchanged; null input throws.
            returnStr = new String(paramStr.getBytes(Encoding.ISO_8859_1.getValue()), Encoding.GBK.getValue());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * 将paramStr由GBK编码换为UTF-8编码
     *
     * @param paramStr 字符串
     * @return 转换后的字符串
     */
    public static String gbkToUtf8(String paramStr) {
        String returnStr = paramStr;

        try {
            // Encodes as GBK and decodes those bytes as UTF-8; GBK byte sequences that are not
            // valid UTF-8 come out as replacement characters.
            returnStr = new String(paramStr.getBytes(Encoding.GBK.getValue()), Encoding.UTF_8.getValue());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * 将paramStr由GBK编码换为ISO8859_1编码
     *
     * @param paramStr 字符串
     * @return 转换后的字符串
     */
    public static String gbkToIso(String paramStr) {
        String returnStr = paramStr;

        try {
            // Each GBK byte becomes one char U+0000 to U+00FF, which isoToGbk can turn back into
            // the original text.
            returnStr = new String(paramStr.getBytes(Encoding.GBK.getValue()), Encoding.ISO_8859_1.getValue());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * 将paramStr由GBK编码换为UTF-8编码
     *
     * @param paramStr 字符串
     * @return 转换后的字符串
     */
    public static String gbkToUtf8Bytes(String paramStr) {
        String returnStr = paramStr;

        try {
            // Runs the same steps as gbkToUtf8, so both return the same result for any input.
            returnStr = new String(paramStr.getBytes(Encoding.GBK.getValue()), Encoding.UTF_8.getValue());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * 将paramStr由UTF-8编码换为ISO8859_1编码
     *
     * @param paramStr 字符串
     * @return 转换后的字符串
     */
    public static String utf8ToIso(String paramStr) {
        String returnStr = paramStr;

        try {
            // Each UTF-8 byte becomes one char, so non-ASCII characters turn into two to four
            // chars each.
            returnStr = new String(paramStr.getBytes(Encoding.UTF_8.getValue()), Encoding.ISO_8859_1.getValue());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * 将paramStr由UTF-8编码换为GBK编码
     *
     * @param paramStr 字符串
     * @return 转换后的字符串
     */
    public static String utf8ToGbk(String paramStr) {
        String returnStr = paramStr;

        try {
            // Encodes as UTF-8 and decodes those bytes as GBK; the input is returned unchanged if
            // a charset name is rejected.
            returnStr = new String(paramStr.getBytes(Encoding.UTF_8.getValue()), Encoding.GBK.getValue());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * 反转字符串
     *
     * @param originStr 字符串
     * @return 反转后的字符串
     */
    public static String reverse(String originStr) {
        // StringBuffer.reverse keeps surrogate pairs in order, so characters outside the BMP stay
        // intact; null input throws.
        return new StringBuffer(originStr).reverse().toString();
    }
}
