/*
 * Checks that stored values round-trip across the SpUtils overloads, that AppUtils2's login state
 * follows the stored session and clears on logout, and that the SMS code rule resource accepts and
 * rejects sample codes.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydaren.team.R;
import com.cydaren.team.utils.AppUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stored session values: what one screen writes another reads back, logging out clears the
 * session, and the SMS code rule from the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void valuesWrittenUnderOneNameAreReadUnderTheOther() {
        SpUtils sp = SpUtils.getInstance();
        // A missing key reads back as "" without a default, or as the given default.
        assertEquals("", sp.getString("user_nickname"));
        assertEquals("-", sp.getString("user_nickname", "-"));
        sp.putString("user_nickname", "小明");
        // put and putString write to the same store that get and getString read.
        sp.put("user_avatar", "http://app.example/a.png");
        assertEquals("小明", sp.get("user_nickname"));
        assertEquals("http://app.example/a.png", sp.getString("user_avatar", ""));
        // GuideActivity writes the flag with put(String, boolean); LaunchActivity reads getBoolean.
        assertFalse(sp.getBoolean("app_guide_flag", false));
        sp.put("app_guide_flag", true);
        assertTrue(sp.getBoolean("app_guide_flag", false));
    }

    @Test
    public void loginStateFollowsTheStoredUserAndClearsOnLogout() {
        // Assumes no session is stored when the test starts.
        assertFalse(AppUtils2.isLoggedIn());
        SpUtils.getInstance().putString("user_id", "12");
        SpUtils.getInstance().putString("ease_pwd", "secret");
        // isLoggedIn turns true once user_id and ease_pwd are stored.
        assertTrue(AppUtils2.isLoggedIn());
        AppUtils2.clearUserInfo();
        assertFalse(AppUtils2.isLoggedIn());
        // clearUserInfo also erases the stored password.
        assertEquals("", SpUtils.getInstance().getString("ease_pwd", ""));
    }

    @Test
    public void smsCodeFollowsTheAppRule() {
        // Rule is read from the app's string resource, so the test follows any change to it.
        String rule = RuntimeEnvironment.getApplication().getString(R.string.str_regular_smscode);
        // Six and four digits pass; three digits or a letter fail; matches and isMatch both apply
        // the rule.
        assertTrue(RegexUtils.matches(rule, "123456"));
        assertTrue(RegexUtils.isMatch(rule, "1234"));
        assertFalse(RegexUtils.matches(rule, "123"));
        assertFalse(RegexUtils.matches(rule, "12a456"));
    }
}
