/*
 * Wraps a GLSurfaceView renderer so that a drawn frame can be read back as a bitmap. The
 * constructor picks the GL version, onSurfaceChanged tracks the surface size, and onDrawFrame
 * delegates to the wrapped renderer and then, when a capture is pending, reads the pixels. The
 * bitmap is put into the view's drawing cache, the flag is cleared and the latch is counted down.
 * A caller sets a fresh latch with setLatch and calls setTakeScreenshot before waiting on that
 * latch. The static snapshot list is shared by all wrappers and only collects captures after
 * initSnapshots.
 */
package com.sysabex.sdk.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.util.Log;
import android.view.View;

import com.sysabex.sdk.utility.ScreenshotProvider.Snapshot;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderWrapper implements Renderer {

    private GLSurfaceView.Renderer _renderer;
    private final GLSurfaceView _view;

    private CountDownLatch _latch;

    /**
     * Starts true, so the first drawn frame is captured and releases the latch given to the
     * constructor.
     */
    private boolean _takeScreenshot = true;

    private int _width;
    private int _height;

    private int _glVersion;
    
    /**
     * Null until initSnapshots runs; while null, captures are not recorded.
     */
    private static List<Snapshot> _snapshots;

    public GLRenderWrapper(final GLSurfaceView view, Renderer renderer, CountDownLatch latch) {
        _view = view;
        _renderer = renderer;
        _latch = latch;

        _width = view.getWidth();
        _height = view.getHeight();
        
        try {
            // Reads the client version the view was configured with; any reflection failure falls
            // back to the version the device reports.
            Field version = GLSurfaceView.class.getDeclaredField("mEGLContextClientVersion");
            version.setAccessible(true);
            _glVersion = version.getInt(view);
            Log.e("GLRenderWrapper", _glVersion + "");
        } catch (Exception e) {
            _glVersion = hasGL20Support(_view.getContext()) ? 2 : 1;
        }
    }

    public static List<Snapshot> getSnapshots() {
        return _snapshots;
    }

    public static void initSnapshots() {
        // Destroys the bitmaps of the old snapshots before the list is replaced.
        clearSnapshots();
        _snapshots = new ArrayList<Snapshot>();
    }
    
    public static boolean hasSnapshots() {
        if (_snapshots != null && _snapshots.size() > 0) {
            return true;
        }
        
        return false;
    }

    public static void clearSnapshots() {
        if (!hasSnapshots()) {
            return;
        }

        // Each snapshot is destroyed but stays in the list.
        for (Snapshot snapshot : _snapshots) {
            snapshot.destroy();
        }
    }

    private boolean hasGL20Support(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();

        Log.e("hasGL20Support", info.reqGlEsVersion + "");

        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means GL ES 2.0.
        if (info.reqGlEsVersion >= 0x20000) {
            return true;
        }

        return false;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        _renderer.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored so the next capture covers the whole current surface.
        this._width = width;
        this._height = height;

        _renderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        
        _renderer.onDrawFrame(gl);
        
        if (_takeScreenshot) {

            Bitmap screenshot = null;
            // Version 2 reads through GLES20 and records a Snapshot; any other version reads
            // through the GL10 object and records none.
            if (_glVersion == 2) {
                screenshot = savePixels(0, 0, _width, _height);
            } else {
                screenshot = savePixels(0, 0, _width, _height, gl);
            }
            
            try {
                // Puts the bitmap into the view's private drawing cache field so readers of the
                // view's cache see the GL content; a failure is only logged and the latch is still
                // released.
                Field cache = View.class.getDeclaredField("mDrawingCache");
                cache.setAccessible(true);
                cache.set(_view, screenshot);
            } catch (Exception e) {
                Log.e("GLRenderWrapper", "mDrawingCache: " + e);
            }

            // The flag is cleared before the waiting thread is released, so only one frame is read
            // per request and a request the released thread makes at once is kept.
            _takeScreenshot = false;
            _latch.countDown();
        }
    }

    public void setTakeScreenshot() {
        this._takeScreenshot = true;
    }

    public void setLatch(CountDownLatch latch) {
        this._latch = latch;
    }
    
    private Bitmap savePixels(int x, int y, int w, int h) {
        // With y = 0, the only value passed, this holds h rows of w pixels.
        int b[] = new int[w * (y + h)];
        int bt[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        GLES20.glReadPixels( x, 0, w, y + h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

        // GL rows run bottom-up, so row i lands at row h - 1 - i. Bits 0-7 and 16-23 of each pixel
        // are swapped, e.g. 0xFF0000FF becomes 0xFFFF0000.
        for (int i = 0, k = 0; i < h; i++, k++) {
            for (int j = 0; j < w; j++) {
                int pix = b[i * w + j];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                bt[(h - k - 1) * w + j] = pix1;
            }
        }

        Bitmap sb = Bitmap.createBitmap(bt, w, h, Config.ARGB_8888);
        if (_snapshots != null) {
            int[] location = new int[2];
            // Records where the view sits in its window alongside the captured size.
            _view.getLocationInWindow(location);
            _snapshots.add(new Snapshot(sb, new Rect(location[0], location[1], w, h)));
        }
        
        return sb;
    }    


    /**
     * Same read-back and conversion through the GL10 object, but nothing is added to the snapshot
     * list.
     */
    private static Bitmap savePixels(int x, int y, int w, int h, GL10 gl) {
        int b[] = new int[w * (y + h)];
        int bt[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        gl.glReadPixels( x, 0, w, y + h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

        for (int i = 0, k = 0; i < h; i++, k++) {
            for (int j = 0; j < w; j++) {
                int pix = b[i * w + j];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                bt[(h - k - 1) * w + j] = pix1;
            }
        }

        return Bitmap.createBitmap(bt, w, h, Config.ARGB_8888);
    }    
    
    
}
