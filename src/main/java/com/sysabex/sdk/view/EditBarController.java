/*
 * Builds a slide-out edit bar over a FrameLayout and forwards its button presses to one IListener.
 * The constructor creates an EditImageBarControl, wires its label, color swatches, save, clear and
 * tool buttons, and adds it to the parent. After the first layout, a negative right padding pushes
 * the tool area off the right edge, which matches the closed state in _isOpen. toggleBar slides
 * the tool area in or out by animating that padding, and it is called from a label tap, a
 * horizontal swipe on the label, a color pick and a tool pick. While no listener is set, listener
 * calls are skipped, and a color or tool pick then leaves the bar as it is.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.paint.ImageEditor;
import com.sysabex.sdk.tools.undoredo.UndoRedoManager;
import com.sysabex.sdk.view.res.drawable.ImageProvider;

public class EditBarController  implements UndoRedoManager.IListener {

    //  Data members
    public final int DEFAULT_COLOR = Color.RED;

    private FrameLayout _parentView;
    private Context _context;

    /**
     * Bar view this controller owns; every child view is reached through its id-based getters.
     */
    private EditImageBarControl _root;
    private IListener _listener;

    //  Right bar control
    private View _curColorLbl;
    private Button _clearBtn;

    /**
     * False matches the hidden tool area set after the first layout; each toggleBar call flips it
     * before animating.
     */
    private boolean _isOpen =  false;
    /**
     * True while the constructor wires the views, so any toggleBar call made during setup returns
     * without effect; it is cleared just before the layout listener is added.
     */
    private boolean _ignoreTooglePanel = true;

    /**
     * Tool area width in pixels, cached by the first toggleBar call that sees a non-zero
     * getBarWidth and used for every later slide; null until then.
     */
    private Integer _toolBarWidth;

    //  Constructors
    public EditBarController(FrameLayout view) {
        _parentView = view;
        _context = _parentView.getContext();

        _root = new EditImageBarControl(_context);

        initLabel();

        // Must be fetched before initColors, whose setCurrentColor tints this view's background.
        _curColorLbl = _root.getColorLabel();

        //  Color holder
        LinearLayout holder = _root.getColorHolder();
        initColors(holder);

        //  Save button
        Button saveBtn = _root.getSaveBtn();
        initSaveBtn(saveBtn);

        //  Clear button
        _clearBtn = _root.getClearBtn();
        initClearBtn(_clearBtn);

        //  Tools buttons
        initPaintModeBtns();

        // Touches on the bar that no child consumes end here instead of reaching views beneath it
        // in the parent.
        initRoot(_root);

        _ignoreTooglePanel = false;

        final ViewTreeObserver observer = _root.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ApiHelper.getInstance().removeOnGlobalLayoutListener(_root, this);
                // A negative right padding equal to the bar width pulls the tool area past the
                // right edge, leaving only the label tab visible.
                _root.getToolHolder().setPadding(0, 0, -_root.getBarWidth(), 0);
            }
        });

        // Swipe detection sits beside the click listener from initLabel; see _barOnTouchListener
        // for how both share one touch stream.
        _root.getLabel().setOnTouchListener(_barOnTouchListener);
        _parentView.addView(_root);
    }

    public EditImageBarControl getEditImageBarControl() {
        return _root;
    }

    /**
     * Sets the listener.
     *
     * @param listener Listener
     */
    public void setListener(IListener listener) {
        _listener = listener;
    }

    @Override
    public void onStateChanged(boolean canUndo, boolean canRedo) {

    }

    /**
     * Sets the current color.
     *
     * @param color Color
     */
    private void setCurrentColor(int color) {
        // SRC_ATOP paints the color only over the drop image's opaque pixels, so the drop keeps
        // its shape.
        _curColorLbl.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // No listener is set during construction, so the initial color only tints the label and
        // does not toggle the bar.
        if (_listener != null) {
            _listener.onColorChanged(color);
            toggleBar();
        }
    }

    private void initRoot(View root) {
        if (root == null) {
            return;
        }

        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Initializes the paint mode buttons.
     */
    private void initPaintModeBtns() {
        Button btn = _root.getLineBtn();
        initPaintModeBtn(btn, ImageEditor.Mode.Line);

        btn = _root.getCropBtn();
        initPaintModeBtn(btn, ImageEditor.Mode.Crop);

        btn = _root.getTextBtn();
        initPaintModeBtn(btn, ImageEditor.Mode.Text);

        btn = _root.getArrowBtn();
        initPaintModeBtn(btn, ImageEditor.Mode.Arrow);
    }

    /**
     * Initializes the paint mode button.
     */
    private void initPaintModeBtn(Button btn, final ImageEditor.Mode mode) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no listener the click returns before toggleBar, so the bar stays as it is.
                if (_listener == null)
                    return;

                // Each click makes a new painter from the old ImageEditor package for the chosen
                // mode and hands it to the listener; the bar then toggles, so choosing a tool from
                // the open bar closes it.
                switch (mode) {
                    case Line:
                        _listener.onPaintModeChanged(new com.sysabex.sdk.tools.paint.old.ImageEditor.LinePainter());
                        break;

                    case Text:
                        _listener.onPaintModeChanged(new com.sysabex.sdk.tools.paint.old.ImageEditor.TextPainter());
                        break;

                    case Crop:
                        _listener.onPaintModeChanged(new com.sysabex.sdk.tools.paint.old.ImageEditor.CropPainter());
                        break;

                    case Arrow:
                        _listener.onPaintModeChanged(new com.sysabex.sdk.tools.paint.old.ImageEditor.ArrowPainter());
                        break;

                    default:
                        break;
                }

                toggleBar();
            }
        });
    }

    private void initLabel() {
        _root.getLabel().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleBar();
            }
        });
    }

    /**
     * Initializes the save button.
     */
    private void initSaveBtn(Button saveBtn) {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (_listener == null)
                    return;

                _listener.onSave();
            }
        });
    }


    /**
     * Initializes the clear button.
     */
    private void initClearBtn(Button clearBtn) {
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (_listener == null)
                    return;

                _listener.onClear();
            }
        });
    }


    /**
     * Initializes the color buttons.
     */
    private void initColors(LinearLayout holder) {
        // The first swatch's color is also the starting color; it is set before the swatches are
        // added, while the listener is still null.
        setCurrentColor(Color.rgb(254, 60, 0));

        addColor(holder, Color.rgb(254, 60, 0));
        addColor(holder, Color.rgb(97, 142, 0));
        addColor(holder, Color.rgb(0, 126, 200));
        addColor(holder, Color.rgb(113, 17, 179));
        addColor(holder, Color.rgb(255, 234, 1));
        addColor(holder, Color.rgb(255, 138, 0));
        addColor(holder, Color.rgb(255, 255, 255));
        addColor(holder, Color.rgb(7, 7, 7));
    }

    private void addColor(LinearLayout holder, final int color) {

        //  Color
        Button btn = new Button(_context);
        Resources r = _context.getResources();
        float density = r.getDisplayMetrics().density;

        // Sizes scale with screen density; at density 2.0 a swatch is 70 px square, with 20 px
        // side margins and a 24 px bottom margin.
        int size = (int)(35 * density);
        int bottomMargins = (int)(12 * density);
        int leftRightMargins = (int)(10 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(leftRightMargins, 0, leftRightMargins, bottomMargins);
        btn.setLayoutParams(params);

        Drawable draw = new BitmapDrawable(ImageProvider.circle(_context));
        draw.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        ApiHelper.getInstance().setBackgroundDrawable(btn, draw);
        holder.addView(btn);

        // A touch listener is used instead of a click listener: it consumes every event and picks
        // the color on ACTION_UP, even when the finger has moved off the swatch.
        btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setCurrentColor(color);
                }
                
                return true;
            }
        });
    }
    
    /**
     * Toggles on a horizontal drag of at least 5 px: leftward while closed to open, rightward
     * while open to close. _canToggle allows one toggle per press. Until the drag toggles, the
     * events go on to the label, so a tap reaches its click listener.
     */
    View.OnTouchListener _barOnTouchListener = new View.OnTouchListener() {
        private float _tochX;
        private boolean _canToggle;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    _tochX = event.getX();
                    _canToggle = true;
                    break;
                }
                
                case MotionEvent.ACTION_MOVE: {
                    float moveX = event.getX();

                    Log.i("_tochX", _tochX + "");
                    Log.i("moveX", moveX + "");
                    Log.i("_canToggle", _canToggle + "");
                    
                    // Example: a press at x 100 that moves to x 94 while the bar is closed gives
                    // 100 - 94 = 6, which opens the bar; later moves in the same press cannot
                    // toggle again.
                    if (_canToggle && ((_isOpen && (moveX - _tochX >= 5)) || (!_isOpen && (_tochX - moveX >= 5)))) {
                        _canToggle = false;
                        toggleBar();
                    }
                    
                    break;
                }
            }

            // After a toggle this returns true for the rest of the press, so its ACTION_UP is
            // consumed and the label's click listener does not toggle the bar back.
            return !_canToggle;
        }
    };

    /**
     * Toggle the bar.
     */
    public void toggleBar() {
        
        if (_ignoreTooglePanel)
            return;

        int offset = _root.getBarWidth();
        // If the bar width reads 0 and no width is cached yet, the toggle is dropped and _isOpen
        // stays unchanged.
        if(offset == 0 && _toolBarWidth == null){
            return;
        }

        if(_toolBarWidth == null){
            _toolBarWidth = offset;
        }

        _isOpen = !_isOpen;
        // Opening animates the right padding from -width up to 0, and closing animates it from 0
        // down to -width; with a 318 px width, halfway through opening gives -318 + 159 = -159.
        final int startPadding = _isOpen ?-_toolBarWidth : 0;
        final int factor = _isOpen ? 1 : -1;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                _root.getToolHolder().setPadding(0, 0, startPadding + (int) (_toolBarWidth * (factor*interpolatedTime)), 0);
            }
        };
        animation.setDuration(300);
        // Each frame only rewrites the tool area's right padding; the Transformation is left
        // unchanged, so the bar itself is not moved or scaled.
        _root.startAnimation(animation);
    }


    /**
     * The bar control callback interface.
     */
    public static interface IListener {
        public void onPaintModeChanged(com.sysabex.sdk.tools.paint.old.ImageEditor.Painter painter);
        public void onColorChanged(int color);
        public void onClear();
        public void onSave();
    }
}
