package com.sysabex.sdk.tools.paint.old;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;

import com.sysabex.sdk.tools.ICommand;

public class CropCommand implements ICommand
{
    private Canvas _canvas;
    private Rect _cropArea;

    public CropCommand( Canvas canvas, Rect cropArea )
    {
        this._canvas = canvas;
        this._cropArea = cropArea;
    }

    public void setCropArea( Rect cropArea )
    {
        this._cropArea = cropArea;
    }

    public Rect getCropArea()
    {
        return this._cropArea;
    }

    @Override
    public void execute()
    {
        if (_canvas == null)
            return;

        // Clips to everything outside the crop area, so the translucent black fill darkens only
        // the surroundings.
        _canvas.save();
        _canvas.clipRect( this._cropArea, Region.Op.DIFFERENCE );
        _canvas.drawARGB( 88, 0, 0, 0 );
        // Restores the full clip (Region.Op.REPLACE is refused for apps targeting API 28 and up).
        // Without it, every later draw would stay confined to the darkened border.
        _canvas.restore();
    }
}
