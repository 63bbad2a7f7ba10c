/*
 * Lets the user choose a crop area through a CropView overlay attached to the activity's content
 * root; touches on the canvas are ignored. The overlay reports its area when shown and on each
 * resize. cropArea keeps one CropCommand in the shared history and replays it so the dimmed
 * outside shows. Undo hides the overlay, and redo restores it while the painter is active.
 */
package com.sysabex.sdk.tools.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysabex.sdk.tools.ICommand;
import com.sysabex.sdk.view.CropView;

public class CropPainter extends ImageEditor.Painter {

	private CropView _cropView;
	private ViewGroup _rootLayout;
	private boolean _isActive;
	
	@Override
	public void Paint(MotionEvent event) {}
	
	// The sizes are read, but the scale is fixed at 1
	private float getXScale(){
		_imageView.getHeight();
		_bitmap.getHeight();
		return 1;
	}
	
	private float getYScale(){
		_imageView.getWidth();
		_bitmap.getWidth();
		return 1;
	}

	private void cropArea(Rect rect, boolean needScale) {
		Rect rHole = rect;
		if (needScale) {
			float factorX = getXScale();
			float factorY = getYScale();

			rHole = new Rect((int) (rect.left * factorX),
					(int) (rect.top * factorY), (int) (rect.right * factorX),
					(int) (rect.bottom * factorY));
		}

		// Only the first CropCommand in the history is looked up, so later resizes edit that
		// command instead of adding new ones. Only the first report is pushed to the undo manager.
		CropCommand cropCommand = getInStateCropCommand();
		if (cropCommand == null) {
			ImageEditor._stateCommands.add(new CropCommand(_canvas, rHole));
			updateUndoRedoManager();
			restoreState();
		} else {
			cropCommand.setCropArea(rHole);
			restoreState();
		}
	}
	
	private CropCommand getInStateCropCommand(){
		if ( ImageEditor._stateCommands == null){
			return null;
		}
		
		for (ICommand cmd : ImageEditor._stateCommands) {
			if ( cmd instanceof CropCommand ){
				return (CropCommand) cmd;
			}
		}
		return null;
	}
	
	@Override
	public void init(Canvas canvas, ImageView imageView, Bitmap bitmap, Paint paint){
		super.init(canvas, imageView, bitmap, paint);

		_isActive = true;
		
		addCropView();
	}
	
	@Override
	public void done() {
		removeCropView();
	}
	
	public void addCropView(){
		// Without a content root there is nothing to attach to, so no overlay is created.
		_rootLayout = (ViewGroup) _activity.findViewById(android.R.id.content);

		if( _rootLayout == null){
			return;
		}
		
		_cropView = new CropView(_activity, _imageView.getWidth(), _imageView.getHeight());
		_cropView.setListener(new CropView.IListener() {			
			@Override
			public void onShown() {
				CropCommand cmd = getInStateCropCommand();
				if ( cmd != null){
					float factorX = getXScale();
					float factorY = getYScale();
					
					Rect rect = cmd.getCropArea();
					
					// Dividing by the factors reverses the multiplication in cropArea, turning a
					// stored area back into overlay coordinates.
					Rect rHole = new Rect((int) (rect.left / factorX), (int) (rect.top / factorY), (int) (rect.right / factorX), (int) (rect.bottom / factorY));					
					_cropView.setCropArea(rHole);
				} else {
					// With no crop recorded yet, the overlay's starting area becomes the first
					// crop.
					cropArea(_cropView.getCropArea(), true);
				}
			}
			
			@Override
			public void onNewSize(Rect rect) {
				cropArea(rect, true);
			}
		});
		
		_rootLayout.addView(_cropView);
	}
	
	private void removeCropView(){
		if ( _rootLayout != null && _cropView != null){
			_rootLayout.removeView(_cropView);
		}
	}
	
	@Override
	public void destroy(){
		// Marking the painter inactive stops redo from reattaching the overlay once another
		// painter has taken over.
		_isActive = false;
		removeCropView();
	}
	
	@Override
	public  void undo(){
		super.undo();
		removeCropView();
	}

	@Override
	public  void redo(){
		super.redo();
		if ( !_isActive || _rootLayout == null || _cropView == null){
			return;
		}
		if ( _rootLayout.indexOfChild(_cropView) >= 0){
			return;
		}
		
		// Inserts the overlay below the last child of the content root, and only when it is not
		// already attached.
		_rootLayout.addView(_cropView, _rootLayout.getChildCount() - 1);
	}

}
