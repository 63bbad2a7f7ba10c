/*
 * Touch-driven drawing tools that paint straight onto a Canvas, with undo and redo done by replay.
 * PainterWrapper is the entry point: constructing it clears the history and sets the shared
 * activity, init then gives it the canvas, image view, bitmap and paint, and setPainter hands
 * those to the current tool, to which it forwards touches. Each tool draws live and, when a stroke
 * or stamp ends, appends an ICommand to the static _stateCommands list and pushes itself to
 * UndoRedoManager. Undo and redo move the last command between the two static lists, then redraw
 * the base bitmap and re-execute every remaining command in order.
 */
package com.sysabex.sdk.tools.paint.old;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysabex.sdk.tools.ICommand;
import com.sysabex.sdk.tools.undoredo.IUndoRedoCommand;
import com.sysabex.sdk.tools.undoredo.UndoRedoManager;
import com.sysabex.sdk.view.CropView;

import java.util.ArrayList;

public class ImageEditor
{
    public enum Mode {None, Line, Text, Crop, Arrow}

    /**
     * History of finished drawing steps in the order they were made, shared by every painter
     * because it is static; restoreState replays it front to back, so later steps draw over
     * earlier ones.
     */
    protected static ArrayList<ICommand> _stateCommands = new ArrayList<ICommand>();
    /**
     * Steps taken off by undo, used as a stack: redo moves back the one most recently removed.
     */
    protected static ArrayList<ICommand> _undoStateCommands = new ArrayList<ICommand>();

    public static class PainterWrapper extends Painter
    {
        private Painter _painter;

        public PainterWrapper( Activity activity )
        {
            // Every new wrapper starts with an empty history and redo stack, and sets the activity
            // all painters share.
            _stateCommands.clear();
            _undoStateCommands.clear();

            Painter._activity = activity;
        }

        public void init( Canvas canvas, ImageView iw, Bitmap bm, Paint paint )
        {
            super.init( canvas, iw, bm, paint );
        }

        public void setPainter( Painter painter )
        {
            // The outgoing tool is destroyed first, so the text tool stamps or closes any open
            // field and the crop tool takes its overlay off screen.
            if(_painter != null)
            {
                _painter.destroy();
            }
            this._painter = painter;
            // The new tool gets the wrapper's canvas, view, bitmap and paint, so init must run
            // before this; with no paint set, the tool's init would fail on setAntiAlias. painter
            // must not be null.
            this._painter.init( this._canvas, this._imageView, this._bitmap, this._paint );
        }

        @Override
        public void Paint( MotionEvent event )
        {
            // Touches that arrive before a tool is chosen are dropped.
            if(_painter == null) return;

            this._painter.Paint( event );
        }

        /**
         * A new base bitmap starts a new history, so a later replay does not bring back the
         * commands drawn over the old one. The wrapper keeps it too, for the next painter.
         */
        @Override
        public void setBitmap( Bitmap bitmap )
        {
            _stateCommands.clear();
            _undoStateCommands.clear();
            this._bitmap = bitmap;

            if( _painter == null ) return;

            // The current tool gets the new base too, since its clear redraws from its own
            // _bitmap.
            this._painter.setBitmap( bitmap );
        }

        @Override
        public void onBackPressed()
        {
            if( _painter == null ) return;

            this._painter.onBackPressed();
        }
    }

    /**
     * Base for every tool. It is itself the IUndoRedoCommand pushed to UndoRedoManager, and its
     * undo and redo act on the static lists, so whichever painter instance the manager holds works
     * on the one shared history.
     */
    public static abstract class Painter implements IUndoRedoCommand
    {
        protected Canvas _canvas;
        protected ImageView _imageView;
        protected float _x = 0;
        protected float _y = 0;
        protected Bitmap _bitmap;
        protected Path _path;
        protected Paint _paint;
        protected static Activity _activity;

