package com.sysabex.sdk.view.res.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Background of the undo and redo buttons: white when enabled, grey while pressed and a faded
 * light grey while disabled, which is how both buttons start.
 */
public class UndoRedoButtonDrawable extends StateListDrawable {

    public UndoRedoButtonDrawable() {
        addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
        addState(new int[] { android.R.attr.state_pressed}, _pressedState);
        addState(new int[] { -android.R.attr.state_enabled}, _disabledState);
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
            canvas.drawColor(Color.WHITE);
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
            canvas.drawColor(Color.rgb(200, 200, 200));
        }
    };

    private Drawable _disabledState = new Drawable() {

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
            canvas.drawColor(Color.rgb(232, 232, 232));
        }
    };
}
