package com.sysabex.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.shop.MainActivity;
import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.SysabexScreen;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests do as the host and as the tester: wait for the SDK's work, open the screens it
 * starts, read back what the stub server stored.
 */
public final class Host {

    public static DeviceExampleApp app() {
        return (DeviceExampleApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper's work until the condition holds, its clock kept with the real one, so
     * delayed posts, frames and the SDK's own threads all go on.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(millis + " ms", () -> System.currentTimeMillis() >= end);
    }

    /**
     * Waits until the host's start (the app's onCreate) has signed the SDK in.
     */
    public static void signIn() {
        idleUntil("sign-in", Sysabex::isInitialized);
    }

    public static ActivityController<MainActivity> startHostActivity() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The next activity started from the app or from the given activity, created and resumed.
     */
    public static SysabexScreen openStarted(Activity from) {
        Intent intent = from == null ? shadowOf(app()).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        return Robolectric.buildActivity(SysabexScreen.class, intent).setup().get();
    }

    public static JSONObject stored() {
        return StubServer.stored();
    }
}
