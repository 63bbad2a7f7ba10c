package com.sysabex.sdk.view.res.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The grab tab of the image editing bar: a dark tab, rounded on its left side, with a light line
 * along that side. The current colour is shown by the view placed over it.
 */
public class ColorLabelDrawable extends Drawable {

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
        Rect rect = getBounds();
        float radius = rect.width() / 3.0f;

        // The right half is squared off again, so only the left corners stay rounded and the tab
        // joins the bar beside it.
        Path path = new Path();
        path.addRoundRect(new RectF(rect), radius, radius, Path.Direction.CCW);
        path.addRect(rect.centerX(), rect.top, rect.right, rect.bottom, Path.Direction.CCW);

        Paint paint = new Paint();
        paint.setColor(Color.rgb(56, 56, 56));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, paint);

        paint = new Paint();
        paint.setColor(Color.rgb(120, 120, 120));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawLine(rect.left + 1, rect.top + radius, rect.left + 1, rect.bottom - radius, paint);
    }
}
