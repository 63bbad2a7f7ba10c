package com.sysabex.sdk.view.res.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Background of the "Post issue" footer button: blue with a lighter line along the top edge, a
 * darker blue while pressed.
 */
public class PostIssueButton extends StateListDrawable {

    public PostIssueButton() {
        addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
        addState(new int[] { android.R.attr.state_pressed}, _pressedState);
    }

    private void draw(Canvas canvas, int color, int lineColor) {
        canvas.drawColor(color);

        Rect rect = getBounds();

        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawLine(rect.left, rect.top + 1, rect.right, rect.top + 1, paint);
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
            PostIssueButton.this.draw(canvas, Color.rgb(34, 144, 195), Color.rgb(94, 185, 229));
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
            PostIssueButton.this.draw(canvas, Color.rgb(11, 104, 147), Color.rgb(25, 114, 156));
        }
    };
}
