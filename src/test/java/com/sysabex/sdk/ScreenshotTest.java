package com.sysabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Compatibility;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.example.Host;
import com.sysabex.sdk.activity.AttachmentsActivityLogic;
import com.sysabex.sdk.activity.EditImageOldActivityLogic;
import com.sysabex.sdk.activity.PostIssueActivityLogic;
import com.sysabex.sdk.tools.paint.CropCommand;
import com.sysabex.sdk.tools.paint.LinePainter;
import com.sysabex.sdk.tools.paint.TextPainter;
import com.sysabex.sdk.utility.GLRenderWrapper;
import com.sysabex.sdk.view.AttachmentsListControl;
import com.sysabex.sdk.view.ImageEditorControl;
import com.sysabex.sdk.view.ImageEditorControlNew;
import com.sysabex.sdk.view.Label;
import com.sysabex.sdk.view.R;
import com.sysabex.sdk.view.UTEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * Screenshots and attachments (C3, T2, T5): the label's camera button, a shake while the post
 * screen waits for one and Sysabex.takeScreenshot() each save a JPEG under UT-Screenshots that
 * opens a new issue; the attachments screen pages, keeps, deletes and edits them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    @Test
    public void labelCameraTapAttachesScreenshotToNewIssue() throws Exception {
        Activity host = signedInHost();
        // Index 1 is the camera button (see the class comment).
        tap(labelButton(awaitLabel(host), 1));

        ActivityController<SysabexScreen> start = openNext();
        assertEquals(1, start.get().getIntent().getIntExtra("activity_key", -1));
        File shot = new File(start.get().getIntent().getStringExtra("screenshot_path"));
        assertEquals(screenshotDir(), shot.getParentFile());
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        // FF D8 is the start-of-image marker every JPEG begins with.
        assertTrue(shot.getName().endsWith(".jpg") && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);

        ActivityController<SysabexScreen> post = openNext();
        assertTrue(SysabexScreen.getLogic() instanceof PostIssueActivityLogic);
        ActivityController<SysabexScreen> review = openNext();
        assertTrue(SysabexScreen.getLogic() instanceof AttachmentsActivityLogic);
        assertEquals(shot.getPath(), review.get().getIntent().getStringExtra("com.sysabex.lib.path_key"));

        // Save, then the result under request code 10, puts the screenshot on the post screen.
        button(review.get(), "Save").performClick();
        returnResult(review, post, 10);
        assertEquals(Arrays.asList(shot.getPath()), tilePaths(post));
    }

    @Test
    public void postScreenWaitsForShakeToTakeScreenshot() throws Exception {
        Host.signIn();
        // Shake activation is what makes the post screen's button wait for a shake.
        Sysabex.initialize(Host.app(), LockingMode.LockingModeDisableSysabexIfBuildNotExist, ActivationMode.Shake);
        signedInHost();

        Sysabex.showUtPage();
        ActivityController<SysabexScreen> splash = openNext();
        ActivityController<SysabexScreen> start = openNext();
        start.get().findViewById(5).performClick();
        ActivityController<SysabexScreen> post = openNext();
        button(post.get(), "Take screenshot").performClick();
        assertEquals("Shake the device to take a screenshot", ShadowToast.getTextOfLatestToast());
        assertTrue(SysabexScreen.getIsWaitingForScreenshot());
        returnResult(post, start, 100);
        returnResult(start, splash, 1022);
        assertTrue(splash.get().isFinishing());
        // No SDK screen is left open when the shake arrives, so the capture is of the host.
        close(splash);

        SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 30 on the y axis is about three times gravity, enough to count as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 30, 0}).build());

        ActivityController<SysabexScreen> next = openNext();
        File shot = new File(next.get().getIntent().getStringExtra("screenshot_path"));
        assertTrue(shot.isFile() && screenshotDir().equals(shot.getParentFile()));
        assertFalse(SysabexScreen.getIsWaitingForScreenshot());
        ActivityController<SysabexScreen> nextPost = openNext();
        ActivityController<SysabexScreen> review = openNext();
        assertEquals(shot.getPath(), review.get().getIntent().getStringExtra("com.sysabex.lib.path_key"));
    }

    @Test
    public void reviewPagesKeepsAndDeletesAttachments() throws Exception {
        awaitLabel(signedInHost());
        // Named by time, these two sort before the screenshot taken next.
        File first = savedScreenshot(1700000001L);
        File second = savedScreenshot(1700000002L);

        Sysabex.takeScreenshot();
        ActivityController<SysabexScreen> start = openNext();
        File shot = new File(start.get().getIntent().getStringExtra("screenshot_path"));
        ActivityController<SysabexScreen> post = openNext();
        ActivityController<SysabexScreen> review = openNext();
        // The new screenshot comes after the two saved ones, so it is shown at index 2.
        assertEquals(2, shownPage(review));

        review.get().onBackPressed();
        assertEquals("Do you want to save this attachment?", answer(DialogInterface.BUTTON_NEGATIVE));
        // Declining to save deletes the new file; the two earlier ones stay.
        assertFalse(shot.exists());
        returnResult(review, post, 10);
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), tilePaths(post));

        tile(post, 1).performClick();
        review = openNext();
        assertEquals(1, shownPage(review));
        review.get().findViewById(18).performClick();
        // Confirming deletes only the attachment on the page shown (index 1).
        assertEquals("Are you sure you want to delete this attachment?", answer(DialogInterface.BUTTON_POSITIVE));
        assertFalse(second.exists());
        assertTrue(first.exists());
        returnResult(review, post, 10);
        assertEquals(Arrays.asList(first.getPath()), tilePaths(post));
    }

    @Test
    public void editorDrawsClearsAndSavesOverAttachment() throws Exception {
        signedInHost();
        File shot = savedScreenshot(1700000001L);
        byte[] original = Files.readAllBytes(shot.toPath());
        ActivityController<SysabexScreen> post = openPostScreen();
        ImageView tile = tile(post, 0);
        Host.idleUntil("the tile's image", () -> tile.getDrawable() != null);
        // Kept to confirm at the end that the tile gets a newly loaded image.
        Bitmap tileBefore = ((BitmapDrawable) tile.getDrawable()).getBitmap();
        tile.performClick();
        ActivityController<SysabexScreen> review = openNext();
        review.get().findViewById(37).performClick();
        ActivityController<SysabexScreen> editor = openNext();
        assertTrue(SysabexScreen.getLogic() instanceof EditImageOldActivityLogic);
        SysabexScreen ed = editor.get();
        ImageView image = (ImageView) ed.findViewById(25);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shadow canvas records each path and text with its paint, which the assertions read.
        ShadowCanvas canvas = shadowOf((Canvas) field(SysabexScreen.getLogic(), "_canvas"));

        drag(image, 50, 200, 250, 200);
        // Lines are drawn in red until another colour is picked.
        assertTrue(drawnSinceOriginal(shown).contains("Point(250.0,200.0,LINE_TO)"));
        assertEquals(Color.RED, canvas.getDrawnPathPaint(canvas.getPathPaintHistoryCount() - 1).getColor());
        assertTrue(ed.findViewById(23).isEnabled());
        ed.findViewById(23).performClick();
        // View 23 removes the last drawing and view 24 brings it back.
        assertEquals("", drawnSinceOriginal(shown));
        assertTrue(ed.findViewById(24).isEnabled());
        ed.findViewById(24).performClick();
        assertTrue(drawnSinceOriginal(shown).contains("Point(250.0,200.0,LINE_TO)"));

        int blue = Color.rgb(0, 126, 200);
        // Index 2 of the colour row gives rgb(0, 126, 200).
        tap(((ViewGroup) ed.findViewById(R.id.ub_colors_holder)).getChildAt(2));
        ed.findViewById(R.id.ub_arrow_btn).performClick();
        drag(image, 20, 400, 200, 400);
        // The arrow adds its head: (200, 400) back 15 and down 15 gives (185, 415).
        assertTrue(drawnSinceOriginal(shown).contains("Point(200.0,400.0,LINE_TO), Point(185.0,415.0,LINE_TO)"));
        assertEquals(blue, canvas.getDrawnPathPaint(canvas.getPathPaintHistoryCount() - 1).getColor());

        ed.findViewById(R.id.ub_text_btn).performClick();
        // The first tap opens a text field; the second draws its text and removes the field.
        tapAt(image, 30, 50);
        ((EditText) find(ed.findViewById(26), EditText.class)).setText("Bug here");
        tapAt(image, 30, 50);
        assertNull(find(ed.findViewById(26), EditText.class));
        assertEquals("Bug here", canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text);
        assertEquals(blue, canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).paint.getColor());

        // the app's target API level applies to drawing, as the system sets it when the app starts
        Compatibility.setTargetSdkVersion(Host.app().getApplicationInfo().targetSdkVersion);
        try {
            ed.findViewById(R.id.ub_crop_btn).performClick();
            Host.idleFor(200);
        } finally {
            // Reset in finally so later tests draw without the app's target level.
            Compatibility.setTargetSdkVersion(0);
        }
        // Cropping dims the image with black at alpha 88.
        assertTrue(drawnSinceOriginal(shown).contains("draw color " + Color.argb(88, 0, 0, 0)));

        ed.findViewById(R.id.ub_clear_btn).performClick();
        // Clearing removes all drawing since the original, including the line that undo and redo
        // brought back.
        assertEquals("", drawnSinceOriginal(shown));
        assertFalse(ed.findViewById(23).isEnabled());
        ed.findViewById(R.id.ub_arrow_btn).performClick();
        drag(image, 20, 300, 200, 300);
        assertTrue(drawnSinceOriginal(shown).startsWith("Path [Point(20.0,300.0,MOVE_TO)"));
        assertFalse(drawnSinceOriginal(shown).contains("Point(250.0,200.0"));

        ed.findViewById(R.id.ub_save_btn).performClick();
        // The save is a JPEG at quality 60. The last point is the new arrow's head: (200, 300)
        // gives (185, 285).
        assertTrue(shadowOf(shown).getDescription().endsWith("Point(185.0,285.0,LINE_TO)] compressed as JPEG with quality 60"));
        assertFalse(Arrays.equals(original, Files.readAllBytes(shot.toPath())));
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        returnResult(editor, review, 10);
        returnResult(review, post, 10);
        Host.idleUntil("the tile's new image", () -> ((BitmapDrawable) tile(post, 0).getDrawable()).getBitmap() != tileBefore);
        assertTrue(shadowOf(((BitmapDrawable) tile(post, 0).getDrawable()).getBitmap()).getDescription().contains(shot.getPath()));
    }

    @Test
    public void failedSaveAndAttachmentLimitShowWarnings() throws Exception {
        awaitLabel(signedInHost());
        // A plain file where the folder should be makes saving the screenshot fail.
        assertTrue(screenshotDir().delete() && screenshotDir().createNewFile());
        Sysabex.takeScreenshot();
        Host.idleUntil("the error toast", () -> "The screenshot could not be taken".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());

        assertTrue(screenshotDir().delete());
        for (int i = 1; i <= 4; i++)
            savedScreenshot(1700000000L + i);
        ActivityController<SysabexScreen> post = openPostScreen();
        assertEquals(4, tilePaths(post).size());
        button(post.get(), "Take screenshot").performClick();
        assertEquals("Maximum attachments number is 4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(post.get().isFinishing());

        Sysabex.takeScreenshot();
        Host.idleUntil("the limit toast", () -> "Maximum attachments number is 4".equals(ShadowToast.getTextOfLatestToast()));
        // Extra idling gives a capture time to write a file, had one been taken.
        Host.idleFor(1000);
        assertEquals(4, screenshotDir().list().length);
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }

    @Test
    public void glFrameAskedForAsSoonAsTheLastOneIsReadIsCapturedToo() {
        // The thread released by the first frame's read asks for the next frame straight away.
        InvocationHandler none = (proxy, method, args) -> null;
        GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL10.class}, none);
        GLSurfaceView.Renderer app = (GLSurfaceView.Renderer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GLSurfaceView.Renderer.class}, none);
        CountDownLatch second = new CountDownLatch(1);
        // An array, so the latch created inside the constructor call can refer to the wrapper.
        GLRenderWrapper[] wrapper = new GLRenderWrapper[1];
        wrapper[0] = new GLRenderWrapper(new GLSurfaceView(Host.app()), app, new CountDownLatch(1) {
            @Override
            public void countDown() {
                super.countDown();
                // Asking again from inside countDown is what the released thread does straight
                // away, before the first read has returned.
                wrapper[0].setLatch(second);
                wrapper[0].setTakeScreenshot();
            }
        });
        // A 2×2 surface keeps the pixel read small.
        wrapper[0].onSurfaceChanged(gl, 2, 2);
        wrapper[0].onDrawFrame(gl);
        wrapper[0].onDrawFrame(gl);
        // The second frame must also be captured and release the second latch.
        assertEquals(0, second.getCount());
    }

    @Test
    public void editorPutsEditsWhereTouchedOnImageWiderThanView() throws Exception {
        signedInHost();
        File shot = savedScreenshot(1700000001L);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(640, 470, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 55, out);
        }
        tile(openPostScreen(), 0).performClick();
        openNext().get().findViewById(37).performClick();
        SysabexScreen ed = openNext().get();
        ImageView image = (ImageView) ed.findViewById(25);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        ShadowCanvas canvas = shadowOf((Canvas) field(SysabexScreen.getLogic(), "_canvas"));
        // The image is 640 wide in a 320-wide view, so x doubles from view to image, while y maps
        // 1 to 1.
        assertEquals(Arrays.asList(640, 470), Arrays.asList(2 * image.getWidth(), image.getHeight()));

        ed.findViewById(R.id.ub_text_btn).performClick();
        tapAt(image, 30, 50);
        EditText text = (EditText) find(ed.findViewById(26), EditText.class);
        text.setText("Bug here");
        tapAt(image, 30, 50);
        // A tap at x 30 lands at image x 60, plus the field's left padding.
        assertEquals(60 + text.getPaddingLeft(), canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).x, 0);

        ed.findViewById(R.id.ub_line_btn).performClick();
        drag(image, 50, 200, 150, 200);
        // The drag from 50 to 150, with 100 in between, becomes 100, 200 and 300 in the image.
        assertTrue(drawnSinceOriginal(shown).contains("Path [Point(100.0,200.0,MOVE_TO), Point(200.0,200.0,LINE_TO), Point(300.0,200.0,LINE_TO)]"));
        ed.findViewById(23).performClick();
        // Undoing the line replays the text at the field's text size.
        assertEquals(text.getTextSize(), canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).paint.getTextSize(), 0);

        ed.findViewById(R.id.ub_arrow_btn).performClick();
        drag(image, 20, 400, 100, 400);
        assertTrue(drawnSinceOriginal(shown).contains("Path [Point(40.0,400.0,MOVE_TO), Point(200.0,400.0,LINE_TO)"));

        ed.findViewById(R.id.ub_crop_btn).performClick();
        Host.idleFor(200);
        // The old editor keeps its command history in a static field; the crop is the last entry.
        Field history = com.sysabex.sdk.tools.paint.old.ImageEditor.class.getDeclaredField("_stateCommands");
        history.setAccessible(true);
        java.util.List<?> commands = (java.util.List<?>) history.get(null);
        assertEquals(new Rect(140, 70, 500, 400), ((com.sysabex.sdk.tools.paint.old.CropCommand) commands.get(commands.size() - 1)).getCropArea());
    }

    @Test
    public void newEditorReplaysTextAsStampedAndCrops() {
        Activity host = signedInHost();
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        com.sysabex.sdk.tools.paint.ImageEditor.PainterWrapper editor = new com.sysabex.sdk.tools.paint.ImageEditor.PainterWrapper(host);
        editor.init(canvas, new ImageEditorControl.ResizableImageView(host), bitmap, paint);

        editor.setPainter(new TextPainter());
        editor.Paint(touch(MotionEvent.ACTION_DOWN, 30, 50));
        ((EditText) find(host.findViewById(android.R.id.content), EditText.class)).setText("Bug here");
        editor.Paint(touch(MotionEvent.ACTION_DOWN, 30, 50));
        LinePainter line = new LinePainter();
        editor.setPainter(line);
        editor.Paint(touch(MotionEvent.ACTION_DOWN, 50, 200));
        editor.Paint(touch(MotionEvent.ACTION_MOVE, 150, 200));
        editor.Paint(touch(MotionEvent.ACTION_UP, 150, 200));
        line.undo();
        Paint replayed = shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).paint;
        // The replayed text uses the paint stamped with it (FILL_AND_STROKE, width 1), not the
        // STROKE paint of width 3 given to init.
        assertEquals(Arrays.asList(Paint.Style.FILL_AND_STROKE, 1f), Arrays.asList(replayed.getStyle(), replayed.getStrokeWidth()));

        Compatibility.setTargetSdkVersion(Host.app().getApplicationInfo().targetSdkVersion);
        try {
            new CropCommand(canvas, new Rect(70, 70, 250, 400)).execute();
        } finally {
            Compatibility.setTargetSdkVersion(0);
        }
        // The crop restores every save it makes, leaving the canvas at its initial save count of
        // 1.
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    public void clearGivesBothEditorsTheNewBaseForLaterReplays() {
        Activity host = signedInHost();
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Bitmap other = Bitmap.createBitmap(640, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ImageEditorControl.ResizableImageView view = new ImageEditorControl.ResizableImageView(host);
        view.layout(0, 0, 320, 470);

        com.sysabex.sdk.tools.paint.ImageEditor.PainterWrapper editor = new com.sysabex.sdk.tools.paint.ImageEditor.PainterWrapper(host);
        editor.init(canvas, view, bitmap, new Paint());
        editor.setPainter(new LinePainter());
        editor.Paint(touch(MotionEvent.ACTION_DOWN, 50, 200));
        editor.Paint(touch(MotionEvent.ACTION_UP, 50, 200));
        // The undo below must replay onto this new base, not onto the first bitmap.
        editor.setBitmap(other);
        LinePainter line = new LinePainter();
        editor.setPainter(line);
        editor.Paint(touch(MotionEvent.ACTION_DOWN, 50, 300));
        editor.Paint(touch(MotionEvent.ACTION_UP, 50, 300));
        line.undo();
        assertTrue(shadowOf(bitmap).getDescription().endsWith(shadowOf(other).getDescription()));

        Bitmap shown = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Bitmap base = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        com.sysabex.sdk.tools.paint.old.ImageEditor.PainterWrapper old = new com.sysabex.sdk.tools.paint.old.ImageEditor.PainterWrapper(host);
        old.init(new Canvas(shown), view, other, new Paint());
        // The old editor must take the new base the same way.
        old.setBitmap(base);
        com.sysabex.sdk.tools.paint.old.ImageEditor.LinePainter oldLine = new com.sysabex.sdk.tools.paint.old.ImageEditor.LinePainter();
        old.setPainter(oldLine);
        old.Paint(touch(MotionEvent.ACTION_DOWN, 50, 300));
        old.Paint(touch(MotionEvent.ACTION_UP, 50, 300));
        oldLine.undo();
        assertTrue(shadowOf(shown).getDescription().endsWith(shadowOf(base).getDescription()));
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Clearing leftover started intents means openNext() sees only screens this test starts.
     */
    private static Activity signedInHost() {
        Host.signIn();
        shadowOf(Host.app()).clearNextStartedActivities();
        return Host.startHostActivity().get();
    }

    private static ActivityController<SysabexScreen> openPostScreen() {
        // The splash is opened and left; the post screen is reached from the start screen.
        Sysabex.showUtPage();
        openNext();
        ActivityController<SysabexScreen> start = openNext();
        start.get().findViewById(5).performClick();
        return openNext();
    }

    /**
     * The next screen started by the app or by a screen, once it is started, created and resumed.
     */
    private static ActivityController<SysabexScreen> openNext() {
        Host.idleUntil("a started screen", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        // setup() creates, starts and resumes the screen from the intent that was started.
        return Robolectric.buildActivity(SysabexScreen.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
    }

    /**
     * What the system does once a screen finishes: its result goes to the screen that started it
     * with the request code, and its window goes away.
     */
    private static void returnResult(ActivityController<SysabexScreen> child, ActivityController<SysabexScreen> parent, int requestCode) {
        assertTrue(child.get().isFinishing());
        shadowOf(parent.get()).callOnActivityResult(requestCode, shadowOf(child.get()).getResultCode(), shadowOf(child.get()).getResultIntent());
        // Closing the child's window keeps only the screens still in use alive.
        close(child);
    }

    private static void close(ActivityController<SysabexScreen> screen) {
        screen.pause().stop().destroy();
    }

    /**
     * Taps a button of the latest dialog and returns the dialog's message.
     */
    private static String answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(which).performClick();
        // Lets the tasks the button posted run before the caller checks files.
        Host.idleFor(50);
        return message;
    }

    private static File screenshotDir() {
        return new File(Host.app().getApplicationInfo().dataDir, "UT-Screenshots");
    }

    /**
     * A screenshot of an earlier session, as ScreenshotProvider names it.
     */
    private static File savedScreenshot(long unixTime) throws Exception {
        screenshotDir().mkdir();
        // Seconds, then the same time in milliseconds: 1700000001 gives
        // "1700000001_screenshot1700000001000.jpg".
        File file = new File(screenshotDir(), unixTime + "_screenshot" + unixTime + "000.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 55, out);
        out.close();
        return file;
    }

    private static java.util.List<String> tilePaths(ActivityController<SysabexScreen> post) {
        ViewGroup tiles = (ViewGroup) ((ViewGroup) post.get().findViewById(14)).getChildAt(0);
        java.util.List<String> paths = new java.util.ArrayList<String>();
        for (int i = 0; i < tiles.getChildCount(); i++)
            paths.add(((com.sysabex.sdk.view.IAttachmentView) tiles.getChildAt(i)).getPath());
        return paths;
    }

    private static ImageView tile(ActivityController<SysabexScreen> post, int index) {
        return (ImageView) ((ViewGroup) ((ViewGroup) post.get().findViewById(14)).getChildAt(0)).getChildAt(index).findViewById(17);
    }

    private static int shownPage(ActivityController<SysabexScreen> review) {
        // Gives the pager time to settle on its page before the index is read.
        Host.idleFor(100);
        return ((AttachmentsListControl) ((ViewGroup) review.get().findViewById(android.R.id.content)).getChildAt(0)).getCurrentIndex();
    }

    /**
     * What is drawn on the editor's image since the original was last painted on it.
     */
    private static String drawnSinceOriginal(Bitmap bitmap) {
        String description = shadowOf(bitmap).getDescription();
        // The last "Bitmap for file:" line marks where the original was drawn; everything after it
        // is editing.
        int original = description.lastIndexOf("Bitmap for file:");
        int end = description.indexOf('\n', original);
        return end < 0 ? "" : description.substring(end + 1);
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the runtime class itself are found, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Label awaitLabel(Activity host) {
        // Waits until the label is attached and has its buttons.
        Host.idleUntil("the label", () -> host.getWindow().getDecorView().findViewById(10304) instanceof Label
                && ((ViewGroup) host.getWindow().getDecorView().findViewById(10304)).getChildCount() > 0);
        return (Label) host.getWindow().getDecorView().findViewById(10304);
    }

    private static View labelButton(Label label, int index) {
        View child = label.getChildAt(0);
        // The buttons sit either in a LinearLayout child or directly in the label.
        return child instanceof LinearLayout ? ((ViewGroup) child).getChildAt(index) : label.getChildAt(index);
    }

    private static View button(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    /**
     * Matches either a class or an exact text, depth-first. Unlike RequirementsTest's find, hidden
     * views match too.
     */
    private static View find(View view, Object textOrType) {
        if (textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(view)
                : view instanceof TextView && textOrType.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textOrType);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void tap(View view) {
        // Dispatched to the view itself, so (1, 1) is in the view's own coordinates.
        tapAt(view, 1, 1);
    }

    private static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // A midpoint move before the end gives painters an intermediate point, which shows in the
        // drawn paths.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void failedCaptureShowsTheErrorAndUnlocks() throws Exception {
        awaitLabel(signedInHost());
        // The screen grows (a folding phone opened): the new window is too big for the drawing
        // cache sized for the old screen, so the capture fails.
        RuntimeEnvironment.setQualifiers("w640dp-h940dp");
        // Started again after the screen changed size, so the new window is bigger than the
        // drawing cache.
        awaitLabel(Host.startHostActivity().get());
        Sysabex.takeScreenshot();
        Host.idleUntil("the error toast", () -> "The screenshot could not be taken".equals(ShadowToast.getTextOfLatestToast()));
        // A failed capture must release the lock, or later screenshots would be refused.
        assertFalse(Sysabex.getIsLocked());
    }

    @Test
    public void editorBarOpensAndClosesOnALabelTap() throws Exception {
        signedInHost();
        savedScreenshot(1700000001L);
        ActivityController<SysabexScreen> post = openPostScreen();
        tile(post, 0).performClick();
        ActivityController<SysabexScreen> review = openNext();
        review.get().findViewById(37).performClick();
        SysabexScreen ed = openNext().get();
        Object bar = field(SysabexScreen.getLogic(), "_editBar");
        View label = ed.findViewById(R.id.ub_label_holder);

        // A leftward swipe on the label opens the bar, a tap closes it.
        drag(label, 20, 10, 2, 10);
        assertEquals(true, field(bar, "_isOpen"));
        tap(label);
        // The close is posted, so it is checked after idling.
        Host.idleFor(50);
        assertEquals(false, field(bar, "_isOpen"));

        // The newer editor's painter buttons switch its bars even before it has a listener.
        ImageEditorControlNew newEditor = new ImageEditorControlNew(ed);
        // The editor has no listener here; the bar must switch anyway.
        newEditor.findViewById(29).performClick();
        assertEquals(View.VISIBLE, newEditor.findViewById(104).getVisibility());
    }

    @Test
    public void damagedScreenshotIsListedWithoutAnImage() throws Exception {
        signedInHost();
        screenshotDir().mkdir();
        File damaged = new File(screenshotDir(), "1700000001_screenshot1700000001000.jpg");
        Files.write(damaged.toPath(), "not a picture".getBytes("UTF-8"));
        // With invalid data refused, decoding this file fails, so the tile has no image but is
        // still listed.
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        ActivityController<SysabexScreen> post = openPostScreen();
        assertEquals(Arrays.asList(damaged.getPath()), tilePaths(post));
    }

    @Test
    public void editorTextFieldGrowsWithItsCornerAndKeepsItsText() throws Exception {
        Activity host = signedInHost();
        FrameLayout holder = new FrameLayout(host);
        UTEditText resized = new UTEditText(host);
        holder.addView(resized, new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        UTEditText filling = new UTEditText(host);
        holder.addView(filling, new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
        host.setContentView(holder);
        Host.idleFor(50);

        // Dragging the top-left corner up by 100 px makes the field 100 px taller, however many
        // moves report the finger there.
        int height = resized.getHeight();
        long now = SystemClock.uptimeMillis();
        resized.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 1; i <= 3; i++) {
            // All three moves report the same point. The height must grow by 100 once, not by 100
            // for each move.
            resized.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, MotionEvent.ACTION_MOVE, 5, -95, 0));
            Host.idleFor(50);
        }
        assertEquals(height + 100, resized.getHeight());

        // Drawn as the app's target API level applies it, a field filling its parent keeps its text size.
        float textSize = filling.getTextSize();
        Compatibility.setTargetSdkVersion(Host.app().getApplicationInfo().targetSdkVersion);
        try {
            filling.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        } finally {
            // Reset in finally so later tests draw without the app's target level.
            Compatibility.setTargetSdkVersion(0);
        }
        assertEquals(textSize, filling.getTextSize(), 0f);
    }
}
