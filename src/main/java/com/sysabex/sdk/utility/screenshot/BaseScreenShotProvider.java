/*
 * Renders the app's current window decor views into one bitmap. takeScreenshot fetches the recent
 * decor views through ViewHelper and hands them to getBitmapFromViews. That method draws each view
 * into its own bitmap and layers them in array order: the first bitmap becomes the canvas, and
 * later ones are drawn onto it at their on-screen positions. Views containing GLSurfaceViews get
 * their GL content read back on each surface's GL thread and laid over the view image. Views with
 * a plain SurfaceView have their whole image painted black, with the subclass's message drawn at
 * the surface's vertical centre. WebViews are captured through capturePicture rather than draw.
 */
package com.sysabex.sdk.utility.screenshot;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.sysabex.common.utils.ViewHelper;
import com.sysabex.sdk.utility.GLRenderWrapper;
import com.sysabex.sdk.utility.Snapshot;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public abstract class BaseScreenShotProvider implements IScreenshotProvider {

    /**
     * Uses the runtime subclass name, so log lines show the concrete provider rather than this
     * base class.
     */
    protected final String TAG = this.getClass().getSimpleName();
    private final ViewHelper mViewFetcher = new ViewHelper();

    @Override
    public Bitmap takeScreenshot() {
        Bitmap bitmapResult = null;
        View[] decorViews = getScreenShotViews();

        // Stays null when no decor views are found, so callers must handle a null bitmap.
        if (decorViews != null && decorViews.length > 0) {
            bitmapResult = getBitmapFromViews(decorViews);
        }
        return bitmapResult;
    }

    private View[] getScreenShotViews() {
        return mViewFetcher.getRecentDecorViews(mViewFetcher.getWindowDecorViews());
    }

    /**
     * Later views in the array are drawn above earlier ones. The result can be null when no view
     * produced a bitmap.
     */
    private Bitmap getBitmapFromViews(View[] views) {
        Bitmap bitmap = null;
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            Bitmap tmpBitmap = getBitmap(view);
            // The GL check must come first: GLSurfaceView is a SurfaceView subclass, so the
            // SurfaceView branch would otherwise take these views too.
            if (hasGLSurfaceViews(view)) {
                bitmap = overlay(bitmap, tmpBitmap, view);
                tmpBitmap = null;

                ArrayList<GLSurfaceView> surfaceViews = mViewFetcher.getCurrentViews(GLSurfaceView.class, view, false);

                for (final GLSurfaceView surfaceView : surfaceViews) {
                    // One latch per surface makes the calling thread wait until the GL thread has
                    // read the pixels. The one-element array lets the runnable hand its bitmap
                    // back.
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    final Bitmap[] bmp = new Bitmap[1];
                    surfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            int width = surfaceView.getWidth();
                            int height = surfaceView.getHeight();

                            // Four bytes per RGBA pixel, e.g. a 100 x 50 surface needs 20,000
                            // bytes. glReadPixels reads from the GL context current on the render
                            // thread, which is why this runs inside queueEvent.
                            ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
                            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                            // Resets the position to 0, which is where copyPixelsFromBuffer starts
                            // reading.
                            buffer.rewind();

                            bmp[0] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bmp[0].copyPixelsFromBuffer(buffer);

                            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(result);
                            Matrix matrix = new Matrix();
                            // The bitmap is flipped vertically about its centre, because
                            // glReadPixels fills rows from the bottom up.
                            matrix.postScale(1, -1, width / 2f, height / 2f);
                            canvas.drawBitmap(bmp[0], matrix, new Paint());

                            bmp[0].recycle(); //release the original bitmap
                            bmp[0] = result;


                            countDownLatch.countDown();
                        }
                    });

                    try {
                        // If the wait is interrupted, this surface is not overlaid and the loop
                        // moves on to the next one.
                        countDownLatch.await();
                        // The flipped surface image is placed at the GLSurfaceView's own screen
                        // position, not the decor view's.
                        bitmap = overlay(bitmap, bmp[0], surfaceView);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (hasSurfaceViews(view)) {
                ArrayList<SurfaceView> surfaceViews = mViewFetcher.getCurrentViews(SurfaceView.class, view, false);
                // Only the first SurfaceView found is used to place the message.
                SurfaceView surfaceView = surfaceViews.get(0);

                Rect rect = new Rect();
                surfaceView.getGlobalVisibleRect(rect);

                DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
                // 28 scaled by the screen density, e.g. 56 px on a density-2.0 screen.
                float textSize = 28 * displayMetrics.density;

                Canvas canvas = new Canvas(tmpBitmap); //tmpBitmap is my desired bitmap instance
                // Fills the whole view bitmap, not just the surface area, so the view's own drawn
                // content is discarded.
                canvas.drawColor(Color.BLACK);
                TextPaint paint = new TextPaint();
                paint.setTextSize(textSize);
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);

                // Wraps the message to the bitmap width, centred, with normal line spacing and no
                // extra spacing.
                StaticLayout staticLayout = new StaticLayout(getSurfaceErrorMessage(), paint, tmpBitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);

                canvas.save();
                // Moves the text's top edge to the surface's vertical centre in global
                // coordinates, e.g. a surface spanning y 200 to 600 gets its text starting at y
                // 400.
                canvas.translate(0, rect.centerY());
                staticLayout.draw(canvas);
                canvas.restore();
            }

            // A view with GL surfaces and its frames have been overlaid above already; any other
            // view is overlaid here.
            if (tmpBitmap != null) {
                bitmap = overlay(bitmap, tmpBitmap, view);
            }
        }
        return bitmap;
    }

    /**
     * Draws bmp2 onto bmp1 at the view's on-screen position and returns bmp1, which is changed in
     * place. When either is null, bmp2 is returned as is, so the first non-null bitmap becomes the
     * base.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2, View view) {
        Bitmap result;

        if (bmp1 == null || bmp2 == null) {
            result = bmp2;
        } else {
            int[] coords = new int[2];
            view.getLocationOnScreen(coords);

            Canvas canvas = new Canvas(bmp1);
            canvas.drawBitmap(bmp2, coords[0], coords[1], null);
            result = bmp1;
        }

        return result;
    }

    /**
     * WebViews go through capturePicture so their content is rendered; every other view is drawn
     * directly.
     */
    private Bitmap getBitmap(View view) {
        Bitmap resultBitmap;
        if (view instanceof WebView) {
            resultBitmap = getBitmapOfWebView((WebView) view);
        } else {
            resultBitmap = getBitmapOfView(view);
        }
        return resultBitmap;
    }

    private Bitmap getBitmapOfWebView(WebView webView) {
        // The picture covers the WebView's whole content, so the bitmap takes the picture's size
        // rather than the view's.
        Picture picture = webView.capturePicture();
        Bitmap b = Bitmap.createBitmap(picture.getWidth(),
                picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        picture.draw(c);
        return b;
    }

    /**
     * Returns null for a null or zero-sized view. The bitmap is sized to the visible rectangle,
     * but draw paints from the view's own origin. Any GL snapshots are then drawn on top.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Bitmap getBitmapOfView(View view) {
        Bitmap result = null;

        if ((view != null) && (view.getWidth() != 0) && (view.getHeight() != 0)) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            view.draw(canvas);
            result = drawGlBitmaps(result);
        }
        return result;
    }

    private Bitmap drawGlBitmaps(Bitmap viewBitmap) {
        // Snapshots are drawn at their rect's top-left corner. Any exception is logged, and the
        // bitmap is returned with only the snapshots drawn before the failure.
        if ((viewBitmap != null) && GLRenderWrapper.hasSnapshots()) {
            try {
                Canvas canvas = new Canvas(viewBitmap);
                for (Snapshot snapshot : GLRenderWrapper.getSnapshots()) {
                    canvas.drawBitmap(snapshot.getBitmap(), snapshot.getRect().left, snapshot.getRect().top, null);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return viewBitmap;
    }

    /**
     * Counts as true when the view tree holds at least one GLSurfaceView; a null list and an empty
     * list both count as none.
     */
    @Deprecated
    private boolean hasGLSurfaceViews(View decorView) {
        ArrayList<GLSurfaceView> views = mViewFetcher.getCurrentViews(GLSurfaceView.class, decorView, false);
        return views != null && views.size() > 0;
    }

    /**
     * Also true for GLSurfaceViews, since they are SurfaceView subclasses.
     */
    private boolean hasSurfaceViews(View decorView) {
        ArrayList<SurfaceView> views = mViewFetcher.getCurrentViews(SurfaceView.class, decorView, false);
        return views != null && views.size() > 0;
    }

    @Deprecated
    private Bitmap getSurfaceBitmap(View view) {
        // Captures the screen with screencap through su; falls back to drawing the view
        Bitmap bitmap = null;

        try {
            // Folder path, current millis and "temp.jpg" are joined with no separator, so the
            // folder path needs its own trailing slash, e.g. "/shots/" + "12345" + "temp.jpg".
            String tempPath = dirPath()+ getFileName()+"temp.jpg";
            Process sh = Runtime.getRuntime().exec("su", null, null);
            OutputStream os = sh.getOutputStream();
            os.write(("/system/bin/screencap -p " + tempPath).getBytes("ASCII"));
            os.flush();
            os.close();
            // Waiting for the shell to exit ensures screencap has finished writing before the file
            // is decoded.
            sh.waitFor();
            bitmap = BitmapFactory.decodeFile(tempPath);
            File tempFile = new File(tempPath);
            tempFile.delete();
        } catch (Exception ex) {
            ex.printStackTrace();

            Toast toast = Toast.makeText(view.getContext(), "Sysabex requires root permissions to invoke this action.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            bitmap = getBitmap(view);

        }
        return bitmap;
    }

    /**
     * Null until setFolderPath is called on this class; read only through dirPath.
     */
    private String mFolderPath;

    @Override
    public void setFolderPath(String folderPath){
        mFolderPath = folderPath;
    }

    private String dirPath(){
        return mFolderPath;
    }

    private String getFileName() {
        return "" + String.valueOf(System.currentTimeMillis());
    }
}
