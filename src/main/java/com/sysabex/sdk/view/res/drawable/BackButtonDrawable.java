/*
 * Back button background: a dark grey fill with a white chevron pointing left, one shade darker
 * while pressed. Enabled, unpressed states use the normal drawable and any pressed state uses the
 * pressed one. A disabled, unpressed button matches neither entry, so nothing is drawn. Both
 * drawables read _context at draw time for the stroke width. The field initializers run before the
 * constructor body, and the constructor sets _context before any drawing can happen.
 */
package com.sysabex.sdk.view.res.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.sysabex.sdk.tools.UIConverter;

public class BackButtonDrawable extends StateListDrawable {

    private Context _context;

    public BackButtonDrawable(Context ctx) {
        _context = ctx;

        addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
        addState(new int[] { android.R.attr.state_pressed}, _pressedState);
    }

    /**
     * The chevron drawables are field initializers, so they already exist when the constructor
     * registers them with addState.
     */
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
            canvas.drawColor(Color.rgb(51, 51, 51));
            Rect rect = getBounds();

            Path path = new Path();
            // Points sit at 5/8, 3/8 and 5/8 of the right edge and at 1/4, 1/2 and 3/4 of the
            // bottom edge, with integer division. For bounds of 0,0 to 96,96 the line runs (60,24)
            // to (36,48) to (60,72). Using right and bottom as sizes assumes the bounds start at
            // 0,0.
            path.moveTo(rect.right * 5 / 8, rect.bottom / 4);
            path.lineTo(rect.right * 3 / 8, rect.bottom / 2);
            path.lineTo(rect.right * 5 / 8, rect.bottom * 3 / 4);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            // A 2dp stroke converted to pixels, so the line keeps its weight across screen
            // densities.
            paint.setStrokeWidth(UIConverter.dpiToPixel(2.0f, _context));
            canvas.drawPath(path, paint);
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
            // The only change from the normal state is the darker fill, 45 per channel instead of
            // 51.
            canvas.drawColor(Color.rgb(45, 45, 45));

            Rect rect = getBounds();

            Path path = new Path();
            path.moveTo(rect.right * 5 / 8, rect.bottom / 4);
            path.lineTo(rect.right * 3 / 8, rect.bottom / 2);
            path.lineTo(rect.right * 5 / 8, rect.bottom * 3 / 4);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(UIConverter.dpiToPixel(2.0f, _context));
            canvas.drawPath(path, paint);
        }
    };
}
