/*
 * Button drawable built from one bitmap. It is drawn unchanged when enabled and unpressed, and
 * recolored to a solid click color when pressed. The pressed color matrix drops the bitmap's own
 * RGB and keeps its alpha, so the icon's shape is filled with the click color. With no click
 * color, the pressed state draws the bitmap unchanged. Both states draw at the canvas origin with
 * no scaling to bounds. One Paint is shared, and its filter is replaced on each pressed draw.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class BitmapButtonDrawable extends StateListDrawable {

    private ColorData _onClickColor;
    private Paint _paint;
    private Bitmap _bitmap;

    public BitmapButtonDrawable(Bitmap bitmap, ColorData onClickColor) {

        _onClickColor = onClickColor;
        _paint = new Paint();
        _bitmap = bitmap;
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
            // A null paint draws the bitmap with no filter.
            canvas.drawBitmap(_bitmap, 0.0f, 0.0f, null);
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

            // With no click color, the pressed state looks the same as the normal one.
            if (_onClickColor == null) {
                canvas.drawBitmap(_bitmap, 0.0f, 0.0f, null);
                return;
            }

            // Replace the bitmap's color with the click color, keeping its alpha
            ColorMatrix cm = new ColorMatrix();
            // The last column is added after the multiply, on the 0 to 255 channel scale, so the
            // ColorData components are used on that scale. For example, red 255 with zero green
            // and blue paints every opaque pixel pure red.
            cm.set(new float[] {  0, 0, 0, 0, _onClickColor.getRed(),
                                0, 0, 0, 0, _onClickColor.getGreen(),
                                0, 0, 0, 0, _onClickColor.getBlue(),
                                0, 0, 0, 1, 0 });

            _paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(_bitmap, 0.0f, 0.0f, _paint);
        }
    };
}
