/*
 * Button drawable that switches between two ready-made bitmaps: one for the enabled, unpressed
 * state and one for any pressed state. Each is drawn at the canvas origin at its own size, with no
 * scaling to bounds and no tint. Each bitmap must be non-null by the time its state is drawn.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class BitmapsButtonDrawable extends StateListDrawable {

    /**
     * _normal is shown while enabled and not pressed; _pressed is shown for any pressed state.
     */
    private Bitmap _normal;
    private Bitmap _pressed;

    public BitmapsButtonDrawable(Bitmap normal, Bitmap pressed) {
        _normal = normal;
        _pressed = pressed;

        addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
        addState(new int[] { android.R.attr.state_pressed}, _pressedState);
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
            canvas.drawBitmap(_normal, 0.0f, 0.0f, null);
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
            canvas.drawBitmap(_pressed, 0.0f, 0.0f, null);
        }
    };
}
