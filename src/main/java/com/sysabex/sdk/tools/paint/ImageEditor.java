/*
 * Provides shared machinery for drawing on an image. Painter subclasses turn touch events into
 * drawing on a Canvas and record each finished stroke as an ICommand in the static _stateCommands
 * history. restoreState redraws from the base bitmap and replays that history, which is what undo,
 * redo and previews rely on. PainterWrapper holds the canvas, view, bitmap and paint and passes
 * them to the active painter, so its init must run before setPainter.
 */
package com.sysabex.sdk.tools.paint;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sysabex.sdk.tools.ICommand;
import com.sysabex.sdk.tools.undoredo.IUndoRedoCommand;
import com.sysabex.sdk.tools.undoredo.UndoRedoManager;
import com.sysabex.sdk.view.ImageEditorControl;

import java.util.ArrayList;

public class ImageEditor {

	/**
	 * Commands drawn since the last reset, replayed in order; undone commands wait in
	 * _undoStateCommands until redone.
	 */
	protected static ArrayList<ICommand> _stateCommands = new ArrayList<ICommand>();
	protected static ArrayList<ICommand> _undoStateCommands = new ArrayList<ICommand>();
	
	public static enum Mode {
		None,
		Line,
		Text,
		Crop,
		Arrow
	}
	
	public static class PainterWrapper extends Painter {
		private Painter _painter;

		public PainterWrapper(Activity activity){
			// Creating a wrapper starts an empty history and sets the static Activity that
			// CropPainter uses.
			_stateCommands.clear();
			_undoStateCommands.clear();
			_activity = activity;
		}
		
		@Override
		public void init(Canvas canvas, ImageView imageView, Bitmap bitmap, Paint paint){
			super.init(canvas, imageView, bitmap, paint);
			
		}
		
		public void setPainter(Painter painter) {
			if ( _painter != null){
				// The outgoing painter is destroyed before the new one is initialised with the
				// wrapper's current canvas, view, bitmap and paint.
				_painter.destroy();
			}
			
			_painter = painter;
			
			if ( _painter != null){
				_painter.init(_canvas, _imageView, _bitmap, _paint);	
			}
		}
		
		public Painter getActivePainter(){
			return _painter;
		}
		
		public void Paint(MotionEvent event) {
			if (_painter == null){
				return;
			}
			_painter.Paint(event);
		}
		
		public void done(){
			
		}
		
		public void onBackPressed(){
			if ( _painter == null){
				return;
			}
			_painter.onBackPressed();
		}

		/**
		 * A new base bitmap starts a new history, so a later replay does not bring back the
		 * commands drawn over the old one. The wrapper keeps it too, for the next painter.
		 */
		@Override
		public void setBitmap(Bitmap bitmap) {
			_stateCommands.clear();
			_undoStateCommands.clear();
			_bitmap = bitmap;
			if ( _painter == null){
				return;
			}
			_painter.setBitmap(bitmap);
		}
	}
	
	public static abstract class Painter implements IUndoRedoCommand {

		protected Canvas _canvas;
		protected ImageView _imageView;
		protected float _x = 0, _y = 0;
		protected Bitmap _bitmap;
		protected Path _path;

		protected Paint _paint;

		protected static Activity _activity;

		protected int action;
		protected int scaledHeight;
		protected int realHeight;
		protected int scaledWidth;
		protected int realWidth;
		protected float factorX;
		protected float factorY;
		protected Matrix matrix;
		protected float mScale;

		public void init(Canvas canvas, ImageView imageView, Bitmap bitmap, Paint paint){
			_canvas = canvas;
			_imageView = imageView;
			_bitmap = bitmap;

			// The paint is copied, so colour and width changes made by a painter do not reach the
			// caller's Paint.
			_paint = new Paint(paint);

			_paint.setAntiAlias(true);
		}
		
		public void setBitmap(Bitmap bitmap){
			this._bitmap = Bitmap.createBitmap(bitmap);
		}

		protected void clear() {
			if ( _bitmap == null || _canvas == null || _imageView == null){
				return;
			}
			// Painting the base bitmap at the origin covers earlier strokes before the replay. If
			// the bitmap, canvas or view is missing, nothing is drawn.
			_canvas.drawBitmap(_bitmap, 0, 0, null);
		}
		
		public abstract void done();

		protected void restoreState() {
			clear();
			for (ICommand cmd : _stateCommands) {
				cmd.execute();
			}
			_imageView.invalidate();			
		}

		public void setColor(int color) {
			if ( _paint == null){
				return;
			}
			_paint.setColor(color);
		}
		
		public void undo(){
			if (_stateCommands.size() == 0) {
				return;
			}
			
			// The newest command moves to the undo list, and the picture is rebuilt without it.
			_undoStateCommands.add(_stateCommands.remove(_stateCommands.size() - 1));
			restoreState();
		}
		
		public void redo(){
			if ( _undoStateCommands.size() > 0) {
				_stateCommands.add(_undoStateCommands.remove(_undoStateCommands.size() - 1));
			}
			
			restoreState();
		}
		
		public void destroy(){
			//override in sub classes
		}
		
		public void onBackPressed(){
			//override in sub classes
		}

		protected void updateUndoRedoManager() {
			// Pushes the painter itself onto UndoRedoManager as the command for the stroke just
			// recorded.
			UndoRedoManager.instance().pushCommand(this);
		}

		public void Paint(MotionEvent event) {
			action = event.getAction();
			// Subclasses call this first to refresh action, _x, _y and mScale. The view must be a
			// ResizableImageView, and touches are divided by its scale, so x=300 at scale 2
			// becomes 150.
			mScale = ((ImageEditorControl.ResizableImageView) _imageView).getCurrentScale();

			_x = event.getX() / mScale;
			_y = event.getY() / mScale;

			scaledHeight = _imageView.getHeight();
			realHeight = _bitmap.getHeight();

			scaledWidth = _imageView.getWidth();
			realWidth = _bitmap.getWidth();

			factorX = (float) realHeight / scaledHeight;
			factorY = (float) realWidth / scaledWidth;
		}
	}
}
