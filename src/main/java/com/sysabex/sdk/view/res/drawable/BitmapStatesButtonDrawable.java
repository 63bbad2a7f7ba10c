/*
 * Button drawable that centers one bitmap inside the bounds. It can tint the bitmap and fill the
 * background, with separate colors for the normal and pressed states. Both state drawables pass
 * their own color pair to the shared draw helper. A null color skips that step: a null background
 * leaves the canvas unfilled and a null bitmap color draws the bitmap unchanged. The
 * three-argument constructor passes null backgrounds. A tint replaces the RGB of every pixel with
 * the tint color and keeps the bitmap's alpha.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class BitmapStatesButtonDrawable extends StateListDrawable {

    /**
     * Both constructors overwrite these white defaults. A null argument therefore means no tint or
     * no fill, not white.
     */
    private Integer _bitmapColor =              Color.WHITE;
    private Integer _pressedBitmapColor =       Color.WHITE;
    private Integer _backgroundColor =          Color.WHITE;
    private Integer _pressedBackgroundColor =   Color.WHITE;
    private Bitmap _bitmap;

    public BitmapStatesButtonDrawable(Bitmap bitmap, Integer normalBitmapColor, Integer pressedBitmapColor, Integer normalBgColor, Integer pressedBgColor) {
        _bitmapColor            = normalBitmapColor;
        _pressedBitmapColor     = pressedBitmapColor;
        _backgroundColor        = normalBgColor;
        _pressedBackgroundColor = pressedBgColor;
        _bitmap = bitmap;
        addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
        addState(new int[] { android.R.attr.state_pressed}, _pressedState);
    }

    /**
     * Backgrounds are null here, so only the bitmap is drawn and what lies behind shows through.
     */
    public BitmapStatesButtonDrawable(Bitmap bitmap, Integer normalBitmapColor, Integer pressedBitmapColor) {
        this(bitmap, normalBitmapColor, pressedBitmapColor, null, null);
    }

    public Bitmap getBitmap() {
        return _bitmap;
    }

    /**
     * Shared by both states: fills the background, builds an optional tint paint, then draws the
     * bitmap centered in the bounds.
     */
    private void draw(Canvas canvas, Integer bmpColor, Integer bgColor) {

        if (bgColor != null) {
            // drawColor fills the whole clip area of the canvas, not only the bounds rectangle.
            canvas.drawColor(bgColor);
        }

        Paint paint = null;

        if (bmpColor != null) {
            paint = new Paint();

            // Tint the bitmap with the given color, keeping its alpha
            ColorMatrix cm = new ColorMatrix();
            // Color.red, green and blue return 0 to 255, matching the matrix translation scale.
            // For example, Color.RED gives rows ending in 255, 0 and 0, so opaque pixels become
            // red.
            cm.set(new float[] {  0, 0, 0, 0, Color.red(bmpColor),
                    0, 0, 0, 0, Color.green(bmpColor),
                    0, 0, 0, 0, Color.blue(bmpColor),
                    0, 0, 0, 1, 0 });

            paint.setColorFilter(new ColorMatrixColorFilter(cm));

        }

        Rect rect = getBounds();
        // Centering uses integer division. With bounds of 0,0 to 100,100 and a 24x24 bitmap, x and
        // y are both 38. A bitmap larger than the bounds gives negative offsets and is cropped on
        // both sides.
        int x = (rect.right - _bitmap.getWidth()) / 2;
        int y = (rect.bottom - _bitmap.getHeight()) / 2;

        canvas.drawBitmap(_bitmap, x, y, paint);
    }

    private Drawable _normalState = new Drawable() {

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public void setAlpha(int i) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void draw(Canvas canvas) {
            BitmapStatesButtonDrawable.this.draw(canvas, _bitmapColor, _backgroundColor);
        }
    };

    private Drawable _pressedState = new Drawable() {

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public void setAlpha(int i) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void draw(Canvas canvas) {
            BitmapStatesButtonDrawable.this.draw(canvas, _pressedBitmapColor, _pressedBackgroundColor);
        }
    };
}
