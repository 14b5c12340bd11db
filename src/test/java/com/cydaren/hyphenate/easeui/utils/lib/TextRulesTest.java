/*
 * Checks the JsonUtils parsing that reply handlers depend on, RegexUtils mobile checks,
 * TextCheckUtil emptiness, and StringUtils bank card validation and bank lookup.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.team.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Rules the sign-in, bank-card and list screens rest on: server replies parse the way the callers
 * read them, phone numbers and card numbers are checked, empty text is recognised.
 */
public class TextRulesTest {

    /**
     * Field names match the JSON keys id and title, which is how parsed values land in them.
     */
    static class Activity {
        String id;
        String title;
    }

    static class Reply {
        int code;
        String message;
    }

    /**
     * Reply with code 1 and a two-item data array; the second item's title is read back.
     */
    private static final String LIST_REPLY = "{\"code\":1,\"message\":\"成功\",\"data\":"
            + "[{\"id\":\"7\",\"title\":\"周末徒步\"},{\"id\":\"8\",\"title\":\"读书会\"}]}";

    @Test
    public void replyDataParsesIntoTheCallersTypes() throws Exception {
        // Callers read the whole body for code/message and hand "data" on to parseList/parseObject.
        Reply reply = JsonUtils.fromJson(LIST_REPLY, Reply.class);
        assertEquals(1, reply.code);
        assertEquals("成功", reply.message);
        // The data array is handed on as its JSON text, as callers do.
        List<Activity> list = JsonUtils.parseList(new JSONObject(LIST_REPLY).getString("data"), Activity.class);
        assertEquals(2, list.size());
        assertEquals("读书会", list.get(1).title);
        assertEquals("7", JsonUtils.parseObject("{\"id\":\"7\",\"title\":\"周末徒步\"}", Activity.class).id);
    }

    @Test
    public void unparsableTextGivesNullObjectOrEmptyList() {
        // GroupListAdapter shows a group name raw when it is not JSON; list screens read size().
        assertNull(JsonUtils.fromJson("篮球群", Activity.class));
        assertNull(JsonUtils.parse("", Activity.class));
        // Empty or null input yields an empty list, never null, so size() is safe.
        assertTrue(JsonUtils.parseList("", Activity.class).isEmpty());
        assertTrue(JsonUtils.parseArray(null, Activity.class).isEmpty());
    }

    @Test
    public void requestParamsRoundTrip() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "12");
        params.put("page", 2);
        Map<?, ?> back = JsonUtils.fromJson(JsonUtils.toJson(params), Map.class);
        assertEquals("12", back.get("userId"));
        // The integer 2 comes back as the Double 2.0 when read into a plain Map.
        assertEquals(2.0, back.get("page"));
    }

    @Test
    public void mobileNumbersAreMainlandElevenDigits() {
        assertTrue(RegexUtils.isMobile("13812345678"));
        // Prefix 12 is rejected; 10, 12 digits and a letter fail; null returns false.
        assertFalse(RegexUtils.isMobile("12812345678"));
        assertFalse(RegexUtils.isMobile("1381234567"));
        assertFalse(RegexUtils.isMobile("138123456789"));
        assertFalse(RegexUtils.isMobile("1381234567a"));
        assertFalse(RegexUtils.isMobile(null));
    }

    @Test
    public void emptyTextIsNullOrZeroLength() {
        assertTrue(TextCheckUtil.isEmpty(null));
        assertTrue(TextCheckUtil.isEmpty(""));
        // A single space counts as text, unlike EditTextUtil.getText which trims it away.
        assertFalse(TextCheckUtil.isEmpty(" "));
        assertFalse(TextCheckUtil.isEmpty("签名"));
    }

    @Test
    public void bankCardNeedsSixteenToNineteenDigitsPassingLuhn() {
        // The Luhn digit sum of 6228480012345671 is 60, a multiple of ten; ending in 2 makes it
        // 61.
        assertTrue(StringUtils.checkBankCard("6228480012345671"));
        assertFalse(StringUtils.checkBankCard("6228480012345672"));
        assertFalse(StringUtils.checkBankCard("4111111111111"));
        // Spaces are rejected, so grouped input must be stripped first.
        assertFalse(StringUtils.checkBankCard("6228 4800 1234 5671"));
    }

    @Test
    public void bankNameComesFromTheCardPrefix() {
        assertEquals("中国工商银行", StringUtils.getBankName("622202100112345678"));
        // An unknown prefix yields "" rather than null.
        assertEquals("", StringUtils.getBankName("999999123456"));
    }
}
