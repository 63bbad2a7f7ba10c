package com.sysabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.example.shop.MainActivity;
import com.sysabex.example.Host;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.tools.AttachmentHelper;
import com.sysabex.sdk.view.LockControl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * T9 the lock screen on a server refusal, A4 the app locker, C6 reInit and destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * The id the host app's label is looked up by; the tests only check whether that view is shown
     * or gone.
     */
    private static final int LABEL_ID = 10304;

    @After
    public void unlock() {
        // the lock would outlive this test: the next app start keeps the flag
        Sysabex.setIsLocked(false);
    }

    @Test
    public void refusalOpensTheLockScreenAndBackTwiceEndsTheApp() throws Exception {
        Host.signIn();
        final Activity host = Host.startHostActivity().get();
        // Waiting for the label first means that the label turning GONE below is caused by the
        // lock, not by a host screen that has not laid it out yet.
        Host.idleUntil("the label", () -> label(host) != null && label(host).getVisibility() == View.VISIBLE);

        // the server no longer knows the session: the next post_logs is refused
        String token = setToken("unknown-token");
        // This log goes out with the swapped token, so the server refuses it and the SDK starts
        // the lock screen.
        Sysabex.logger().info("Pay tapped");
        Intent intent = startedLockScreen();
        // The real token goes back right after the refusal, so later requests and later tests sign
        // in with a session the server knows.
        setToken(token);

        // Robolectric only records started activities, so the lock screen is built from the
        // captured intent.
        SysabexScreen lock = Robolectric.buildActivity(SysabexScreen.class, intent).setup().get();
        LockControl control = (LockControl) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(Sysabex.getIsLocked());
        assertEquals(View.GONE, control.getOpenUtBtn().getVisibility()); // the scheme has no title
        assertEquals(View.VISIBLE, control.getReloadBtn().getVisibility()); // refresh 1: "Try again"
        assertEquals("Try again", control.getReloadBtn().getText().toString());
        assertTrue(hasText(control, "Session expired, restart the app"));
        Host.idleUntil("the label hidden", () -> label(host).getVisibility() == View.GONE);

        lock.onBackPressed();
        assertEquals("Tap Back again to close the application", ShadowToast.getTextOfLatestToast());
        // 1100 ms is past the one-second window, so the next Back counts as a first press again
        // and shows only the hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        lock.onBackPressed(); // more than a second later: only the hint again
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(lock.isFinishing());
        // This third press falls within a second of the second one, so it ends the process and
        // clears the lock flag.
        lock.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(lock.isFinishing());
        assertFalse(Sysabex.getIsLocked());
    }

    @Test
    public void appLockerSignsInAgainWhenAHostActivityComesToTheFrontWhileLocked() throws Exception {
        Host.signIn();
        // the locker is made once per process: drop the one an earlier test's app may hold
        Sysabex.destroy();
        // A fresh initialize after destroy makes this test's app own the locker that reacts to
        // host activities.
        Sysabex.initialize(Host.app());
        Host.signIn();
        ActivityController<MainActivity> host = Host.startHostActivity();

        Sysabex.showUtPage();
        assertTrue(Sysabex.isLibraryActiveNow());
        // A host activity coming back to the front ends the library's active state.
        host.pause().resume();
        assertFalse(Sysabex.isLibraryActiveNow());

        int signIns = signIns();
        Sysabex.showLockScreen("Locked", null);
        Host.openStarted(null);
        assertTrue(Sysabex.getIsLocked());
        assertTrue(Sysabex.isInitialized()); // the lock screen itself in front: no new sign-in

        // The host in front while locked drops the lock and the initialization, so the next signIn
        // has to post a new session.
        host.pause().resume();
        assertFalse(Sysabex.getIsLocked());
        assertFalse(Sysabex.isInitialized());
        Host.signIn();
        assertEquals(signIns + 1, signIns());

        // destroy drops the locker and the lock
        Sysabex.destroy();
        assertFalse(Sysabex.getIsLocked());
        // The lock is set by hand after destroy; with no locker, bringing the host back keeps the
        // SDK initialized.
        Sysabex.setIsLocked(true);
        host.pause().resume();
        assertTrue(Sysabex.isInitialized());
    }

    @Test
    public void reInitClearsTheAttachmentsAndSignsInAgain() throws Exception {
        Host.signIn();
        int signIns = signIns();
        // A real attachment file on disk, so the test can see reInit delete it and not only forget
        // its path.
        File screenshot = new File(AttachmentHelper.getInstance(Host.app())
                .addBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "MainActivity"));
        assertTrue(screenshot.exists());
        Sysabex.setIsLocked(true);

        Sysabex.reInit();
        assertFalse(Sysabex.getIsLocked());
        assertFalse(Sysabex.isInitialized());
        assertFalse(screenshot.exists());
        assertTrue(AttachmentHelper.getInstance(Host.app()).getFilePathes().isEmpty());
        Host.signIn();
        assertEquals(signIns + 1, signIns());
        assertEquals("Signed in as Tess Tester", ShadowToast.getTextOfLatestToast());
    }

    private static View label(Activity host) {
        return host.getWindow().getDecorView().findViewById(LABEL_ID);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    private static int signIns() throws Exception {
        return Host.stored().getJSONArray("sessions").length();
    }

    /**
     * Swaps the access token the SDK keeps, as a session the server has dropped; returns the old one.
     */
    private static String setToken(String token) throws Exception {
        // This reads the private field by name, so renaming _accessToken makes getDeclaredField
        // throw NoSuchFieldException.
        Field field = Storage.class.getDeclaredField("_accessToken");
        field.setAccessible(true);
        String old = (String) field.get(Storage.instance());
        field.set(Storage.instance(), token);
        return old;
    }

    private static Intent startedLockScreen() {
        final Intent[] found = new Intent[1];
        Host.idleUntil("the lock screen", () -> {
            Intent i;
            // getNextStartedActivity removes each intent it returns, so intents without key 7 are
            // dropped and later waits never see them.
            while (found[0] == null && (i = shadowOf(Host.app()).getNextStartedActivity()) != null)
                if (i.getIntExtra("activity_key", -1) == 7)
                    found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }
}
