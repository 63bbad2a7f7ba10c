/*
 * Records a piece of text with its position and a copy of its Paint, and draws it again on the
 * canvas when executed.
 */
package com.sysabex.sdk.tools.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sysabex.sdk.tools.ICommand;

public class TextCommand implements ICommand {

	private Paint _paint;
	private Canvas _canvas;
	private String _text;
	private float _x, _y;
	
	public TextCommand(Canvas canvas, Paint paint, String text, float x, float y){
		_canvas = canvas;
		_paint = new Paint(paint);
		_text = text;
		_x = x;
		_y = y;
	}
	
	@Override
	public void execute() {
		if ( _canvas == null || _text == null){
			return;
		}
		
		// drawText uses _y as the text baseline.
		_canvas.drawText(_text, _x, _y, _paint) ;
	}

}
