package com.sysabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.shop.MainActivity;
import com.sysabex.example.DeviceExampleApp;
import com.sysabex.example.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the SDK reports by itself once the host has started it: crashes (A1), foreground and
 * background (A2), taps in the host's activities (A3), the app's log lines (C4), and none of it
 * while ignored (C5). Each is read back from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    /**
     * Every message carries this value, so lookups by text at the stub server find only what this
     * test sent, not matching lines an earlier test left there.
     */
    private final String nonce = String.valueOf(System.nanoTime());
    /**
     * The recording handler runs on the crashing thread while the test thread reads the list, so
     * the list must allow concurrent adds and reads.
     */
    private final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
    /**
     * Restored after each test so the recording handler does not stay installed for later test
     * classes.
     */
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void startHost() {
        // The device's part: the handler that ends the process on a device (here it records what
        // it gets), and the battery's sticky broadcast that a crash report reads.
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before Host.signIn(), so it is the default handler already in place when the
        // SDK starts. It records instead of ending the process, and the assertions on passedOn
        // rely on crashes reaching it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        // These extras come back in the report: level 57 becomes battery_level "57%", and plugged
        // 0 becomes external_power "No".
        Host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("plugged", 0));
        Host.signIn();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void hostCrashIsSavedSentPassedOnAndResentAtNextStart() throws Exception {
        // Where a crash that could not be sent is kept until the next start.
        File crashFile = new File(Sysabex.getApplicationDir(), "crashfile.txt");
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // Offline: the crash stays saved and still reaches the previous handler.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The network comes back before any idling. crashInHost joins the crashing thread first,
        // so only this crash is handled offline.
        Throwable offline = crashInHost("Offline payment failed " + nonce);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Exactly one crash passed on, so saving instead of sending still hands the crash to the
        // previous handler.
        assertEquals(Arrays.asList(offline), passedOn);
        assertTrue(crashFile.exists());
        assertNull(crash("Offline payment failed " + nonce));
        // Saved with no battery level, as a device state may lack it.
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(crashFile.toPath()), "UTF-8"));
        // Removing the key checks that a saved crash missing it is still sent at the next start.
        saved.getJSONObject("device_env").remove("battery_level");
        Files.write(crashFile.toPath(), saved.toString().getBytes("UTF-8"));

        // The next start sends the saved crash.
        Host.app().onCreate();
        Host.signIn();
        Host.idleUntil("the saved crash at the server", () -> crash("Offline payment failed " + nonce) != null);

        // Online: sent with the device state, removed once accepted, then passed on.
        Throwable online = crashInHost("Payment failed " + nonce);
        // Waits here because this crash is handed on only after the server accepts it, which may
        // happen after the crashing thread has ended.
        Host.idleUntil("the crash passed on", () -> passedOn.size() == 2);
        assertSame(online, passedOn.get(1));
        assertFalse(crashFile.exists());
        JSONObject sent = crash("Payment failed " + nonce);
        String trace = sent.getString("stack_trace");
        // The trace begins with the exception's toString(): the class name, ": ", then the
        // message.
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: Payment failed " + nonce));
        // This frame is the one crashInHost puts at the top of the stack.
        assertTrue(trace, trace.contains("at com.example.shop.MainActivity.pay(MainActivity.java:42)"));
        // The uid is the one Host.signIn() signs in, the same user whose statuses RequirementsTest
        // reads under "1001".
        assertEquals(1001, sent.getInt("uid"));
        assertEquals(DeviceExampleApp.DEVICE_ID, sent.getString("udid"));
        assertEquals("57%", sent.getJSONObject("device_env").getString("battery_level"));
        assertEquals("No", sent.getJSONObject("device_env").getString("external_power"));

        // A crash in the SDK's own code is not reported, but the previous handler gets it whole.
        Throwable own = crashAt(new StackTraceElement("com.sysabex.sdk.ViewInjector", "show", "ViewInjector.java", 70), "Own failure " + nonce);
        // No wait before this check: the SDK's own crash must reach the previous handler before
        // the crashing thread ends.
        assertSame(own, passedOn.get(2));
        assertNull(crash("Own failure " + nonce));
    }

    @Test
    public void backgroundAndForegroundAreTracked() throws Exception {
        // States stored before this test are skipped; only entries from this index on are checked.
        int seen = Host.stored().getJSONArray("states").length();

        // Another package on top means the app is in the background.
        Host.app().setTopPackage("com.android.launcher3");
        Host.idleUntil("suspend", () -> states(seen).size() == 1);
        Host.app().setTopPackage(Host.app().getPackageName());
        Host.idleUntil("resume", () -> states(seen).size() == 2);

        assertEquals(Arrays.asList("suspend", "resume"), states(seen));
        JSONObject resume = Host.stored().getJSONArray("states").getJSONObject(seen + 1);
        assertEquals(1001, resume.getInt("uid"));
        // state_action_at is in seconds, and must be within a minute of now.
        assertTrue(Math.abs(resume.getLong("state_action_at") - System.currentTimeMillis() / 1000) < 60);

        // The app's last task is gone: no task of its own counts as the background.
        shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        Host.idleUntil("suspend without a task", () -> states(seen).size() == 3);
        assertEquals("suspend", states(seen).get(2));
    }

    @Test
    public void tapsInHostActivityAreLoggedAndPassedOn() throws Exception {
        // The SDK started a second time, which stops the first start's work.
        Sysabex.initialize(Host.app());
        Host.signIn();
        // Paused and resumed again, as under a translucent activity such as a permission dialog.
        Button pay = payButton(Host.startHostActivity().pause().resume().get());
        pay.setText("Pay " + nonce);
        List<String> heard = new CopyOnWriteArrayList<>();
        // The host's own listeners must still fire: the SDK only watches the events and passes
        // them on.
        pay.setOnClickListener(v -> heard.add("click"));
        pay.setOnGenericMotionListener((v, e) -> heard.add("scroll"));

        // tap() and scroll() dispatch through the root view, so the events travel down the window
        // the way real input does.
        tap(pay);
        scroll(pay);

        // Taps are logged as "Clicked on button - " followed by the button's text.
        Host.idleUntil("the tap at the server", () -> logged("ACTIVITY", "Clicked on button - Pay " + nonce) > 0);
        assertTrue(heard.toString(), heard.contains("click") && heard.contains("scroll"));
        // Logged and sent once: the next tap comes alone.
        pay.setText("Paid " + nonce);
        tap(pay);
        Host.idleUntil("the next tap", () -> logged("ACTIVITY", "Clicked on button - Paid " + nonce) > 0);
        assertEquals(1, logged("ACTIVITY", "Clicked on button - Pay " + nonce));
    }

    @Test
    public void appLogLinesAreSent() throws Exception {
        // Each call is stored with its level name: INFO, WARN or ERROR.
        Sysabex.logger().info("Cart opened " + nonce);
        Sysabex.logger().warn("Slow payment " + nonce);
        Sysabex.logger().error("Payment declined " + nonce);

        Host.idleUntil("the app's log lines", () -> logged("INFO", "Cart opened " + nonce) > 0
                && logged("WARN", "Slow payment " + nonce) > 0 && logged("ERROR", "Payment declined " + nonce) > 0);

        // Sent once: the next line comes alone.
        Sysabex.logger().info("Cart closed " + nonce);
        Host.idleUntil("the next line", () -> logged("INFO", "Cart closed " + nonce) > 0);
        assertEquals(1, logged("INFO", "Cart opened " + nonce));
    }

    @Test
    public void ignoredStopsAllReportsUntilResumed() throws Exception {
        Button pay = payButton(Host.startHostActivity().get());
        // A first line shows the timer at work.
        String tick = "Tick " + nonce;
        // If the timer did not send, the absences checked at the end would prove nothing.
        Sysabex.logger().info(tick);
        Host.idleUntil("the first line", () -> logged("INFO", tick) > 0);
        // Counted before ignoring starts, so a suspend sent while ignored would show in
        // states(seenStates).
        int seenStates = Host.stored().getJSONArray("states").length();

        Sysabex.setIsIgnored(true);
        Sysabex.logger().info("Ignored line " + nonce);
        pay.setText("Ignored " + nonce);
        tap(pay);
        // Even while ignored, the crash is still handed to the previous handler (checked below).
        Throwable crash = crashInHost("Ignored crash " + nonce);
        Host.app().setTopPackage("com.android.launcher3");
        // Two ticks of the 4 s timer in the background.
        Host.idleFor(9000);

        // Unignored first and then brought to the foreground, so only the resume may be reported.
        Sysabex.setIsIgnored(false);
        Host.app().setTopPackage(Host.app().getPackageName());
        Sysabex.logger().info("Resumed line " + nonce);
        pay.setText("Resumed " + nonce);
        tap(pay);
        // All three must arrive before the absences are checked, so anything held back while
        // ignored would have gone out with them.
        Host.idleUntil("reports again", () -> logged("INFO", "Resumed line " + nonce) > 0
                && logged("ACTIVITY", "Clicked on button - Resumed " + nonce) > 0 && states(seenStates).size() > 0);

        assertEquals(Arrays.asList(crash), passedOn);
        assertNull(crash("Ignored crash " + nonce));
        assertEquals(0, logged("INFO", "Ignored line " + nonce));
        assertEquals(0, logged("ACTIVITY", "Clicked on button - Ignored " + nonce));
        // The suspend that happened while ignored must not be reported, even after ignoring ends.
        assertEquals(Arrays.asList("resume"), states(seenStates));
    }

    /**
     * An uncaught exception in a thread of the host, thrown from the host's own class.
     */
    private static Throwable crashInHost(String message) throws InterruptedException {
        return crashAt(new StackTraceElement("com.example.shop.MainActivity", "pay", "MainActivity.java", 42), message);
    }

    /**
     * The same, thrown at the given frame.
     */
    private static Throwable crashAt(StackTraceElement frame, String message) throws InterruptedException {
        // The stack is set by hand, so the report's top frame is exactly the given one.
        final IllegalStateException e = new IllegalStateException(message);
        e.setStackTrace(new StackTraceElement[] {frame, new StackTraceElement("java.lang.Thread", "run", "Thread.java", 840)});
        // Thrown uncaught on its own thread so it reaches the default handler. join() means the
        // handler has returned by the time this method returns.
        Thread host = new Thread(() -> {
            throw e;
        }, "host-worker");
        host.start();
        host.join();
        return e;
    }

    private static Button payButton(MainActivity host) {
        // Depends on MainActivity's layout: the second child of the content's first child.
        return (Button) ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /**
     * A finger down and up on the view, through its window.
     */
    private static void tap(View view) {
        // The tap lands at the centre of the view's visible rectangle in window coordinates, since
        // it is dispatched from the root.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        // Up comes 50 ms after down, far below the long-press timeout, so the view sees a click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
    }

    /**
     * A mouse wheel turned over the view, through its window.
     */
    private static void scroll(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, MotionEvent.ACTION_SCROLL, rect.centerX(), rect.centerY(), 0);
        // A pointer source such as the mouse makes the view group route the scroll to the view
        // under its coordinates.
        event.setSource(InputDevice.SOURCE_MOUSE);
        view.getRootView().dispatchGenericMotionEvent(event);
    }

    /**
     * Returns the first stored crash whose stack trace contains the message, or null if there is
     * none.
     */
    private static JSONObject crash(String message) throws Exception {
        JSONArray crashes = Host.stored().getJSONArray("crashes");
        for (int i = 0; i < crashes.length(); i++)
            if (crashes.getJSONObject(i).optString("stack_trace").contains(message))
                return crashes.getJSONObject(i);
        return null;
    }

    /**
     * Counts exact matches of level and message, so a line sent twice counts 2.
     */
    private static int logged(String level, String message) throws Exception {
        JSONArray logs = Host.stored().getJSONArray("logs");
        int count = 0;
        for (int i = 0; i < logs.length(); i++)
            if (level.equals(logs.getJSONObject(i).optString("log_level")) && message.equals(logs.getJSONObject(i).optString("message")))
                count++;
        return count;
    }

    /**
     * Returns the actions from index `from` on; the list is empty when nothing was added after it.
     */
    private static List<String> states(int from) throws Exception {
        JSONArray states = Host.stored().getJSONArray("states");
        List<String> actions = new ArrayList<>();
        for (int i = from; i < states.length(); i++)
            actions.add(states.getJSONObject(i).getString("state_action"));
        return actions;
    }
}
