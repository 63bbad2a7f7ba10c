/*
 * Replays one finished stroke: execute draws the stored Path on the stored canvas with a paint
 * built once, on first use, from the saved colour, a 3-pixel stroke width and stroke style. The
 * line and arrow painters record one per stroke, and restoreState runs them in order.
 */
package com.sysabex.sdk.tools.paint.old;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.sysabex.sdk.tools.ICommand;

public class PathCommand implements ICommand
{
	private Canvas _canvas;
	private Path _path;
    private int _color;
	private Paint _paint;
	
	public PathCommand( Canvas canvas, Path path, int color )
	{
		this._canvas = canvas;
		this._path = path;
        this._color = color;
	}
	
	@Override
	public void execute()
	{
		if (_canvas == null || _path == null) return;
		
		_canvas.drawPath( this._path, getPaint() );
	}

    private Paint getPaint()
    {
        if( _paint == null )
        {
            _paint = new Paint();
            _paint.setColor( _color );
            _paint.setStrokeWidth( 3 );
            _paint.setStyle( Paint.Style.STROKE );
        }
        return _paint;
    }
}
