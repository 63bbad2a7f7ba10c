/*
 * Runs the image editor that the factory builds for the EDIT_IMAGE key, on ImageEditorControl. The
 * attachment is copied into a mutable ARGB_8888 bitmap, and a PainterWrapper draws on that
 * bitmap's canvas, starting with a line painter in red with a 3-pixel stroke. An EditBarController
 * forwards colour, paint-mode, save and clear events here. The control's undo and redo buttons
 * drive the shared UndoRedoManager, whose state changes enable or disable them. Save overwrites
 * the attachment file with the edited copy and finishes with RESULT_OK.
 */
package com.sysabex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.tools.AttachmentHelper;
import com.sysabex.sdk.tools.paint.old.ImageEditor;
import com.sysabex.sdk.tools.undoredo.UndoRedoManager;
import com.sysabex.sdk.view.EditBarController;
import com.sysabex.sdk.view.ImageEditorControl;
import com.sysabex.sdk.view.MessageDialogUtils;
import com.sysabex.sdk.view.value.StringProvider;

public class EditImageOldActivityLogic extends ActivityLogic implements View.OnTouchListener, EditBarController.IListener, UndoRedoManager.IListener{

    private String _filePath;

    private Canvas _canvas;
    private ImageView _imageView;
    private Bitmap _bitmap;
    private Bitmap _backupBitmap;

    private Paint _paint;

    private EditBarController _editBar;
    private ImageEditor.PainterWrapper _painter;

    private Button _undoBtn;
    private Button _redoBtn;

    private UndoRedoManager _undoRedoManager;

    private ImageEditorControl _editorControl;

    protected EditImageOldActivityLogic(SysabexScreen activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = _activity.getIntent();
        _filePath = intent.getStringExtra("com.sysabex.lib.path_key");

        // Clears the shared history so undo cannot reach an earlier session's strokes.
        UndoRedoManager.instance().clear();
        _undoRedoManager = UndoRedoManager.instance();

        initGUI();
    }

    private void initGUI() {

        _editorControl = new ImageEditorControl(_activity);
        _activity.setContentView(_editorControl);

        _imageView = _editorControl.getImageView();

        Bitmap bitmap = AttachmentHelper.getInstance(_activity).getBitmap(_filePath);

        _bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        _canvas = new Canvas(_bitmap);

        _paint = new Paint();
        _paint.setStrokeWidth(3f);
        _canvas.drawBitmap(bitmap, 0, 0, _paint);

        _imageView.setImageBitmap(_bitmap);
        _imageView.setFocusable(true);
        _imageView.setOnTouchListener(this);

        _editBar = new EditBarController(_editorControl);
        _editBar.getEditImageBarControl();

        _paint.setColor(Color.RED);
        _paint.setStyle(Paint.Style.STROKE);

        _editBar.setListener(this);
        _painter = new ImageEditor.PainterWrapper(_activity);

        // The decoded original is kept untouched so that onClear can restore it.
        _backupBitmap = bitmap;

        _painter.init(_canvas, _imageView, bitmap, _paint);
        _painter.setPainter(new ImageEditor.LinePainter());

        initUndoRedo();
    }

    private void initUndoRedo() {
        _redoBtn = _editorControl.getRedoBtn();
        _undoBtn = _editorControl.getUndoBtn();

        // Without a redo button neither button is wired and this logic does not register for undo
        // state changes.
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
        // Unregisters from the singleton so it stops calling back into this finished screen.
        _undoRedoManager.removeListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        _painter.Paint(event);
        return true;
    }

    @Override
    public void onColorChanged(int color) {
        // Changes the shared Paint that the painter was given, so later strokes use the new
        // colour; invalidate redraws the control.
        _paint.setColor(color);
        _editorControl.invalidate();
    }

    @Override
    public void onSave() {
        AttachmentHelper.getInstance(_activity).overrideBitmap(_bitmap, _filePath);

        _activity.setResult(Activity.RESULT_OK);
        _activity.finish();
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