        public abstract void Paint( MotionEvent event );

        public void init( Canvas canvas, ImageView iw, Bitmap bm, Paint paint )
        {
            this._canvas = canvas;
            this._imageView = iw;
            this._bitmap = bm;
            this._paint = paint;
            // The paint is shared, so anti-aliasing is switched on for every tool that draws with
            // it.
            this._paint.setAntiAlias( true );
        }

        public void setBitmap( Bitmap bitmap )
        {
            this._bitmap = Bitmap.createBitmap(bitmap);
        }

        protected void clear()
        {
            // Before init and a base bitmap are set, clearing does nothing, and a replay then
            // draws over whatever the canvas already holds.
            if( this._bitmap == null || this._canvas == null || this._imageView == null )
            {
                return;
            }

            this._canvas.drawBitmap( this._bitmap, 0, 0, null );
        }

        protected void restoreState()
        {
            clear();

            // Commands draw in list order, e.g. a line added after a crop is drawn over the crop's
            // darkening and so stays undarkened.
            for( ICommand command : _stateCommands )
            {
                command.execute();
            }
            // Replay only draws into the canvas; the invalidate makes the ImageView show the
            // result.
            this._imageView.invalidate();
        }

        public void setColor( int color )
        {
            if( this._paint == null )
            {
                return;
            }

            this._paint.setColor( color );
        }

        @Override
        public void undo()
        {
            // With an empty history there is nothing to undo, and no replay happens.
            if( _stateCommands.size() == 0 )
            {
                return;
            }

            // For a history A, B, C this leaves A, B and a redo stack holding C; the replay then
            // draws the base, A and B.
            _undoStateCommands.add( _stateCommands.remove( _stateCommands.size() - 1 ) );

            restoreState();
        }

        @Override
        public void redo()
        {
            // Unlike undo, redo replays even when the redo stack is empty; undoing C then B and
            // redoing once brings back B first.
            if( _undoStateCommands.size() > 0 )
            {
                _stateCommands.add( _undoStateCommands.remove( _undoStateCommands.size() - 1 ) );
            }

            restoreState();
        }

        /**
         * Hook called by PainterWrapper.setPainter when the tool is replaced; the base does
         * nothing.
         */
        public void destroy()
        {

        }

        /**
         * Forwarded by the wrapper; tools with an open overlay override it.
         */
        public void onBackPressed()
        {

        }

        protected void updateUndoRedoManager()
        {
            // The painter itself is pushed, so the manager's later undo or redo calls come back to
            // undo and redo above.
            UndoRedoManager.instance().pushCommand( this );
        }
    }

    /**
     * Freehand strokes: a new Path starts on ACTION_DOWN, grows on each ACTION_MOVE and is
     * recorded as a PathCommand on ACTION_UP.
     */
    public static class LinePainter extends Painter
    {
        @Override
        public void Paint( MotionEvent event )
        {
            int action = event.getAction();

            int vh = this._imageView.getHeight();
            int h = this._bitmap.getHeight();
            int vw = this._imageView.getWidth();
            int w = this._bitmap.getWidth();

            // The bitmap-to-view ratios map touch coordinates into bitmap pixels: x is multiplied
            // by the width ratio and y by the height ratio.
            float heightRatio = (float) h / vh;
            // E.g. a 1000-pixel-wide bitmap in a 500-pixel-wide view gives 2, so a touch at x 120
            // lands on bitmap x 240.
            float widthRatio = (float) w / vw;

            switch( action )
            {
                case MotionEvent.ACTION_DOWN:
                    _x = event.getX();
                    _y = event.getY();
                    // A new Path per stroke keeps earlier PathCommands, which hold their Path by
                    // reference, from changing.
                    _path = new Path();
                    _path.moveTo( _x * widthRatio, _y * heightRatio );
                    break;

                case MotionEvent.ACTION_MOVE:
                    _x = event.getX();
                    _y = event.getY();

                    _path.lineTo( _x * widthRatio, _y * heightRatio );
                    // The whole path so far is drawn again on each move, directly onto the canvas,
                    // so the stroke stays after the finger lifts.
                    this._canvas.drawPath( _path, this._paint );
                    this._imageView.invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    // Only the colour is recorded; on replay PathCommand draws with its own paint,
                    // so the live paint's stroke width is not kept.
                    _stateCommands.add( new PathCommand( this._canvas, _path, _paint.getColor() ) );
                    updateUndoRedoManager();
                    break;
            }
        }
    }

