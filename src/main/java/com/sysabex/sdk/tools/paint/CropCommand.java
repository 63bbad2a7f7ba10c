package com.sysabex.sdk.tools.paint;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;

import com.sysabex.sdk.tools.ICommand;

/**
 * Dims everything outside the crop rectangle rather than cutting the image.
 */
public class CropCommand implements ICommand {

	private Canvas _canvas;
	private Rect _cropArea;
	
	public CropCommand(Canvas canvas, Rect cropArea){
		_canvas = canvas;
		_cropArea = cropArea;
	}
	
	public void setCropArea(Rect cropArea){
		_cropArea = cropArea;
	}
	
	public Rect getCropArea(){
		return _cropArea;
	}
	
	@Override
	public void execute() {
		if ( _canvas == null){
			return;
		}
		// Restricts drawing to outside the crop area, so the dark overlay leaves the area itself
		// untouched.
		_canvas.save();
		_canvas.clipRect(_cropArea, Region.Op.DIFFERENCE);				
		
		// Alpha 88 of 255 gives a partly transparent black shade.
		_canvas.drawARGB(88, 0, 0, 0);
		
		// Restores the full clip so later commands can draw on the whole canvas again
		// (Region.Op.REPLACE is refused for apps targeting API 28 and up).
		_canvas.restore();
	}

}
