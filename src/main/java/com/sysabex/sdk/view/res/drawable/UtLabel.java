/*
 * Builds a two-state button background around one bitmap. Enabled and unpressed, it shows a darker
 * gray panel with a light top edge line and a dark bottom edge line. Pressed, it shows a plain
 * lighter panel. In both states the bitmap is centered on top. The constructor registers the two
 * inner drawables with StateListDrawable, which picks the first registered state set that matches
 * the view's state. Both inner drawables read the shared _bitmap when they draw, so it must be
 * non-null before the first draw.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class UtLabel extends StateListDrawable {
    
    /**
     * Shared by both state drawables; it is set once in the constructor and never replaced.
     */
    private Bitmap _bitmap;
    /**
     * Field initializers for _normalState and _pressedState run before this body, so both are
     * already non-null when addState registers them.
     */
    public UtLabel(Bitmap bitmap){
        _bitmap = bitmap;
        // Matches only an enabled view that is not pressed; a disabled, unpressed view matches
        // neither set.
        addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed},_normalState);
        addState(new int[]{android.R.attr.state_pressed},_pressedState);
    }
    
    /**
     * Pressed look: the whole canvas is filled light gray with no edge lines, then the bitmap is
     * drawn over it.
     */
    private Drawable _pressedState = new Drawable(){

        @Override
        public void draw(Canvas canvas) {
            canvas.drawColor(Color.rgb(240, 240, 240));
            Rect bounds = getBounds();
            // Centering subtracts from the right and bottom edges, so it centers within bounds
            // that start at the origin; e.g. bounds 100 by 60 with a 40 by 20 bitmap give x 30, y
            // 20.
            int x = (bounds.right - _bitmap.getWidth()) / 2;
            int y = (bounds.bottom - _bitmap.getHeight()) / 2;
            canvas.drawBitmap(_bitmap, x, y, null);
        }

        // Alpha and color filters are ignored by this drawable, so its colors are always drawn as
        // written.
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            // Reported as opaque because drawColor paints the whole canvas before anything else is
            // drawn.
            return PixelFormat.OPAQUE;
        }
    };
    
    private Drawable _normalState = new Drawable(){

        @Override
        public void draw(Canvas canvas) {
            canvas.drawColor(Color.rgb(223, 223, 223));
            
            Rect bounds = getBounds();
            
            Point topLeft = new Point(0,0);
            Point topRight = new Point(bounds.right,0);
            Point bottomRight = new Point(bounds.right,bounds.bottom);
            Point bottomLeft = new Point(0,bounds.bottom);
            
            // Only the two horizontal edges are stroked: first the bottom edge in a darker gray,
            // then the top edge in a lighter gray.
            Path path = new Path();
            
            path.moveTo(bottomLeft.x, bottomLeft.y);
            path.lineTo(bottomRight.x, bottomRight.y);
            path.close();
 
            Paint paint = new Paint();
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.rgb(186, 186, 186));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            
            canvas.drawPath(path, paint);
            
            path = new Path();
            
            path.moveTo(topLeft.x, topLeft.y);
            path.lineTo(topRight.x, topRight.y);
            path.close();
            
            paint = new Paint();
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.rgb(240, 240, 240));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            
            canvas.drawPath(path, paint);
            
            // Same centering rule as the pressed state, drawn last so the bitmap sits over the
            // edge lines.
            int x = (bounds.right - _bitmap.getWidth()) / 2;
            int y = (bounds.bottom - _bitmap.getHeight()) / 2;
            canvas.drawBitmap(_bitmap, x, y, null);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    };
    
}
