/*
 * Solid-color button background with a separate pressed color and an optional line along the
 * bottom edge. The normal state fills with the enabled color, then strokes a bottom line once
 * setBottomBorder has been called. The pressed state only fills, so the line disappears while the
 * button is pressed. Both states report themselves opaque.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonDrawable extends StateListDrawable {

    private int _enabledColor;
    private int _pressedColor;
    /**
     * Null means no line. Only setBottomBorder sets it, and nothing resets it to null.
     */
    private Integer _bottomBorder = null;

    public ButtonDrawable(int enabledColor, int pressedColor) {

        _enabledColor = enabledColor;
        _pressedColor = pressedColor;
        addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
        addState(new int[] { android.R.attr.state_pressed}, _pressedState);
    }

    /**
     * Read on every draw of the normal state, so the line shows at its next redraw.
     */
    public void setBottomBorder(int color) {
        _bottomBorder = color;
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
            return PixelFormat.OPAQUE;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawColor(_enabledColor);

            Rect rect = getBounds();
            // Only pointD and pointC are used. For bounds of 0,0 to 200,48 the line runs from
            // (0,48) to (200,48), along the bottom edge.
            Point pointA = new Point(0, 0);
            Point pointB = new Point(rect.right, 0);
            Point pointC = new Point(rect.right, rect.bottom);
            Point pointD = new Point(0, rect.bottom);

            if (_bottomBorder != null) {
                Path path = new Path();
                path.moveTo(pointD.x, pointD.y);
                path.lineTo(pointC.x, pointC.y);
                // close adds a segment back to the start, so the path traces the same line in both
                // directions.
                path.close();

                Paint paint = new Paint();
                paint.setColor(_bottomBorder);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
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
            return PixelFormat.OPAQUE;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawColor(_pressedColor);
        }
    };
}
