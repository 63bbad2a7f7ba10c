package com.sysabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.example.Host;
import com.sysabex.sdk.activity.InnerLockActivityLogic;
import com.sysabex.sdk.activity.LockActivityLogic;
import com.sysabex.sdk.activity.StartActivityLogic;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.view.Label;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's start and the tester's way into the SDK (C1, C2, C8, T1, T10, A5).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Must match the view id the SDK gives its label in the host window.
     */
    private static final int LABEL_ID = 10304;

    @Test
    public void hostStartSignsInAndTesterOpensStartScreen() throws Exception {
        Host.signIn();
        assertEquals("Signed in as Tess Tester", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(1001), Storage.instance().getUser().getID());
        assertTrue(wasBroadcast(Sysabex.AUTHORIZED_ACTION));

        Activity host = Host.startHostActivity().get();
        Label label = awaitLabel(host);
        assertEquals(Label.NORMAL_STATE, labelState(label));

        Sysabex.showUtPage();
        SysabexScreen start = Host.openStarted(Host.openStarted(null));
        assertTrue(SysabexScreen.getLogic() instanceof StartActivityLogic);
        assertEquals("Acme", text(start, 1));
        assertEquals("Shop App 1.0", text(start, 2));
        assertEquals("1.0 (1)", text(start, 3));
        Host.idleUntil("the build icon and the user icon", () ->
                ((ImageView) start.findViewById(4)).getDrawable() instanceof BitmapDrawable
                        && ((ImageView) start.findViewById(6)).getDrawable() instanceof BitmapDrawable);

        Sysabex.hideUtPage();
        assertTrue(start.isFinishing());
    }

    @Test
    public void labelTapAndShakeOpenTheSdk() throws Exception {
        Host.signIn();
        Activity host = Host.startHostActivity().get();
        Label label = awaitLabel(host);
        tap(labelButton(label, 0));
        assertSplashStarted();

        // Initializes again with Shake activation, so the second half opens the SDK by motion
        // rather than by tapping the label.
        Sysabex.initialize(Host.app(), LockingMode.LockingModeDisableSysabexIfBuildNotExist, ActivationMode.Shake);
        Host.signIn();
        Sysabex.setIsActive(false);
        SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A single reading of 30 m/s² on one axis, about three times gravity (9.8 m/s²), is what
        // triggers the shake activation set just above.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 30, 0}).build());
        assertSplashStarted();
    }

    @Test
    public void noStartWithoutPermissionOrProjectKey() throws Exception {
        Host.signIn();
        int sessions = sessions();

        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Sysabex.initialize(Host.app());
        assertEquals("Please add permission to the manifest: android.permission.READ_PHONE_STATE", ShadowToast.getTextOfLatestToast());

        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        packageInfo().applicationInfo.metaData.remove("sysabex_project_id");
        Sysabex.initialize(Host.app());
        assertEquals("Please add the sysabex_project_id meta-data to the manifest", ShadowToast.getTextOfLatestToast());

        // Gives any pending work time to run before checking that neither failed initialize
        // recorded a session.
        Host.idleFor(1000);
        assertEquals(sessions, sessions());
    }

    @Test
    public void unknownBuildDisablesTheSdkQuietly() throws Exception {
        Host.signIn();
        Activity host = Host.startHostActivity().get();
        // Starts from empty queues, so the checks below see only what the second initialize
        // causes.
        shadowOf(Host.app()).clearBroadcastIntents();
        shadowOf(Host.app()).clearNextStartedActivities();
        packageInfo().versionCode = 7;
        packageInfo().versionName = "7.0";

        // the host started again, in a new process whose storage is empty
        Storage.instance().clear();
        Sysabex.initialize(Host.app());
        Host.idleUntil("the auth error", () -> Storage.instance().getAuthErrorCode() == 74);
        assertTrue(wasBroadcast(Sysabex.AUTHORIZED_ACTION));
        assertFalse(Sysabex.getIsLocked());
        Label label = awaitLabel(host);
        Host.idleUntil("the disabled label", () -> labelState(label) == Label.DISABLED_STATE);
        // Disabling happens without starting any activity, unlike the locking cases below.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        Sysabex.showUtPage();
        SysabexScreen innerLock = Host.openStarted(Host.openStarted(null));
        assertTrue(SysabexScreen.getLogic() instanceof InnerLockActivityLogic);
        assertNotNull(Storage.instance().getErrorMessage());
        assertTrue(containsText(innerLock.getWindow().getDecorView(), Storage.instance().getErrorMessage()));
        assertFalse(Sysabex.getIsLocked());
    }

    @Test
    public void otherAuthErrorsOpenTheLockScreen() throws Exception {
        Host.signIn();
        packageInfo().versionCode = 7;
        packageInfo().versionName = "7.0";
        Sysabex.initialize(Host.app(), LockingMode.LockingModeLockAppIfBuildNotExist);
        assertLockScreenStarted();

        // The default locking mode still opens the lock screen for this build.
        packageInfo().versionCode = 0;
        packageInfo().versionName = "0.9";
        Sysabex.initialize(Host.app());
        assertLockScreenStarted();
    }

    @Test
    public void newBuildClearsOldDataOnce() throws Exception {
        File old = new File(Host.app().getApplicationInfo().dataDir, "old-build.txt");
        assertTrue(old.createNewFile());
        Host.signIn();

        Intent update = shadowOf(Host.app()).getNextStartedActivity();
        // The first sign-in on this build starts the update screen; running it deletes the
        // leftover file and writes the current "versionName (versionCode)" to revision_info.txt.
        assertTrue(update.getBooleanExtra("SYSABEX_BUILD_UPDATE", false));
        SysabexScreen screen = org.robolectric.Robolectric.buildActivity(SysabexScreen.class, update).setup().get();
        assertTrue(screen.isFinishing());
        assertFalse(old.exists());
        File revision = new File(Host.app().getApplicationInfo().dataDir, "revision_info.txt");
        assertEquals("1.0 (1)", new Scanner(revision).nextLine());

        // The revision file now matches the build, so a second sign-in must not start the update
        // screen again.
        Sysabex.reInit();
        Host.signIn();
        Host.idleFor(500);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    private static void assertSplashStarted() {
        Host.idleUntil("the splash screen", () -> {
            // getNextStartedActivity removes each intent it returns, so every poll consumes queued
            // starts until one carries activity_key 8.
            Intent next = shadowOf(Host.app()).getNextStartedActivity();
            return next != null && next.getIntExtra("activity_key", -1) == 8;
        });
    }

    private static void assertLockScreenStarted() {
        Host.idleUntil("the lock screen", () -> {
            Intent next = shadowOf(Host.app()).getNextStartedActivity();
            return next != null && next.getIntExtra("activity_key", -1) == 7;
        });
    }

    private static boolean wasBroadcast(String action) {
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents())
            if (action.equals(intent.getAction()))
                return true;
        return false;
    }

    private static PackageInfo packageInfo() {
        // Robolectric's live package info: edits to it change what the app reads on its next
        // lookup, and they last for the rest of the test.
        return shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName());
    }

    private static int sessions() throws Exception {
        return Host.stored().getJSONArray("sessions").length();
    }

    private static Label awaitLabel(Activity host) {
        // Waits for at least one child as well as the Label itself, so labelButton never looks
        // into an empty label.
        Host.idleUntil("the label", () -> host.getWindow().getDecorView().findViewById(LABEL_ID) instanceof Label
                && ((ViewGroup) host.getWindow().getDecorView().findViewById(LABEL_ID)).getChildCount() > 0);
        return (Label) host.getWindow().getDecorView().findViewById(LABEL_ID);
    }

    private static View labelButton(Label label, int index) {
        // The label holds its buttons either directly or inside a LinearLayout as its first child;
        // the index counts within whichever of the two holds them.
        View child = label.getChildAt(0);
        return child instanceof LinearLayout ? ((ViewGroup) child).getChildAt(index) : label.getChildAt(index);
    }

    /**
     * Reads the private field `_currentState` by reflection, so renaming that field in Label
     * breaks every state check. Failures are rethrown unchecked so the helper can be called inside
     * idleUntil lambdas.
     */
    private static int labelState(Label label) {
        try {
            Field state = Label.class.getDeclaredField("_currentState");
            state.setAccessible(true);
            return state.getInt(label);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make one complete press for the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean containsText(View view, String text) {
        // Depth-first search over the view tree that needs an exact match of the whole text, not a
        // substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (containsText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
