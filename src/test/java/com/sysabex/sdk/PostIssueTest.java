package com.sysabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysabex.example.Host;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.tools.AttachmentHelper;
import com.sysabex.sdk.utility.ScreenshotProvider;
import com.sysabex.sdk.view.AttachmentListPreview;
import com.sysabex.sdk.view.FileAttachmentItem;
import com.sysabex.sdk.view.ImageAttachmentItem;
import com.sysabex.sdk.view.ObservableScrollView;
import com.sysabex.sdk.view.OpenFileDialog;
import com.sysabex.sdk.webaccess.parameters.AuthPayload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * T3 post an issue, T4 edit its summary and description, T6 attach a file from the device: from
 * the start screen's "Post issue" button, as the tester uses them, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class PostIssueTest {

    @Test
    public void postsAFullIssueWithTypeSeverityAndTest() throws Exception {
        Host.signIn();
        // Requirement 5001 is a test the stub server knows; the post screen shows it in the test
        // banner.
        Storage.instance().setRequirement(new Requirement(5001L, 1, 1, 1, "SHOP-01", "Open the catalogue", "", "", "", "", 1));
        // The count before posting is also the index the new issue gets in the stored list.
        int issues = issues().length();
        SysabexScreen start = openStart();
        SysabexScreen post = openPost(start);

        // Empty summary and description: the code's own alerts, nothing sent.
        post.findViewById(5).performClick();
        // View 5 is the send button; nothing reaches the server while a field is empty.
        assertEquals("Please fill summary and description", latestAlert());
        edit(post, summaryView(post), "Checkout freezes");
        post.findViewById(5).performClick();
        assertEquals("Please fill description", latestAlert());
        edit(post, descriptionView(post), "Tap Pay twice");

        // Type and severity list the server's issue types and priorities.
        Spinner type = (Spinner) post.findViewById(12);
        Spinner severity = (Spinner) post.findViewById(13);
        // The spinners list what the sign-in returned: three issue types here.
        assertEquals(3, type.getCount());
        assertEquals("Feature", type.getItemAtPosition(1).toString());
        assertEquals("High", severity.getItemAtPosition(2).toString());
        type.setSelection(1);
        severity.setSelection(2);
        // The spinner's label updates only after the selection is laid out, so the test waits for
        // it instead of reading it at once.
        Host.idleUntil("the type label", () -> "Type: Feature".equals(((TextView) type.getSelectedView()).getText().toString()));
        assertEquals("Severity: High", ((TextView) severity.getSelectedView()).getText().toString());

        // The test banner shows the test in progress; Detach and Attach flip it, detached it is not sent.
        assertTrue(findText(post, "Open the catalogue").isShown());
        // Each click flips the button: Detach, Attach, Detach. The third click leaves the issue
        // detached.
        Button detach = (Button) findText(post, "Detach");
        detach.performClick();
        assertEquals("Attach", detach.getText().toString());
        detach.performClick();
        assertEquals("Detach", detach.getText().toString());
        detach.performClick();
        assertTrue(findText(post, "Issue is detached from test:").isShown());
        // Attaching and detaching posts nothing; only the send button does.
        assertEquals(issues, issues().length());

        post.findViewById(5).performClick();
        Host.idleUntil("the issue to be sent", post::isFinishing);
        assertEquals("The issue was sent", ShadowToast.getTextOfLatestToast());
        JSONObject issue = issues().getJSONObject(issues);
        assertEquals("Checkout freezes", issue.getString("subject"));
        assertEquals("Tap Pay twice", issue.getString("description"));
        // Positions 1 and 2 in the spinners are sent as the stub's ids 2 and 3, not as the
        // positions.
        assertEquals(2, issue.getInt("tracker"));
        assertEquals(3, issue.getInt("priority"));
        // Detached, the issue goes out with a null rid even though a requirement is stored.
        assertTrue(issue.isNull("rid"));
        assertEquals(0, issue.getInt("draft"));

        // The draft is cleared: the next issue starts empty.
        SysabexScreen next = openPost(start);
        // Ids 11 and 42 are the summary and description texts; a sent issue clears the static
        // draft.
        assertEquals("", ((TextView) next.findViewById(11)).getText().toString());
        assertEquals("", ((TextView) next.findViewById(42)).getText().toString());
    }

    @Test
    public void refusedPostOpensTheLockScreenAndKeepsTheDraft() throws Exception {
        Host.signIn();
        // A test the server does not know: it refuses the issue attached to it.
        Storage.instance().setRequirement(new Requirement(9999L, 1, 99, 1, "GONE-99", "Removed test", "", "", "", "", 1));
        // Requirement 9999 is unknown to the stub, which refuses the post and answers with the
        // message checked below.
        int issues = issues().length();
        SysabexScreen start = openStart();
        SysabexScreen post = openPost(start);
        edit(post, summaryView(post), "Cart total wrong");
        edit(post, descriptionView(post), "Add two lamps");

        post.findViewById(5).performClick();
        // A refusal starts the lock screen (key 7) and leaves the post screen open, so the draft
        // is not lost.
        Intent lock = awaitStarted(7);
        assertEquals("Unknown test 9999", lock.getStringExtra("com.sysabex.lib.Message"));
        assertFalse(post.isFinishing());
        assertEquals(issues, issues().length());

        // The draft is static: it survives leaving the screen and coming back.
        post.onBackPressed();
        assertTrue(post.isFinishing());
        SysabexScreen again = openPost(start);
        assertEquals("Cart total wrong", ((TextView) again.findViewById(11)).getText().toString());
        assertEquals("Add two lamps", ((TextView) again.findViewById(42)).getText().toString());

        // Attached to a test the server knows, the kept draft goes through.
        again.onBackPressed();
        // Only the requirement changes; the summary and description come from the kept draft.
        Storage.instance().setRequirement(new Requirement(5001L, 1, 1, 1, "SHOP-01", "Open the catalogue", "", "", "", "", 1));
        SysabexScreen last = openPost(start);
        assertTrue(findText(last, "Open the catalogue").isShown());
        last.findViewById(5).performClick();
        Host.idleUntil("the issue to be sent", last::isFinishing);
        JSONObject issue = issues().getJSONObject(issues);
        assertEquals("Cart total wrong", issue.getString("subject"));
        // rid is the requirement's first constructor value, 5001.
        assertEquals(5001, issue.getInt("rid"));
    }

    @Test
    public void editsSummaryAndDescriptionInTheBigEditor() throws Exception {
        Host.signIn();
        SysabexScreen post = openPost(openStart());

        // Tapping the summary opens the editor with the text and the hint; Done returns the text.
        SysabexScreen editor = openEditor(post, summaryView(post));
        // Key 11 is the full-screen editor, started for a result.
        assertEquals(11, editor.getIntent().getIntExtra("activity_key", -1));
        EditText text = find(editor, EditText.class);
        assertEquals("", text.getText().toString());
        assertEquals("Summary", text.getHint().toString());
        text.setText("Logo is blurred");
        findText(editor, "Done").performClick();
        returnResult(post, editor);
        assertEquals("Logo is blurred", ((TextView) post.findViewById(11)).getText().toString());

        // Cancel (beside Done when the editor is turned sideways) and Back leave the text as it was.
        RuntimeEnvironment.setQualifiers("+land");
        editor = openEditor(post, summaryView(post));
        assertEquals("Logo is blurred", find(editor, EditText.class).getText().toString());
        find(editor, EditText.class).setText("thrown away");
        View cancel = findText(editor, "Cancel");
        assertTrue(cancel.isShown());
        cancel.performClick();
        returnResult(post, editor);
        RuntimeEnvironment.setQualifiers("+port");
        assertEquals("Logo is blurred", ((TextView) post.findViewById(11)).getText().toString());

        // A tap on the empty description opens the editor too.
        editor = openEditor(post, (View) post.findViewById(42).getParent());
        assertEquals("Description", find(editor, EditText.class).getHint().toString());
        find(editor, EditText.class).setText("thrown away too");
        editor.onBackPressed();
        returnResult(post, editor);
        assertEquals("", ((TextView) post.findViewById(42)).getText().toString());

        // Done on the description, as on the summary.
        edit(post, descriptionView(post), "On the start page");
        assertEquals("On the start page", ((TextView) post.findViewById(42)).getText().toString());

        // Leave no draft for the other tests.
        edit(post, summaryView(post), "");
        edit(post, descriptionView(post), "");
    }

    @Test
    public void attachesFilesFromTheLibrary() throws Exception {
        Host.signIn();
        // The file dialog opens on the app's data folder, so the test files are written there.
        File data = new File(Sysabex.getApplicationDir());
        File docs = new File(data, "docs");
        docs.mkdirs();
        File notes = write(new File(docs, "notes.txt"), "lamp, lamp, lamp".getBytes("UTF-8"));
        File photo = new File(data, "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // 1536 × 1024 bytes is 1.5 MB, over the 1 MB limit, so this file must be refused.
        write(new File(data, "big.log"), new byte[1536 * 1024]);
        // One byte. It is attached twice below to reach the four-attachment limit.
        write(new File(data, "small.log"), "x".getBytes("UTF-8"));
        int issues = issues().length();
        SysabexScreen post = openPost(openStart());

        // The dialog lists the app's data folder, folders with the directory icon; it walks in and back up.
        OpenFileDialog dialog = openLibrary(post);
        TextView path = (TextView) dialog.findViewById(19);
        ListView list = (ListView) dialog.findViewById(21);
        assertEquals(data.getAbsolutePath(), path.getText().toString());
        Object dirIcon = item(list, "docs").get("icon");
        Object fileIcon = item(list, "photo.png").get("icon");
        assertNotNull(dirIcon);
        assertNotNull(fileIcon);
        // Icons are shared per kind: directories use one instance and all files use another.
        assertNotSame(dirIcon, fileIcon);
        assertSame(fileIcon, item(list, "big.log").get("icon"));
        click(list, "docs");
        assertEquals(docs.getAbsolutePath(), path.getText().toString());
        assertNotNull(item(list, "notes.txt"));
        // View 20 goes up one folder, back to the data folder.
        dialog.findViewById(20).performClick();
        assertEquals(data.getAbsolutePath(), path.getText().toString());

        // A file over the size limit (1 mb) is refused with its alert.
        click(list, "big.log");
        assertEquals("You can't add a file larger than 1 mb", latestAlert());
        // A refused file leaves the attachment list empty.
        assertEquals(0, AttachmentHelper.getInstance(post).getFilePathes().size());

        // Another file is listed as a file attachment with its delete button.
        dialog = openLibrary(post);
        // The dialog is opened anew for every pick.
        click((ListView) dialog.findViewById(21), "docs");
        click((ListView) dialog.findViewById(21), "notes.txt");
        // Tiles are added asynchronously, so the test waits for the count instead of asserting it
        // at once.
        Host.idleUntil("the file tile", () -> attachments(post).getChildCount() == 1);
        FileAttachmentItem fileItem = (FileAttachmentItem) attachments(post).getChildAt(0);
        assertEquals(notes.getAbsolutePath(), fileItem.getPath());
        assertTrue(fileItem.findViewById(com.sysabex.sdk.view.R.id.ub_attachment_delete_btn).hasOnClickListeners());
        assertTrue(post.findViewById(14).isShown());

        // An image is copied among the screenshots.
        click((ListView) openLibrary(post).findViewById(21), "photo.png");
        // Images are copied into the screenshots folder under their own name; that copy, not the
        // original, is attached.
        File copy = new File(ScreenshotProvider.dirPath(), "photo.png");
        Host.idleUntil("the image tile", () -> attachments(post).getChildCount() == 2);
        assertTrue(copy.isFile());
        // The image tile is placed ahead of the file tile picked before it.
        assertEquals(copy.getAbsolutePath(), ((ImageAttachmentItem) attachments(post).getChildAt(0)).getPath());

        // Four attachments at most.
        click((ListView) openLibrary(post).findViewById(21), "small.log");
        click((ListView) openLibrary(post).findViewById(21), "small.log");
        Host.idleUntil("four tiles", () -> attachments(post).getChildCount() == 4);
        // With four attachments, From library alerts instead of opening the file dialog.
        findText(post, "From library").performClick();
        assertEquals("Maximum attachments number is 4", latestAlert());
        assertFalse(ShadowDialog.getLatestDialog() instanceof OpenFileDialog);

        // The issue arrives with its attachments, and the attachment files are cleared.
        edit(post, summaryView(post), "Files attached");
        edit(post, descriptionView(post), "See the notes and the photo");
        post.findViewById(5).performClick();
        Host.idleUntil("the issue to be sent", post::isFinishing);
        JSONArray sent = issues().getJSONObject(issues).getJSONArray("attachments");
        assertEquals(4, sent.length());
        // The server stores the SHA-256 it was sent; it is compared with the digest of the file on
        // disk.
        assertEquals(sha256(notes), attachment(sent, "notes.txt").getString("sha256"));
        assertEquals(photo.length(), attachment(sent, "photo.png").getLong("size"));
        assertEquals(sha256(photo), attachment(sent, "photo.png").getString("sha256"));
        assertEquals(1, attachment(sent, "small.log").getLong("size"));
        // Sending deletes the image copy and clears the list, but the user's own files stay on
        // disk.
        assertFalse(copy.exists());
        assertEquals(0, AttachmentHelper.getInstance(post).getFilePathes().size());
        assertTrue(notes.exists());
    }

    // --- the tester's steps ---

    private static SysabexScreen openStart() {
        // The SDK first starts a splash screen, and the splash starts the start screen, so two
        // openStarted calls are needed.
        Host.startHostActivity();
        Sysabex.showUtPage();
        SysabexScreen splash = Host.openStarted(null);
        return Host.openStarted(splash);
    }

    /** Taps the start screen's "Post issue" button and opens the post screen it starts. */
    private static SysabexScreen openPost(SysabexScreen start) {
        start.findViewById(5).performClick();
        // Key 3 is the post screen started by the Post issue button.
        SysabexScreen post = Robolectric.buildActivity(SysabexScreen.class, awaitStarted(3)).setup().get();
        // The type spinner is filled only after the issue types load; the tests that follow assume
        // it is filled.
        Host.idleUntil("the type spinner", () -> ((Spinner) post.findViewById(12)).getSelectedView() != null);
        return post;
    }

    private static View summaryView(SysabexScreen post) {
        return post.findViewById(11);
    }

    /** The description's "edit" button. */
    private static View descriptionView(SysabexScreen post) {
        // The description's edit control is found by its text; the clickable view is its parent.
        return (View) findText((View) post.findViewById(42).getParent(), "edit").getParent();
    }

    private static SysabexScreen openEditor(SysabexScreen post, View tapped) {
        if (tapped.getId() == 11) {
            // The summary text reacts to the touch itself.
            tapped.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        } else {
            tapped.performClick();
        }
        // This is the only place the request code is available; it is read before awaitStarted
        // looks for key 11 among the app's started activities.
        ShadowActivity.IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
        assertNotNull("no editor was started", started);
        awaitStarted(11);
        SysabexScreen editor = Robolectric.buildActivity(SysabexScreen.class, started.intent).setup().get();
        // A single static slot, so only one editor may be open between openEditor and
        // returnResult.
        _requestCode = started.requestCode;
        idle();
        return editor;
    }

    private static int _requestCode;

    /** Hands the finished editor's result back to the post screen, under the code it was started with. */
    private static void returnResult(SysabexScreen post, SysabexScreen editor) {
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver results by itself; the editor's result is passed to
        // onActivityResult by hand.
        shadowOf(post).callOnActivityResult(_requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Opens the editor from the given view, types the text and taps Done. */
    private static void edit(SysabexScreen post, View tapped, String text) {
        SysabexScreen editor = openEditor(post, tapped);
        find(editor, EditText.class).setText(text);
        findText(editor, "Done").performClick();
        returnResult(post, editor);
    }

    private static OpenFileDialog openLibrary(SysabexScreen post) {
        findText(post, "From library").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Anything other than a showing OpenFileDialog here means the click raised an alert
        // instead.
        assertTrue(dialog instanceof OpenFileDialog && dialog.isShowing());
        return (OpenFileDialog) dialog;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> item(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<String, Object> item = (Map<String, Object>) list.getAdapter().getItem(i);
            if (name.equals(item.get("name")))
                return item;
        }
        return null;
    }

    private static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter item is matched by identity against the first entry with that name.
            if (list.getAdapter().getItem(i) == item(list, name)) {
                // The position is passed as the row id too; the dialog's handler runs
                // synchronously, and idle lets its posted work run.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    private static ViewGroup attachments(SysabexScreen post) {
        return (ViewGroup) ((ViewGroup) post.findViewById(14)).getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestAlert() {
        // Alerts may be posted, so the looper runs first. Dismissing afterwards keeps the next
        // call from reading the same alert.
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert != null && alert.isShowing());
        String message = shadowOf(alert).getMessage().toString();
        alert.dismiss();
        return message;
    }

    /** Waits for the next SDK screen started (by the app or any activity) with the given key; others are skipped. */
    private static Intent awaitStarted(final int key) {
        final Intent[] found = new Intent[1];
        Host.idleUntil("screen " + key + " to be started", () -> {
            Intent intent;
            // Each wait drains the app's queue of started activities up to the match; skipped
            // intents are gone for good.
            while (found[0] == null && (intent = shadowOf(Host.app()).getNextStartedActivity()) != null)
                if (intent.getIntExtra("activity_key", -1) == key)
                    found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

    // --- finding views and reading back ---

    private static View findText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        return view;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        T view = find(activity.getWindow().getDecorView(), type);
        assertNotNull("no " + type.getSimpleName(), view);
        return view;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static JSONArray issues() throws Exception {
        return Host.stored().getJSONArray("issues");
    }

    private static JSONObject attachment(JSONArray sent, String name) throws Exception {
        for (int i = 0; i < sent.length(); i++)
            if (name.equals(sent.getJSONObject(i).getString("name")))
                return sent.getJSONObject(i);
        throw new AssertionError("not sent: " + name);
    }

    private static File write(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    private static String sha256(File file) throws Exception {
        // With %02x each byte becomes two lowercase hex digits, and a Byte is formatted unsigned:
        // (byte) -1 gives "ff" and 10 gives "0a".
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(java.nio.file.Files.readAllBytes(file.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void withNoUserStoredThePostScreenOpensAndAFailedPostClosesItsProgress() throws Exception {
        Host.signIn();
        SysabexScreen start = openStart();
        // A sign-in whose answer names no user.
        Storage.instance().init(new AuthPayload(new JSONObject("{\"access_token\":\"" + Storage.instance().getAccessToken()
                + "\",\"issue_types\":[{\"id\":1,\"name\":\"Bug\"}],\"issue_priorities\":[{\"id\":1,\"name\":\"Low\"}]}")));
        // The token is carried over, so requests still authenticate; only the user is missing from
        // the stored answer.
        SysabexScreen post = openPost(start);
        edit(post, summaryView(post), "No user");
        edit(post, descriptionView(post), "Sent without a user");

        post.findViewById(5).performClick();
        // The send shows a progress dialog first; a failed post must close it and keep the screen
        // open.
        Dialog progress = ShadowDialog.getLatestDialog();
        Host.idleUntil("the progress to close", () -> !progress.isShowing());
        assertFalse(post.isFinishing());

        // Leave no draft for the other tests.
        edit(post, summaryView(post), "");
        edit(post, descriptionView(post), "");
    }

    @Test
    public void formAndAttachmentStripTakeADragFromItsFirstMove() throws Exception {
        Host.signIn();
        // A JPEG in the screenshots folder gives the attachment strip a tile, so it has something
        // to scroll.
        File shot = new File(ScreenshotProvider.dirPath(), "1700000001_screenshot1700000001000.jpg");
        shot.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 55, out);
        out.close();
        SysabexScreen post = openPost(openStart());

        // The strip of attachments scrolls on a drag to the left, the form on a drag upwards.
        assertTrue(takesDrag((AttachmentListPreview) post.findViewById(14), 40, 40, 10, 40));
        // The strip is dragged 30 px left and the form 30 px up; each must claim the drag on the
        // first move.
        assertTrue(takesDrag(find(post, ObservableScrollView.class), 150, 130, 150, 100));
    }

    /**
     * Returns whether the view intercepts at the first ACTION_MOVE after the ACTION_DOWN. The
     * DOWN's own result is not checked.
     */
    private static boolean takesDrag(ViewGroup view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        return view.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
    }
}
