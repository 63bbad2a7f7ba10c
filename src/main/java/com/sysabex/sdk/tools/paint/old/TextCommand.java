/*
 * Recorded by the old text painter for each non-empty stamp and run again by restoreState after
 * the base bitmap is redrawn, so the text reappears in history order. x and y are drawText's
 * baseline origin in bitmap pixels as the painter computed them, and the paint repeats the 1-pixel
 * filled-and-stroked style used when stamping.
 */
package com.sysabex.sdk.tools.paint.old;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sysabex.sdk.tools.ICommand;

/**
 * Replayable text stamp at a fixed baseline position, drawn with a lazily built paint: the stored
 * colour and text size, filled.
 */
public class TextCommand implements ICommand
{
	private Canvas _canvas;
	private String _text;
	private float _x;
	private float _y;
    private int _color;
    private float _textSize;
	private Paint _paint;
	
	public TextCommand( Canvas canvas, int color, float textSize, String text, float x, float y )
	{
		this._canvas = canvas;
        this._color = color;
        this._textSize = textSize;
		this._text = text;
		this._x = x;
		this._y = y;
	}
	
	@Override
	public void execute()
	{
		if (_canvas == null || _text == null) return;
		
		_canvas.drawText( this._text, this._x, this._y, getPaint() );
	}

    private Paint getPaint()
    {
        if( _paint == null )
        {
            _paint = new Paint();
            _paint.setColor( _color );
            _paint.setStrokeWidth( 1 );
            _paint.setStyle( Paint.Style.FILL_AND_STROKE );
            _paint.setTextSize( _textSize );
        }
        return _paint;
    }
}
