/*
 * Lets the user type text at a touched point and then stamps it onto the canvas. A first
 * ACTION_DOWN opens an edit field inside a full-size holder laid over the activity's content,
 * padded so the field sits at the touch point, and shows the soft keyboard. The next ACTION_DOWN,
 * or done, destroy or onBackPressed, draws the typed text with the shared paint, records a
 * non-empty stamp for undo and removes the field. Whether _editView is set decides which of the
 * two steps a touch takes.
 */
package com.sysabex.sdk.tools.paint;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.sysabex.sdk.view.UTEditText;

public class TextPainter extends ImageEditor.Painter
{
    /**
     * Touch point captured when the field opens; removeTextView later derives the text position
     * from it.
     */
    private float initX;
    private float initY;

    private ViewGroup _rootLayout;
    private UTEditText _editView;
    private FrameLayout _editViewHodler;
    
    @Override
    public void Paint( MotionEvent event )
    {
        // The switch below reads the inherited action, _x and _y after the base Paint has handled
        // the event.
        super.Paint( event );
        // Moves and lifts fall through the switch, so dragging does not move an open field.
        switch( action )
        {
            case MotionEvent.ACTION_DOWN:
                if(_editView == null)
                {
                    initX = _x;
                    initY = _y;
                    addTextView();
                }
                else
                {
                    removeTextView();
                }
                break;
        }
    }

    private void addTextView()
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        this._editViewHodler = new FrameLayout( this._activity );
        this._editViewHodler.setLayoutParams( params );
        // Padding, not a position, places the field: left and top are the touch point times mScale
        // plus the image view's offset, e.g. initX 100, mScale 2 and a left of 10 give 210 pixels.
        this._editViewHodler.setPadding( (int)(initX * mScale) + _imageView.getLeft(), (int)(initY * mScale) + _imageView.getTop(), 0, 0 );

        // android.R.id.content is the activity's content root, so the holder is laid over all of
        // the screen's content.
        this._rootLayout = (ViewGroup) _activity.findViewById( android.R.id.content );
        this._rootLayout.addView( this._editViewHodler );

        this._editView = new UTEditText(_activity);
        params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this._editView.setLayoutParams( params );
        this._editViewHodler.addView( this._editView );

        this._editView.requestFocus();
        this._editView.setTextColor( this._paint.getColor() );
        this._editView.setInputType(InputType.TYPE_CLASS_TEXT);

        this._editView.requestFocus();

        showKeyBoard();
    }

    private void removeTextView()
    {
        // With no open field there is nothing to stamp, so done, destroy and onBackPressed may
        // call this at any time.
        if (this._editViewHodler == null) return;

        Editable editable = this._editView.getText();

        // The paint is shared with other tools: its stroke width is saved here and restored after
        // drawing, with the style set back to STROKE.
        float strokeWith = this._paint.getStrokeWidth();
        this._paint.setStyle( Paint.Style.FILL_AND_STROKE );
        this._paint.setStrokeWidth(1);
        // The field's own text size is used, so the stamp is drawn at the size shown while typing.
        float textSize = this._editView.getTextSize();
        this._paint.setTextSize( textSize );

        hideKeyBoard();

        this._rootLayout.removeView( this._editViewHodler );

        String text = editable.toString();
        float xPosition = initX + this._editView.getPaddingLeft();
        // drawText takes y as the baseline, so adding the text size drops the baseline below the
        // touch point: initY 40, textSize 30 and a top padding of 8 give 78.
        float yPosition = initY + textSize + this._editView.getPaddingTop();

        this._canvas.drawText( text, xPosition, yPosition, this._paint );

        // Empty text still goes through drawText but records no command, so undo never sees a
        // blank entry. The command copies the paint before it is restored.
        if(text.length() > 0)
        {
            ImageEditor._stateCommands.add( new TextCommand( this._canvas, this._paint, editable.toString(), xPosition, yPosition ) );
            updateUndoRedoManager();
        }

        this._paint.setStrokeWidth( strokeWith );
        this._paint.setStyle( Paint.Style.STROKE );

        // Clearing both references lets the next ACTION_DOWN open a fresh field.
        this._editViewHodler = null;
        this._editView = null;
    }

    private void showKeyBoard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) this._activity.getSystemService( Activity.INPUT_METHOD_SERVICE );
        inputMethodManager.showSoftInput( this._editView, InputMethodManager.SHOW_FORCED );
    }

    private void hideKeyBoard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) this._activity.getSystemService( Activity.INPUT_METHOD_SERVICE );
        inputMethodManager.hideSoftInputFromWindow(this._rootLayout.getWindowToken(), 0);
    }

    @Override
    public void done()
    {
        removeTextView();
    }

    @Override
    public void setColor( int color )
    {
        super.setColor( color );
        // Without an open field only the paint colour changes; with one, the typed text is
        // recoloured too so it shows the colour it will be stamped in.
        if( this._editView == null )
        {
            return;
        }

        this._editView.setTextColor( this._paint.getColor() );
        this._editView.invalidate();
    }

    @Override
    public void destroy()
    {
        removeTextView();
    }

    @Override
    public void onBackPressed()
    {
        removeTextView();
    }
}
