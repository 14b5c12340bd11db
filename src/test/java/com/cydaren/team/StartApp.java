/*
 * Runs the app on a simulated 360x640dp xhdpi screen with native graphics, starting from its
 * launcher activity while a Backend runs for the whole test. It opens the launch screen, answers
 * that screen's last permission request as granted, lets two seconds of main-looper time pass, and
 * follows at most one activity it started. The final screen's visible texts are printed in tree
 * order and its decor view is drawn into a PNG named after the activity class. The Backend is
 * stopped in finally, even when a step throws.
 */
package com.cydaren.team;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.Backend;

/**
 * 启动程序：带着后台替身打开清单里的启动页，像用户一样授予它请求的权限，跟到它打开的下一个页面，
 * 打印可见文字并把页面存成 target/screenshots/ 下的 PNG。
 *
 * <pre>mvn -B test -Dtest=StartApp</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any screen opens, so the launch screen's first requests already find it.
        Backend backend = Backend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The manifest must declare a launcher activity; otherwise launch is null and open
            // fails on getComponent.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launch);
            // Only the most recent request is answered; earlier requests from the same screen stay
            // unanswered.
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            if (request != null) {
                System.out.println("用户授予: " + Arrays.toString(request.requestedPermissions));
                // Granting in the shadow application comes before the callback, so code reacting
                // to onRequestPermissionsResult already sees the permissions held.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // One PERMISSION_GRANTED per requested name, e.g. two names give {0, 0}, so the
                // result array matches the permissions array index for index.
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // Runs main-looper work posted with delays up to two seconds, which is when a started
            // next screen gets queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Only one hop is followed; a screen that the second screen starts is not opened.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            }
            show(screen);
        } finally {
            backend.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("打开 " + cls.getName());
        // setup() drives create, start, resume and visible; the one-second idle then runs work
        // those callbacks posted.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view stops the walk, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; each text is printed with a two-space indent in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
