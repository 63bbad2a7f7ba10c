/*
 * Builds a vertical image-editing screen with a top toolbar, a resizable image that fills the
 * remaining height, and a bottom painter bar, and forwards button presses to an IEditListener.
 * Choosing a painter swaps the bottom painter bar for a colors bar. It also replaces the top
 * toolbar with a bar holding cancel, the current painter's icon and done, and cancel or done swap
 * both back. Top bars are tagged with an ID and later found and shown or hidden rather than
 * rebuilt, and the bottom bars are kept in fields and reattached. The control registers with the
 * shared UndoRedoManager so the undo and redo buttons follow its state.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.StringUtils;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.tools.paint.ImageEditor;
import com.sysabex.sdk.tools.undoredo.UndoRedoManager;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class ImageEditorControlNew extends LinearLayout implements View.OnClickListener, UndoRedoManager.IListener{

    private View undoButton;
    private View redoButton;
    private View saveButton;
    private View doneButton;
    private View cancelButton;

    private ImageEditorControl.ResizableImageView mImageView;
    private PainterBarControl bottomPainterControl;

    private ColorsBarControl bottomColorsBarControl;

    /**
     * May stay null; every callback is guarded, so without a listener undo, redo and save do
     * nothing while painter, cancel and done clicks still switch the bars.
     */
    private IEditListener editListener;

    public ImageEditorControlNew(Context context) {
        super(context);
        init();
    }

    /**
     * Order matters: the top bar is inserted at index 0 and the image and painter bar are
     * appended, giving top bar, image, painter bar. Click listeners are attached last because they
     * look up views by ID in this layout, so the bars must already be added.
     */
    private void init() {
        setBackgroundColor(Color.rgb(230,230,230));
        setId(26);
        setOrientation(VERTICAL);


        initTopControls();
        addImage();
        initBottomPainterControls();
        initPainterClickListeners();
    }

    /**
     * Shows the main toolbar and hides the painter toolbar. On the first call nothing with the
     * toolbar ID exists yet, so the bar is created and inserted at index 0. Later calls only flip
     * visibility, so the button fields keep pointing to the buttons built the first time.
     */
    private void initTopControls() {
        View painterTopControl = findViewById(ID.TopEditorPainterControlLayout);
        if(painterTopControl != null) {
            painterTopControl.setVisibility(View.GONE);
        }

        View topControl = findViewById(ID.TopEditorControlLayout);
        if(topControl != null) {
            topControl.setVisibility(View.VISIBLE);
        } else {
            LayoutParams topControlsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout topControls = new LinearLayout(getContext());
            topControls.setLayoutParams(topControlsLp);
            topControls.setId(ID.TopEditorControlLayout);
            topControls.setBackgroundColor(-12237499);
            topControls.setGravity(Gravity.CENTER_HORIZONTAL);
            int pixel = dpiToPixel(5);
            topControls.setPadding(pixel, pixel, pixel, pixel);

            // The numeric IDs are what onClick switches on: 23 undo, 24 redo, 33 save, 100 cancel.
            // Undo and redo start disabled until onStateChanged enables them.
            undoButton = createButton(23, StringProvider.undo(), "undo_icon.png");
            undoButton.setEnabled(false);
            redoButton = createButton(24, StringProvider.redo(), "redo_icon.png");
            redoButton.setEnabled(false);
            saveButton = createButton(33, StringProvider.save(), "done_icon.png");
            saveButton.setEnabled(true);
            cancelButton = createButton(100, StringProvider.cancel(), "cancel_icon.png");
            cancelButton.setEnabled(true);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // All four buttons share this weight, so they split the row's spare width equally.
            lp.weight = 0.25f;
            topControls.addView(cancelButton, lp);
            topControls.addView(undoButton, lp);
            topControls.addView(redoButton, lp);
            topControls.addView(saveButton, lp);


            // Registered only when the bar is first built, after undoButton and redoButton exist.
            UndoRedoManager.instance().addListener(this);
            addView(topControls, 0);
        }
    }

    /**
     * Painter-mode counterpart of initTopControls: hides the main toolbar and shows, or on first
     * use builds, a bar of cancel, an ImageView for the current painter, and done. painterType is
     * the ID of the clicked painter button. If the view with that ID inside the bottom painter bar
     * is an ImageView, its drawable is copied to the top ImageView.
     */
    private void initTopPainterControls(int painterType){
        View topControl = findViewById(ID.TopEditorControlLayout);
        if(topControl != null) {
            topControl.setVisibility(View.GONE);
        }

        View painterTopControl = findViewById(ID.TopEditorPainterControlLayout);
        if(painterTopControl != null) {
            painterTopControl.setVisibility(View.VISIBLE);
        } else {
            LayoutParams topControlsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout topControls = new LinearLayout(getContext());
            topControls.setLayoutParams(topControlsLp);
            topControls.setId(ID.TopEditorPainterControlLayout);
            topControls.setBackgroundColor(-12237499);
            topControls.setGravity(Gravity.CENTER_HORIZONTAL);
            int pixel = dpiToPixel(5);
            topControls.setPadding(pixel, pixel, pixel, pixel);

            // This cancel button also has ID 100, so it runs the same cancel branch in onClick;
            // the cancelButton field now refers to this one.
            cancelButton = createButton(100, StringProvider.cancel(), "cancel_icon.png");
            cancelButton.setEnabled(true);


            View painterControl = createPainterView();

            doneButton = createButton(101, StringProvider.done(), "done_icon.png");
            doneButton.setEnabled(true);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 0.33 each, so the three children share the row width about equally.
            lp.weight = 0.33f;
            topControls.addView(cancelButton, lp);
            topControls.addView(painterControl, lp);
            topControls.addView(doneButton, lp);


            UndoRedoManager.instance().addListener(this);
            addView(topControls, 0);
        }

        // onClick calls initBottomColorsControl first, which detaches bottomPainterControl from
        // this layout. The bar still holds its own children, so the lookup by painterType still
        // finds the clicked button.
        if(bottomPainterControl != null) {
            View view = bottomPainterControl.findViewById(painterType);
            if(view != null && view instanceof ImageView) {
                ImageView currentPainter = (ImageView)view ;
                Drawable d = currentPainter.getDrawable();

                // Looked up again because the local variable is still null when the bar was just
                // created in the branch above.
                painterTopControl = findViewById(ID.TopEditorPainterControlLayout);
                ImageView topImage = (ImageView) painterTopControl.findViewById(ID.TopPainterView);
                topImage.setImageDrawable(d);
            }
        }
    }

    /**
     * Puts the painter bar back at the bottom in place of the colors bar. It is appended only when
     * it has no parent, which is true on first use and after initBottomColorsControl removed it.
     * Appending keeps it below the image.
     */
    private void initBottomPainterControls(){

        if(bottomColorsBarControl != null) {
            removeView(bottomColorsBarControl);
        }

        LayoutParams painterControlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        if(bottomPainterControl == null) {
            bottomPainterControl = new PainterBarControl(getContext());
        }

        if(bottomPainterControl.getParent() == null)
            addView(bottomPainterControl, painterControlParams);
        else {
            bottomPainterControl.setVisibility(VISIBLE);
        }
    }

    /**
     * Reverse swap: removes the painter bar and appends the colors bar, creating it once. The
     * current editListener is handed over on every call, so a listener set after the colors bar
     * was created still reaches it.
     */
    private void initBottomColorsControl(){
        if(bottomPainterControl != null) {
            removeView(bottomPainterControl);
        }

        LayoutParams colorsControlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        if(bottomColorsBarControl == null){
            bottomColorsBarControl = new ColorsBarControl(getContext());
        }
        bottomColorsBarControl.setEditListener(editListener);

        if(bottomColorsBarControl.getParent() == null)
            addView(bottomColorsBarControl, colorsControlParams);
        else bottomColorsBarControl.setVisibility(VISIBLE);
    }

    /**
     * Routes the painter buttons to this control's onClick; each ID must be found in this layout,
     * or findViewById returns null here.
     */
    private void initPainterClickListeners(){
        findViewById(ID.MarkerBtn).setOnClickListener(this);
        findViewById(ID.LineBtn).setOnClickListener(this);
        findViewById(ID.TextBtn).setOnClickListener(this);
        findViewById(ID.CropBtn).setOnClickListener(this);
        findViewById(ID.ArrowBtn).setOnClickListener(this);
    }

    /**
     * Builds a bold white text button whose ID is what onClick dispatches on. The icon is drawn
     * above the text, and an empty icon name leaves the button text-only.
     */
    private View createButton(int id, String text, String iconName) {

        TextView button = new TextView(getContext());
        button.setId(id);
        button.setOnClickListener(this);

        button.setText(text);
        button.setTextColor(getResources().getColor(android.R.color.white));
        button.setGravity(Gravity.CENTER);
        button.setTypeface(Typeface.DEFAULT_BOLD);

        if(!StringUtils.isEmpty(iconName)) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, ImageProvider.getDrawable(getContext(), iconName), null, null);
        }

        return button;
    }

    private View createPainterView() {
        ImageView view = new ImageView(getContext());
        view.setId(ID.TopPainterView);
        return view;
    }

    /**
     * Weight 1 gives the image all the height left over after the wrap_content bars, and the
     * gravity centers it in that space.
     */
    private void addImage() {
        mImageView = new ImageEditorControl.ResizableImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.weight=1;
        params.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(params);
        mImageView.setId(ID.EditingImage);
        addView(mImageView);
    }

    /**
     * Dispatches on the clicked view's ID. Save, undo and redo only notify the listener. Painter
     * IDs, cancel and done also switch the bars, even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case 23: {
                if(editListener != null)
                    editListener.onUndo();
                break;
            }
            case 24: {
                if(editListener != null)
                    editListener.onRedo();
                break;
            }
            case 33: {

                if(editListener != null)
                    editListener.onSave();
                break;
            }
            // IDs 29 to 32 and 102 all act as painter buttons. The clicked view's tag must be an
            // ImageEditor.Painter or null, or the cast below throws ClassCastException.
            case 29:
            case 30:
            case 31:
            case 32:
            // The painter is read from the clicked view's tag.
            case 102:{
                if(editListener != null)
                    editListener.onPaintModeChanged((ImageEditor.Painter)v.getTag());
                initBottomColorsControl();
                initTopPainterControls(v.getId());
                break;
            }
            // Cancel, from either toolbar: onClear runs first, then both bars return to the
            // default toolbar and painter bar.
            case 100: {
                if(editListener != null)
                    editListener.onClear();

                initTopControls();
                initBottomPainterControls();
                break;
            }
            // Differs from cancel only in calling onDone instead of onClear.
            case 101: {
                if(editListener != null)
                    editListener.onDone();

                initTopControls();
                initBottomPainterControls();
                break;
            }
        }
    }

    public View getImageView(){
        return mImageView;
    }

    public void setEditListener(IEditListener listener){
        editListener = listener;
    }

    /**
     * Called by UndoRedoManager. Registration happens only after the first initTopControls has
     * created both buttons, which is during construction.
     */
    @Override
    public void onStateChanged(boolean undoEnabled, boolean redoEnabled) {
        undoButton.setEnabled(undoEnabled);
        redoButton.setEnabled(redoEnabled);
    }

    private int dpiToPixel(int dpi){
        return UIConverter.dpiToPixel(dpi, getContext());
    }
}
