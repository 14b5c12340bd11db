package com.cydaren.team;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.AccountApi;
import server.Backend;

/**
 * Shared steps of the job tests: the backend stand-in, a signed-in user, and waiting for the
 * app's asynchronous replies while the main looper runs.
 */
public final class Fixtures {

    private Fixtures() {
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets queued work and pending replies settle for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** A registered user whose session is stored the way LoginActivity stores it. */
    public static AccountApi.User signIn(Backend backend, String mobile, String name) {
        AccountApi.User user = backend.account.register(mobile, "123456");
        user.name = name;
        SpUtils sp = SpUtils.getInstance();
        sp.putString("user_id", user.id);
        sp.putString("user_img", user.img);
        sp.putString("user_nickname", user.name);
        sp.putString("ease_account", user.imid);
        sp.putString("ease_pwd", user.password);
        sp.putString("login_flag", "");
        sp.putBoolean("information_flag", true);
        sp.putBoolean("app_guide_flag", true);
        return user;
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the screen the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", next != null);
        try {
            return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view not clickable", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
