package com.sysabex.sdk.view.res.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Background of a list row: white with a grey separator line at the bottom, light grey while
 * pressed.
 */
public class UserItemBackground extends StateListDrawable {

    public UserItemBackground() {
        addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
        addState(new int[] { android.R.attr.state_pressed}, _pressedState);
    }

    private void draw(Canvas canvas, int color) {
        canvas.drawColor(color);

        Rect rect = getBounds();

        Paint paint = new Paint();
        paint.setColor(Color.rgb(223, 223, 223));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawLine(rect.left, rect.bottom - 1, rect.right, rect.bottom - 1, paint);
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
            UserItemBackground.this.draw(canvas, Color.WHITE);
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
            UserItemBackground.this.draw(canvas, Color.rgb(230, 230, 230));
        }
    };
}
