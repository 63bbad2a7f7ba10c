/*
 * Sets up a portrait image editor on ImageEditorControlNew. Strokes are painted onto a mutable
 * ARGB_8888 copy of the attachment, while the loaded bitmap is kept as a backup for clearing.
 * Touch events go to a PainterWrapper bound to the copy's canvas. Editor callbacks arrive through
 * IEditListener: colour and paint-mode changes go to the painter, save and done write the copy
 * back over the file, and clear redraws the backup. Undo and redo go through the shared
 * UndoRedoManager singleton, which onCreate clears before use.
 */
package com.sysabex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.tools.AttachmentHelper;
import com.sysabex.sdk.tools.paint.ImageEditor;
import com.sysabex.sdk.tools.undoredo.UndoRedoManager;
import com.sysabex.sdk.view.IEditListener;
import com.sysabex.sdk.view.ImageEditorControl;
import com.sysabex.sdk.view.ImageEditorControlNew;
import com.sysabex.sdk.view.MessageDialogUtils;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public final class EditImageActivityLogic extends ActivityLogic implements View.OnTouchListener, IEditListener, UndoRedoManager.IListener{
	
	private String _filePath;
	
	private Canvas _canvas;
	private ImageView _imageView;
	private Bitmap _bitmap;
	private Bitmap _backupBitmap;
	
	private Paint _paint;
	
	private ImageEditor.PainterWrapper _painter;
	
	private Button _undoBtn;
	private Button _redoBtn;
	
	private UndoRedoManager _undoRedoManager;
	
	private ImageEditorControl _editorControl;
    private ImageEditorControlNew _newEditorControl;
	
	
	protected EditImageActivityLogic(SysabexScreen activity) {
		super(activity);

	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Intent intent = _activity.getIntent();
		_filePath = intent.getStringExtra("com.sysabex.lib.path_key");
		
		// Clears the singleton's history first so undo can't reach strokes from an earlier editing
		// session.
		UndoRedoManager.instance().clear();
		_undoRedoManager = UndoRedoManager.instance();
		
		initGUI();
	}

	@SuppressWarnings("deprecation")
    private void initGUI() {
        _newEditorControl = new ImageEditorControlNew(_activity);
        _newEditorControl.setEditListener(this);
        _activity.setContentView(_newEditorControl);


        // The zoom buttons are added as an extra content view over the editor. They cast the
        // editor's image view to ResizableImageView to call zoomIn and zoomOut.
        final ZoomControls zoomControls = new ZoomControls(_activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        zoomControls.setLayoutParams(layoutParams);

        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageEditorControl.ResizableImageView imageView = (ImageEditorControl.ResizableImageView) _newEditorControl.getImageView();
                imageView.zoomIn();
            }
        });

        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageEditorControl.ResizableImageView imageView = (ImageEditorControl.ResizableImageView) _newEditorControl.getImageView();
                imageView.zoomOut();
            }
        });

        // The gravity is set on the same params object before addContentView, so the bottom-right
        // placement still takes effect.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        final View bottomPainterControl = _activity.findViewById(ID.BottomPainterControl);

        if(bottomPainterControl != null) {
            ViewTreeObserver viewTreeObserver = bottomPainterControl.getViewTreeObserver();

            // Keep the zoom controls above the bottom painter bar once its height is known
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    int height = bottomPainterControl.getHeight();

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) zoomControls.getLayoutParams();
                    // Margins are in pixels: 30 pixels of clearance above the bar, so a 120-pixel
                    // bar gives a 150-pixel bottom margin.
                    layoutParams.bottomMargin = height + 30;
                    zoomControls.setLayoutParams(layoutParams);

                    // Removed after the first call so later layout passes don't keep resetting the
                    // margin.
                    ApiHelper.getInstance().removeOnGlobalLayoutListener(bottomPainterControl, this);
                }
            });

        }


        _activity.addContentView(zoomControls, layoutParams);

        _imageView = findViewById(ID.EditingImage);

        // Bitmap and painter setup happen only when the layout holds the EditingImage view.
        // Otherwise _painter stays null, and onTouch, onColorChanged and onSave skip it.
        if(_imageView != null) {
            Bitmap bitmap = AttachmentHelper.getInstance(_activity).getBitmap(_filePath);

            _backupBitmap = bitmap;

            // Decoded bitmaps can be immutable, so strokes go onto a new mutable bitmap of the
            // same size with the original drawn at 0,0.
            _bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            _paint = new Paint();
            _paint.setStrokeWidth(3f);
            _paint.setStyle(Paint.Style.STROKE);

            _canvas = new Canvas(_bitmap);
            _canvas.drawBitmap(bitmap, 0, 0, null);

            _imageView.setImageBitmap(_bitmap);
            _imageView.setFocusable(true);
            _imageView.setOnTouchListener(this);

            _painter = new ImageEditor.PainterWrapper(_activity);
            _painter.init(_canvas, _imageView, bitmap, _paint);
        }
	}


	private void initUndoRedo() {
		_redoBtn = _editorControl.getRedoBtn();
		_undoBtn = _editorControl.getUndoBtn();
		
		if(_redoBtn == null) {
			return;
		}
		
		_redoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UndoRedoManager.instance().redo();			
			}
		});
		
		_undoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UndoRedoManager.instance().undo();			
			}
		});
		
		_undoRedoManager.addListener(this);
	}
	
	@Override
	public void destroy() {
		_undoRedoManager.removeListener(this);
		
		try {
			
			_canvas.setBitmap(null);
			_imageView.setImageBitmap(null);
			_backupBitmap.recycle();
			_backupBitmap = null;
			
			_bitmap.recycle();
			_bitmap = null;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(_painter != null) {
			_painter.Paint(event);
		}
		
		return true;
	}

	@Override
	public void onColorChanged(int color) {
		if(_painter != null && _painter.getActivePainter() != null) {
			_painter.getActivePainter().setColor(color);
		}
	}

	@Override
	public void onSave() {
		// Completes the active painter's pending shape so it lands in _bitmap before the file is
		// overwritten.
		if(_painter != null && _painter.getActivePainter() != null) {
			_painter.getActivePainter().done();
		}

		saveCurrentBitmap();
		
		_activity.setResult(Activity.RESULT_OK);
		_activity.finish();
	}

	private void saveCurrentBitmap() {
		AttachmentHelper.getInstance(_activity).overrideBitmap(_bitmap, _filePath);
	}
	
	@Override
	public void onDone() {
		if(_painter.getActivePainter() != null) {
			_painter.getActivePainter().done();
		}
	
		saveCurrentBitmap();
		
		UndoRedoManager.instance().clear();
	}

	@Override
	public void onUndo() {
		UndoRedoManager.instance().undo();
	}

	@Override
	public void onRedo() {
		UndoRedoManager.instance().redo();
	}

	@Override
	public void onPaintModeChanged(ImageEditor.Painter painter) {
		_painter.setPainter(painter);
	}

	@Override
	public void onClear() {
		
		_canvas.drawBitmap(_backupBitmap, 0, 0, null);
		_painter.setBitmap(_backupBitmap);
		
		UndoRedoManager.instance().clear();
		
		_imageView.invalidate();
		
		if(_painter.getActivePainter() == null) {
			_activity.finish();
		} else {
			_painter.setPainter(null);
		}
	}

	@Override
	public void onStateChanged(boolean canUndo, boolean canRedo) {
		_redoBtn.setEnabled(canRedo);
		_undoBtn.setEnabled(canUndo);
	}

    @Override
    public boolean onBackPressed() {

        if(!UndoRedoManager.instance().hasHistory()) {
            return true;
        }

        MessageDialogUtils.showAlertDialog(_activity, "", StringProvider.doYouWantToSaveChanges(), new Runnable() {
            @Override
            public void run() {
                onSave();
            }
        }, new Runnable() {
            @Override
            public void run() {
                _activity.finish();
            }
        });

        return false;
    }
}
