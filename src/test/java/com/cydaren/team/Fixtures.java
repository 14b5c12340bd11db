package com.cydaren.team;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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

    /** The next screen the activity started, past the system's permission dialogs (no component); null if none. */
    public static Intent nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() != null ? next : nextScreen(from);
    }

    /** The next screen the activity starts, waiting for it. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen(from)) != null);
        return next[0];
    }

    /** Opens the next screen the activity starts, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = started(from);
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

    /** Hands the result of a closed screen back to the screen that opened it for a result. */
    public static void back(Activity from, Activity opened) {
        assertTrue("screen still open", opened.isFinishing());
        shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        settle();
    }

    /** Waits out the screens' guard against a quick second tap (ClickUtils: up to 1 s of real time). */
    public static void pause() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Taps the shown view with this text (or its nearest clickable parent). */
    public static void tap(View root, String label) {
        for (TextView view : all(root, TextView.class)) {
            if (label.contentEquals(view.getText()) && view.isShown()) {
                View target = view;
                while (!target.isClickable()) {
                    target = (View) target.getParent();
                }
                assertTrue(target.performClick());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + label);
    }

    public static void tap(Activity activity, String label) {
        tap(activity.getWindow().getDecorView(), label);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The views of this type under root (root included), in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Calls a route of the backend stand-in as another client would (a path on the app server, or a
     * full URL for the moments hosts) with a JSON body of key/value pairs; returns the reply's data.
     */
    public static JsonElement post(String path, Object... keyValues) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], new Gson().toJsonTree(keyValues[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : "http://test.service.example/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
        return reply.get("data");
    }

    /** The user has allowed the location and storage permissions the map and the city pick ask for. */
    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The system's last GPS fix is here. */
    public static void locatedAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Makes a chat call and waits for its success callback (the chat stand-in answers on another thread). */
    public static void await(Consumer<EMCallBack> call) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        call.accept(new EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
