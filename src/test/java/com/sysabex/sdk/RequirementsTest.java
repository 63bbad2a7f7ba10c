package com.sysabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.example.Host;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.view.RequirementListControl;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.Response;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * T7: the tester browses the tests by status and changes a test's status, starting from the start
 * screen's test area. The server keeps each user's statuses for the JVM's lifetime, so each test
 * reads what it expects from the server and leaves no test in progress behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequirementsTest {

    @Test
    public void browsesTestsByStatusPageByPage() throws Exception {
        SysabexScreen start = signInAndOpenStartScreen();
        click(start, "Choose test");
        SysabexScreen list = Host.openStarted(start);
        // signInAndOpenStartScreen reset any running test, so none is in progress here.
        assertNotNull(find(list, "No in progress test"));

        // Pending: a full first page of 20 ends in a loading row; scrolling to it asks for page 1.
        List<Long> pending = ridsWithStatus(0);
        // The paging check below needs a second page to exist.
        assertTrue("the seed must leave more than a page pending", pending.size() > 20);
        ListView rows = waitForRows(list);
        // The 21 rows are 20 tests plus the loading row.
        assertEquals(21, rows.getAdapter().getCount());
        assertTrue(rows.getAdapter().getItem(20) instanceof LoadingItem);
        // Bringing the loading row into view is what requests page 1.
        rows.setSelection(20);
        Host.idleUntil("page 1", () -> !(last(rows) instanceof LoadingItem));
        // Both pages together must hold every pending test of the seed, in the server's order.
        assertEquals(pending, shownRids(rows));

        for (int status = 2; status <= 3; status++) {
            click(list, status == 2 ? "Passed" : "Failed");
            List<Long> shown = shownRids(waitForRows(list));
            assertEquals(ridsWithStatus(status), shown);
            // NO TESTS shows exactly when the tab has no tests.
            assertEquals(shown.isEmpty(), find(list, "NO TESTS") != null);
        }
    }

    @Test
    public void startsATestThenPassesIt() throws Exception {
        SysabexScreen start = signInAndOpenStartScreen();
        click(start, "Choose test");
        SysabexScreen list = Host.openStarted(start);
        // The first row of the pending tab, since that tab is selected when the list opens.
        Requirement test = (Requirement) waitForRows(list).getAdapter().getItem(0);

        // Opening the test shows its details and, while pending, Start.
        tapRow(list, 0);
        SysabexScreen pending = Host.openStarted(list);
        Host.idleUntil("details", () -> find(pending, "Start") != null);
        assertNotNull(find(pending, test.getDescription()));
        assertNotNull(find(pending, test.getExpResult()));
        click(pending, "Start");
        Host.idleUntil("the start to be sent", pending::isFinishing);
        // Status 1 is in progress; 0 is pending, 2 passed, 3 failed (see the tab loop above).
        assertEquals(1, statusOf(test.getId()));

        // 1023 closes the list and the start screen: the tester is back in the host app.
        returnResult(pending, list);
        assertTrue(list.isFinishing());
        returnResult(list, start);
        assertTrue(start.isFinishing());

        // Opened again, the start screen and the post screen show the test in progress.
        start = openStartScreen();
        assertNotNull(find(start, test.getCode()));
        // While a test runs, the start screen shows its code instead of the choose button.
        assertNull(find(start, "Choose test"));
        click(start, "Post issue");
        SysabexScreen post = Host.openStarted(start);
        assertNotNull(find(post, test.getTitle()));
        post.onBackPressed();

        // The test area opens the list, which opens the test in progress at once.
        click(start, test.getCode());
        list = Host.openStarted(start);
        // The list opens the running test by itself, so two screens are started one after the
        // other.
        SysabexScreen inProgress = Host.openStarted(list);
        assertNotNull(find(list, test.getCode()));
        Host.idleUntil("details", () -> find(inProgress, "Passed") != null);
        assertNotNull(find(inProgress, "Failed"));
        inProgress.onBackPressed();

        // Starting a second test while one runs only shows the alert.
        Requirement other = (Requirement) waitForRows(list).getAdapter().getItem(0);
        tapRow(list, 0);
        SysabexScreen second = Host.openStarted(list);
        Host.idleUntil("details", () -> find(second, "Start") != null);
        click(second, "Start");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("You already have running test", shadowOf(alert).getMessage().toString());
        assertFalse(second.isFinishing());
        second.onBackPressed();

        // Passing the running test clears it: the list reloads and the start screen shows none.
        click(list, test.getCode());
        SysabexScreen again = Host.openStarted(list);
        Host.idleUntil("details", () -> find(again, "Passed") != null);
        click(again, "Passed");
        Host.idleUntil("the pass to be sent", again::isFinishing);
        assertEquals(2, statusOf(test.getId()));
        // The refused start left the other test pending.
        assertEquals(0, statusOf(other.getId()));
        returnResult(again, list);
        assertNotNull(find(list, "No in progress test"));
        waitForRows(list);
        click(list, "Passed");
        assertTrue(shownRids(waitForRows(list)).contains(test.getId()));
        list.onBackPressed();
        returnResult(list, start);
        // returnResult does not resume the start screen; its test area refreshes on resume.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(start);
        assertNotNull(find(start, "Choose test"));
    }

    /**
     * Signs in, sets a test that another test class left in progress back to pending through the
     * SDK's own call, and opens the SDK's start screen as the tester does.
     */
    private static SysabexScreen signInAndOpenStartScreen() throws Exception {
        Host.signIn();
        // A test left in progress by another class would change what these tests see on the start
        // screen and in the lists.
        Requirement running = Storage.instance().getRequirement();
        if (running != null) {
            AtomicReference<Response> reply = new AtomicReference<>();
            WebClient.setRequirementStatus(Storage.instance().getAccessToken(), Storage.instance().getUser().getID(),
                    running.getId(), 0, new IWebListener() {
                        public void onResponse(Response response) {
                            reply.set(response);
                        }
                    });
            Host.idleUntil("the reset", () -> reply.get() != null);
            // The local copy is cleared as well, so the start screen shows no test in progress.
            Storage.instance().setRequirement(null);
        }
        Host.startHostActivity();
        return openStartScreen();
    }

    private static SysabexScreen openStartScreen() {
        // showUtPage starts the splash screen, which in turn starts the start screen.
        Sysabex.showUtPage();
        SysabexScreen splash = Host.openStarted(null);
        return Host.openStarted(splash);
    }

    /** The rids of the seed's tests that the server holds in this status for the signed-in user, in its order. */
    private static List<Long> ridsWithStatus(int status) throws Exception {
        // The seed's first project, in seed order. Each test's status is read from the server,
        // since statuses outlive each test.
        JSONArray seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8))
                .getJSONArray("projects").getJSONObject(0).getJSONArray("requirements");
        List<Long> rids = new ArrayList<>();
        for (int i = 0; i < seed.length(); i++)
            if (statusOf(seed.getJSONObject(i).getLong("rid")) == status)
                rids.add(seed.getJSONObject(i).getLong("rid"));
        return rids;
    }

    private static int statusOf(long rid) throws Exception {
        JSONObject mine = Host.stored().getJSONObject("statuses").optJSONObject("1001");
        // A user or rid with no stored entry counts as pending (0).
        return mine == null ? 0 : mine.optInt(String.valueOf(rid), 0);
    }

    /** The list shown under the selected tab, once its first page has come (or NO TESTS shows). */
    private static ListView waitForRows(SysabexScreen screen) {
        AtomicReference<ListView> rows = new AtomicReference<>();
        Host.idleUntil("a page of tests", () -> {
            RequirementListControl control = find(screen.getWindow().getDecorView(), RequirementListControl.class, null);
            rows.set(find(control, ListView.class, null));
            // Done once the first row is a test rather than the loading row, or once NO TESTS
            // shows.
            return rows.get() != null && rows.get().getCount() > 0 && !(rows.get().getItemAtPosition(0) instanceof LoadingItem)
                    || find(control, TextView.class, "NO TESTS") != null;
        });
        return rows.get();
    }

    /**
     * The adapter must not be empty.
     */
    private static Object last(ListView rows) {
        return rows.getAdapter().getItem(rows.getAdapter().getCount() - 1);
    }

    /**
     * Loading and other non-test rows are skipped.
     */
    private static List<Long> shownRids(ListView rows) {
        List<Long> rids = new ArrayList<>();
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof Requirement)
                rids.add(((Requirement) adapter.getItem(i)).getId());
        return rids;
    }

    private static void tapRow(SysabexScreen screen, int position) {
        ListView rows = waitForRows(screen);
        // getChildAt takes the index among visible children, so the first visible position is
        // subtracted.
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
        // idleFor(0) runs the tasks the click posted.
        Host.idleFor(0);
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.idleFor(0);
    }

    private static void click(SysabexScreen screen, String text) {
        View v = find(screen, text);
        assertNotNull("no view '" + text + "'", v);
        // The text may sit inside a clickable container, so the click goes to the nearest ancestor
        // with a listener.
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        assertTrue(v.performClick());
        Host.idleFor(0);
    }

    private static TextView find(SysabexScreen screen, String text) {
        return find(screen.getWindow().getDecorView(), TextView.class, text);
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Views that are not shown never match, so rows and tabs that are hidden are skipped.
        if (root == null || !root.isShown())
            return null;
        // Depth-first, first match wins. When a text is given, type must be a TextView class.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText())))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
