package com.talvitix.gysc;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitix.gysc.util.ToastUtils;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the app keeps one ToastUtils for the whole process, so each test starts a fresh one. */
public class TestSupport {

    public static void resetToasts() throws Exception {
        Field f = ToastUtils.class.getDeclaredField("toast");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Text of the latest toast shown through ToastUtils' custom layout, or null. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View v = t.getView();
        return ((TextView) v.findViewById(R.id.text)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; network replies arrive from OkHttp's threads. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        org.junit.Assert.assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }
}
