package com.sysabex.sdk.view.res.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A filled rectangle with a border of the given width in pixels. While pressed, the fill is mixed
 * with a quarter of the border colour.
 */
public class BorderDrawable extends StateListDrawable {

    private int _borderColor;
    private int _fillColor;
    private int _width;

    public BorderDrawable(int borderColor, int fillColor, int width) {
        _borderColor = borderColor;
        _fillColor = fillColor;
        _width = width;

        addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
        addState(new int[] { android.R.attr.state_pressed}, _pressedState);
    }

    private void draw(Canvas canvas, int fillColor) {
        Rect rect = getBounds();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(rect, paint);

        // The stroke is centred on the path, so the rectangle is inset by half the width to keep
        // the whole border inside the bounds.
        float half = _width / 2.0f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(_width);
        paint.setColor(_borderColor);
        canvas.drawRect(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half, paint);
    }

    private static int mix(int color, int other) {
        return Color.rgb((Color.red(color) * 3 + Color.red(other)) / 4,
                (Color.green(color) * 3 + Color.green(other)) / 4,
                (Color.blue(color) * 3 + Color.blue(other)) / 4);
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
            return 255;
        }

        @Override
        public void draw(Canvas canvas) {
            BorderDrawable.this.draw(canvas, _fillColor);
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
            return 255;
        }

        @Override
        public void draw(Canvas canvas) {
            BorderDrawable.this.draw(canvas, mix(_fillColor, _borderColor));
        }
    };
}
