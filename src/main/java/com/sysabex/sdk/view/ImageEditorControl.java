/*
 * Builds a light-grey frame with a centred zoomable image view and, at the bottom-left, an undo
 * button, a 1dp grey divider and a redo button, both buttons starting disabled. Callers reach the
 * image and buttons through getters that look them up by id. The nested ResizableImageView scales
 * its image matrix in 0.5 steps; that scale shows only while the view's scale type is MATRIX.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.UndoRedoButtonDrawable;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

@Deprecated
public class ImageEditorControl extends FrameLayout {
	
	public ImageEditorControl(Context context) {
		super(context);
		init();
	}	
	
	public ImageView getImageView() {
		return (ImageView)findViewById(ID.EditingImage);
	}	
	
	private void init() {
		setBackgroundColor(Color.rgb(230, 230, 230));
		setId(26);		
		addImage();
		
		addButtons();				
	}
	
	private void addImage() {
		ImageView imgView = new ResizableImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// FIT_XY replaces the MATRIX that the ResizableImageView constructor set: the bitmap is
		// stretched over the view, as the painters' bitmap-over-view ratios expect.
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);		
		imgView.setBackgroundColor(Color.RED);
		imgView.setLayoutParams(params);
		imgView.setId(ID.EditingImage);
		
		addView(imgView);
	}
	
	public Button getUndoBtn() {
		return (Button)findViewById(ID.UndoBtn);
	}
	
	public Button getRedoBtn() {
		return (Button)findViewById(ID.RedoBtn);
	}	
	
	private void addButtons() {		
		LinearLayout wrapper = new LinearLayout(getContext());
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 15dp margins from the left and bottom edges.
		p.gravity = Gravity.LEFT | Gravity.BOTTOM;
		int margin = dpiToPixel(15);
		p.setMargins(margin, 0, 0, margin);
		wrapper.setLayoutParams(p);
		wrapper.setOrientation(LinearLayout.HORIZONTAL);
		
		addView(wrapper);
		
		Button undoBtn = createButton(23, StringProvider.undo());
		wrapper.addView(undoBtn);
		
		View line = new View(getContext());
		line.setBackgroundColor(Color.GRAY);
		// 1dp wide and as tall as the row, separating undo from redo.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpiToPixel(1), LayoutParams.FILL_PARENT);
		line.setLayoutParams(params);
		wrapper.addView(line);
		
		Button redoBtn = createButton(24, StringProvider.redo());
		wrapper.addView(redoBtn);
	}
	
	/**
	 * Each button gets 22dp horizontal and 13dp vertical padding, grey text and an undo/redo
	 * drawable background.
	 */
	private Button createButton(int id, String text) {
		Button btn = new Button(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		btn.setLayoutParams(params);
		btn.setId(id);
		btn.setText(text);
		btn.setTextColor(Color.rgb(141, 141, 141));
		btn.setBackgroundDrawable(new UndoRedoButtonDrawable());
		
		int paddingV = dpiToPixel(13);
		int paddingH = dpiToPixel(22);
		
		btn.setPadding(paddingH, paddingV, paddingH, paddingV);
		// Buttons start disabled; nothing in this class enables them again.
		btn.setEnabled(false);
		return btn;
	}
	
	private int dpiToPixel(int dpi) {
		return UIConverter.dpiToPixel(dpi, getContext());
	}
	
	/**
	 * ImageView whose displayed scale is held in mCurrentScale and applied as a uniform image
	 * matrix; it starts at scale 1 with scale type MATRIX.
	 */
	public static class ResizableImageView extends ImageView {

		Matrix matrix = new Matrix();
		Matrix savedMatrix = new Matrix();

		static final int NONE 	= 0;
		static final int DRAG 	= 1;
		static final int ZOOM 	= 2;
		final static float MAX_ZOOM = 5.0f;

		int mode = NONE;

		PointF start = new PointF();
		PointF mid = new PointF();
		
		float oldDist = 1f;
		float mCurrentScale = 1f;
		
		public ResizableImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
		}
		
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}
		
		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
		
		/**
		 * Adds 0.5 per call: from 1.0, two calls give 2.0 and the image is drawn at twice its
		 * size.
		 */
		public void zoomIn() {
			mCurrentScale += 0.5f;			
			setCurrentMatrix();
		}
		
		/**
		 * Subtracts 0.5 per call: from 1.0, one call gives 0.5, half size.
		 */
		public void zoomOut() {
			mCurrentScale -= 0.5f;
			setCurrentMatrix();
		}
		
		/**
		 * setScale replaces the whole matrix, so any translation held in it is reset before the
		 * scale is applied.
		 */
		private void setCurrentMatrix() { 
			matrix.setScale(mCurrentScale, mCurrentScale);		
			setImageMatrix(matrix);
		}
			
		public float getCurrentScale() {
			return mCurrentScale;
		}		
	}
}