    /**
     * Two-step text tool: the first ACTION_DOWN opens an edit field at the touch point, the next
     * stamps the typed text onto the canvas and closes the field.
     */
    public static class TextPainter extends Painter
    {
        private EditText _editView;
        private FrameLayout _rootLayout;
        private FrameLayout _editViewHodler;

        @Override
        public void Paint( MotionEvent event )
        {
            int action = event.getAction();

            switch( action )
            {
                case MotionEvent.ACTION_DOWN:
                    if(this._editView == null)
                    {
                        // _x and _y stay in view coordinates until the text is stamped.
                        _x = event.getX();
                        _y = event.getY();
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
            // The field is placed by padding a full-size holder, the padding being the touch point
            // plus the image view's left and top offset.
            this._editViewHodler.setPadding( (int) _x + this._imageView.getLeft(), (int) _y + this._imageView.getTop(), 0, 0 );

            this._rootLayout = (FrameLayout) _activity.findViewById( 26 );   // R.id.pht
            this._rootLayout.addView( this._editViewHodler );

            this._editView = new EditText(_activity);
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
            // Without an open field this returns at once, so destroy and onBackPressed may call it
            // at any time.
            if (this._editViewHodler == null) return;

            Editable editable = this._editView.getText();

            // The stroke width is saved and the paint set to thin filled strokes for text, then
            // restored below with the style put back to STROKE.
            float strokeWith = this._paint.getStrokeWidth();
            this._paint.setStyle( Paint.Style.FILL_AND_STROKE );
            this._paint.setStrokeWidth(1);
            float textSize = this._editView.getTextSize();
            this._paint.setTextSize( textSize );

            hideKeyBoard();

            this._rootLayout.removeView( this._editViewHodler );

            String text = editable.toString();
            // The touch point is mapped into bitmap pixels, as the line and arrow tools do.
            float xPosition = _x * this._bitmap.getWidth() / this._imageView.getWidth() + this._editView.getPaddingLeft();
            // drawText takes y as the baseline, so adding textSize drops the text below the touch
            // point: _y 50 on a 1200-pixel-high bitmap in a 600-pixel-high view, textSize 40 and
            // top padding 10 give 100 + 40 + 10 = 150.
            float yPosition = _y * this._bitmap.getHeight() / this._imageView.getHeight() + textSize + this._editView.getPaddingTop();

            this._canvas.drawText( text, xPosition, yPosition, this._paint );

            this._paint.setStrokeWidth( strokeWith );
            this._paint.setStyle( Paint.Style.STROKE );

            // Empty text is still drawn above but records nothing and pushes nothing to the
            // manager.
            if(text.length() > 0)
            {
                // Stores the colour and the field's text size, so a replay draws the text as it was
                // stamped.
                _stateCommands.add( new TextCommand( this._canvas, this._paint.getColor(), textSize, editable.toString(), xPosition, yPosition ) );
                updateUndoRedoManager();
            }

            // Back to the idle state, so the next ACTION_DOWN opens a new field.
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
        public void setColor( int color )
        {
            super.setColor( color );
            if( this._editView == null )
            {
                return;
            }

            // An open field is recoloured so the typed text shows the colour it will be stamped
            // in.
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

    /**
     * Crop tool driven by a CropView overlay rather than by touches on the image: the overlay
     * reports its area in view coordinates, and the tool keeps a CropCommand holding that area in
     * bitmap pixels.
     */
    public static class CropPainter extends Painter
    {
        CropView _cropView;
        private FrameLayout _rootLayout;
        private boolean _isActive;

        @Override
        public void Paint( MotionEvent event )
        {

        }

        /**
         * Bitmap width over view width.
         */
        final float getXScale()
        {
            int vw = this._imageView.getWidth();
            int w = this._bitmap.getWidth();
            return (float)w / vw;
        }

        final float getYScale()
        {
            int vh = this._imageView.getHeight();
            int h = this._bitmap.getHeight();

            return (float) h / vh;
        }

        /**
         * With needScale the rect is mapped from view to bitmap pixels, e.g. a view of 500 by 400
         * over a bitmap of 1000 by 800 turns (10, 20, 110, 220) into (20, 40, 220, 440).
         */
        final void cropArea( Rect rc, boolean needScale )
        {
            Rect rHole;

            if( needScale )
            {
                float xScale = getXScale();
                float yScale = getYScale();

                rHole = new Rect((int)(rc.left * xScale), (int)(rc.top * yScale), (int)(rc.right * xScale), (int)(rc.bottom * yScale));
            }
            else
            {
                rHole = rc;
            }

            // Only when no CropCommand is in the history is one added with an undo step; otherwise
            // the first one found gets the new rectangle, so resizing adds no undo steps. Both
            // branches replay, so the darkened border follows the new area.
            CropCommand cropCommand = getInStateCropCommand();
            if( cropCommand == null )
            {
                _stateCommands.add( new CropCommand( this._canvas, rHole ) );
                updateUndoRedoManager();
                restoreState();
            }
            else
            {
                cropCommand.setCropArea( rHole );
                restoreState();
            }
        }

        /**
         * Returns the earliest CropCommand in the history, or null when there is none.
         */
        final CropCommand getInStateCropCommand()
        {
            if( _stateCommands == null ) return null;

            for( ICommand command : _stateCommands )
            {
                if( command instanceof CropCommand )
                {
                    return (CropCommand) command;
                }
            }

            return null;
        }

        @Override
        public void init( Canvas canvas, ImageView iw, Bitmap bm, Paint paint )
        {
            super.init( canvas, iw, bm, paint );
            // Marks the tool as current so redo may put the overlay back.
            this._isActive = true;

            addCropView();
        }

        public void addCropView()
        {
            this._rootLayout = (FrameLayout) _activity.findViewById( 26 );   // R.id.pht
            if( this._rootLayout == null ) return;

            // The overlay is sized to the image view, so its rectangles are in view coordinates.
            this._cropView = new CropView( _activity, _imageView.getWidth(), _imageView.getHeight() );
            this._cropView.setListener( new CropView.IListener() {
                @Override
                public void onNewSize( Rect area )
                {
                    cropArea( area, true );
                }

                @Override
                public void onShown()
                {
                    // When a crop already exists, its bitmap-pixel rectangle is divided back into
                    // view coordinates for the overlay, e.g. right 220 with a scale of 2 gives
                    // 110; otherwise the overlay's starting area is recorded as the crop.
                    CropCommand cropCommand = getInStateCropCommand();

                    if( cropCommand != null )
                    {
                        float xScale = getXScale();
                        float yScale = getYScale();

                        Rect rc = cropCommand.getCropArea();
                        Rect rHole = new Rect((int)(rc.left / xScale), (int)(rc.top / yScale), (int)(rc.right / xScale), (int)(rc.bottom / yScale));

                        _cropView.setCropArea( rHole );
                    }
                    else
                    {
                        cropArea( _cropView.getCropArea(), true );
                    }
                }
            });
            // Index childCount - 1 puts the overlay just below the root's current top child; on an
            // empty root, -1 appends it.
            this._rootLayout.addView( _cropView, this._rootLayout.getChildCount() - 1 );
        }

        private void removeCropView()
        {
            if (this._rootLayout == null || this._cropView == null) return;

            this._rootLayout.removeView( this._cropView );
        }

        @Override
        public void destroy()
        {
            // Cleared so a later redo, after another tool has taken over, does not put the overlay
            // back.
            this._isActive = false;
            removeCropView();
        }

        @Override
        public void undo()
        {
            super.undo();

            // Any undo takes the overlay off screen, whichever command it removed.
            removeCropView();
        }

        @Override
        public void redo()
        {
            super.redo();

            if( !_isActive || _rootLayout == null || _cropView == null ) return;

            // Re-added only when missing, since adding a view that already has a parent throws.
            if( this._rootLayout.indexOfChild( this._cropView ) < 0 )
            {
                this._rootLayout.addView( this._cropView, this._rootLayout.getChildCount() - 1 );
            }
        }
    }

    /**
     * Straight arrow from the ACTION_DOWN point to the current touch, redrawn as a preview on each
     * move and recorded as a PathCommand on ACTION_UP.
     */
    public static class ArrowPainter extends Painter
    {
        @Override
        public void Paint( MotionEvent event )
        {
            int action = event.getAction();

            int vh = this._imageView.getHeight();
            int h = this._bitmap.getHeight();
            int vw = this._imageView.getWidth();
            int w = this._bitmap.getWidth();

            float heightRatio = (float) h / vh;
            float widthRatio = (float) w / vw;

            switch( action )
            {
                case MotionEvent.ACTION_DOWN:
                    _x = event.getX();
                    _y = event.getY();
                    _path = new Path();
                    break;

                case MotionEvent.ACTION_MOVE:
                    _path = new Path();
                    float x = event.getX();
                    float y = event.getY();

                    // Replaying the history erases the previous preview, so only the current arrow
                    // shows.
                    this.restoreState();


                    float dx = x - _x;
                    float dy = y - _y;

                    float length = (float) Math.sqrt( dx * dx + dy * dy );

                    // Unit vector along the shaft, used to step back from the tip and sideways for
                    // the head.
                    float unit_dx = dx / length;
                    float unit_dy = dy / length;

                    int arrowHeadBoxSize = 15;
                    // Each head point is 15 view pixels back along the shaft and 15 to one side:
                    // from (0, 0) to (100, 0) the unit vector is (1, 0), giving (85, 15) and (85,
                    // -15).
                    PointF arrowPoint1 = new PointF( x - unit_dx * arrowHeadBoxSize - unit_dy * arrowHeadBoxSize,
                            y - unit_dy * arrowHeadBoxSize + unit_dx * arrowHeadBoxSize );
                    PointF arrowPoint2 = new PointF( x - unit_dx * arrowHeadBoxSize + unit_dy * arrowHeadBoxSize,
                            y - unit_dy * arrowHeadBoxSize - unit_dx * arrowHeadBoxSize );

                    // Points are scaled into bitmap pixels only here; the path runs start, tip,
                    // first head point, back to the tip, second head point, so both head strokes
                    // leave the tip.
                    _path.moveTo( _x * widthRatio, _y * heightRatio );
                    _path.lineTo( x * widthRatio, y * heightRatio );
                    _path.lineTo( arrowPoint1.x * widthRatio, arrowPoint1.y * heightRatio );
                    _path.lineTo( x * widthRatio, y * heightRatio );
                    _path.lineTo( arrowPoint2.x * widthRatio, arrowPoint2.y * heightRatio );

                    this._canvas.drawPath( _path, this._paint );
                    this._imageView.invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    // The path from the last move is recorded; a tap with no move records the
                    // empty path made on ACTION_DOWN.
                    _stateCommands.add( new PathCommand( this._canvas, _path, _paint.getColor() ) );
                    updateUndoRedoManager();
                    break;
            }
        }
    }
}
