/*
 * Shows a fixed-size frame whose padding marks a crop rectangle inside it. An inner body fills the
 * padded area; dragging it shifts the rectangle, and dragging one of four corner buttons moves the
 * two edges next to that corner. The four padding values are the only crop state. getCropArea and
 * setCropArea convert between them and a Rect in the width and height given to the constructor.
 * IListener gets onNewSize after touch events and onShown from onMeasure.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sysabex.sdk.tools.UIConverter;

public class CropView extends FrameLayout {

    /**
     * As a MATCH_PARENT child of this FrameLayout, the body fills the area inside the padding and
     * so always covers the current crop rectangle.
     */
    private FrameLayout _cropArea;
    /**
     * _width and _height are the sizes given to the constructor. They turn right and bottom
     * padding into Rect coordinates, while the resize limits use the measured getWidth and
     * getHeight.
     */
    private int _width;
    private int _height;

    private IListener _listener;

    public interface IListener {

        public void onShown();

        public void onNewSize(Rect rect);
    }

    /**
     * Each corner button carries its type as a view tag, so a single touch listener can tell which
     * edges to move.
     */
    enum ResizeButtonType {

        TopLeft,
        BottomLeft,
        TopRight,
        BottomRight
    }

    public CropView(Context context, int width, int height) {
        super(context);

        _width = width;
        _height = height;

        // The view asks for exactly the given size, centred when its parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        // the padding defines the crop area
        setPadding(70, 70, 70, 70);

        addCropArea();
    }

    public void setListener(IListener listener) {
        _listener = listener;
    }

    private void addCropArea() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );


        _cropArea = new FrameLayout(getContext());
        // The body is nearly invisible white, with alpha 3 of 255; it receives touches through its
        // listener whatever its colour.
        _cropArea.setBackgroundColor(Color.argb(3, 255, 255, 255));
        _cropArea.setLayoutParams(params);
        _cropArea.setOnTouchListener(_cropBodyTouchListener);

        // The body is added first, so the corner buttons added after it are drawn on top and get
        // touches where they overlap it.
        addView(_cropArea);

        // corner buttons
        Button topLeftBtn = createResizeButton(
                Gravity.TOP | Gravity.LEFT,
                CropView.ResizeButtonType.TopLeft
        );
        addView(topLeftBtn);

        Button bottomLeftBtn = createResizeButton(
                Gravity.BOTTOM | Gravity.LEFT,
                CropView.ResizeButtonType.BottomLeft
        );
        addView(bottomLeftBtn);

        Button topRightBtn = createResizeButton(
                Gravity.TOP | Gravity.RIGHT,
                CropView.ResizeButtonType.TopRight
        );
        addView(topRightBtn);

        Button bottomRightBtn = createResizeButton(
                Gravity.BOTTOM | Gravity.RIGHT,
                CropView.ResizeButtonType.BottomRight
        );

        addView(bottomRightBtn);
    }

    private Button createResizeButton(int gravity, CropView.ResizeButtonType type) {
        int btnSide = dpiToPixel(25);

        Button btn = new Button(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(btnSide, btnSide);
        // A FrameLayout places children inside its padding, so each corner gravity puts the button
        // at a corner of the crop rectangle and it follows the padding.
        params.gravity = gravity;

        btn.setLayoutParams(params);
        btn.setOnTouchListener(_resizeButtonTouchListener);
        // grey color
        btn.setBackgroundColor(Color.rgb(151, 151, 151));
        // _resizeButtonTouchListener reads this tag back to pick the edges to move.
        btn.setTag(type);

        return btn;
    }

    private void moveLeft(int delta) {

        // A positive delta moves the left edge right and shrinks the rectangle. For example, with
        // width 500, padding 70 on each side and delta 10, the left padding becomes 80, leaving
        // 350 px, so the move is applied.
        int paddingLeft = getPaddingLeft() + delta;

        if (paddingLeft < 0) {
            return;
        }

        // The move is rejected if the remaining width would fall below 51 converted by dpiToPixel;
        // the same limit applies to every edge move.
        if ((getWidth() - (paddingLeft + getPaddingRight())) < dpiToPixel(51)) {
            return;
        }

        setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }


    private void moveRight(int delta) {

        // Right padding falls as delta rises, so dragging right moves the right edge right; for
        // example, padding 70 with delta 20 becomes 50.
        int paddingRight = getPaddingRight() - delta;

        if (paddingRight < 0) {
            return;
        }

        if ((getWidth() - (getPaddingLeft() + paddingRight)) < dpiToPixel(51)) {
            return;
        }

        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
    }


    private void moveTop(int delta) {

        // This works like moveLeft on the vertical axis: a positive delta moves the top edge down.
        int paddingTop = getPaddingTop() + delta;

        if (paddingTop < 0) {
            return;
        }

        if ((getHeight() - (getPaddingBottom() + paddingTop)) < dpiToPixel(51)) {
            return;
        }

        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
    }

    private void moveBottom(int delta) {

        // A positive delta lowers the bottom padding and moves the bottom edge down, within the
        // same minimum height.
        int paddingBottom = getPaddingBottom() - delta;

        if (paddingBottom < 0) {
            return;
        }

        if ((getHeight() - (paddingBottom + getPaddingTop())) < dpiToPixel(51)) {
            return;
        }

        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
    }

    /**
     * Both horizontal edges shift by the same delta, so the width stays the same and no minimum
     * check is needed. A move that would push either edge past the border is dropped whole; for
     * example, left 5 with delta -10 gives -5 and is ignored.
     */
    private void moveX(int delta) {

        int paddingLeft = getPaddingLeft() + delta;
        int paddingRight = getPaddingRight() - delta;

        if (paddingLeft < 0 || paddingRight < 0) {
            return;
        }

        setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
    }

    /**
     * This is the vertical counterpart of moveX and keeps the height the same.
     */
    private void moveY(int delta) {

        int paddingTop = getPaddingTop() + delta;
        int paddingBottom = getPaddingBottom() - delta;

        if (paddingTop < 0 || paddingBottom < 0) {
            return;
        }

        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
    }

    private int dpiToPixel(int dpi) {
        return UIConverter.dpiToPixel(dpi, getContext());
    }

    public Rect getCropArea() {
        // For example, with a 400x300 view and padding 70 on every side, the result is Rect(70,
        // 70, 330, 230).
        return new Rect(getPaddingLeft(), getPaddingTop(), _width - getPaddingRight(), _height - getPaddingBottom());
    }

    public void setCropArea(Rect rect) {
        // This is the inverse of getCropArea: Rect(70, 70, 330, 230) with a 400x300 view sets 70
        // px of padding on every side.
        setPadding(rect.left, rect.top, _width - rect.right, _height - rect.bottom);
    }

    /**
     * _x and _y are set only on ACTION_DOWN, so each MOVE is measured from that point in the
     * body's own coordinates, which shift as the padding changes.
     */
    OnTouchListener _cropBodyTouchListener = new OnTouchListener() {

        private int _x;
        private int _y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    _y = (int) event.getY();
                    _x = (int) event.getX();
                    break;

                case MotionEvent.ACTION_MOVE:

                    int y = (int) event.getY();
                    int x = (int) event.getX();

                    int deltaY = y - _y;
                    int deltaX = x - _x;

                    moveY(deltaY);
                    moveX(deltaX);
                    break;

                default:
                    break;
            }

            // This runs for every event, including DOWN and UP, so the listener hears about taps
            // as well as drags.
            OnNewSize();

            // Returning true consumes the gesture, which is what keeps MOVE events coming to this
            // listener.
            return true;
        }
    };

    /**
     * One listener is shared by all four corner buttons. Its coordinates are relative to the
     * touched button, and its _x and _y are reset by each new ACTION_DOWN.
     */
    OnTouchListener _resizeButtonTouchListener = new OnTouchListener() {

        private int _x;
        private int _y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            int action = event.getAction();

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    _y = (int) event.getY();
                    _x = (int) event.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    int y = (int) event.getY();
                    int x = (int) event.getX();

                    int deltaY = y - _y;
                    int deltaX = x - _x;

                    ResizeButtonType btnType = (ResizeButtonType) view.getTag();

                    switch (btnType) {

                        // Each edge is checked on its own, so one axis can move while the other is
                        // rejected at a limit.
                        case TopLeft:
                            moveTop(deltaY);
                            moveLeft(deltaX);
                            break;

                        case BottomLeft:
                            moveBottom(deltaY);
                            moveLeft(deltaX);
                            break;

                        case TopRight:
                            moveTop(deltaY);
                            moveRight(deltaX);
                            break;

                        case BottomRight:
                            moveBottom(deltaY);
                            moveRight(deltaX);
                            break;

                        default:
                            return true;
                    }

                    // Unlike the body listener, this one reports a new size only after MOVE
                    // events.
                    OnNewSize();

                    break;

                default:
                    break;
            }

            return true;
        }
    };

    private boolean _isOpened = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Once _isOpened is set, later measure passes no longer report onShown.
        if (_isOpened) {
            return;
        }

        // getWidth and getHeight are 0 until the first layout, so the view has to be shown and
        // focused and already laid out to count as opened.
        if (isShown() && isFocused() && getWidth() > 0 && getHeight() > 0) {
            _isOpened = true;
        }

        // onShown fires on every measure pass until _isOpened is set, including the pass that sets
        // it, so the listener may get it more than once.
        if (_listener != null) {
            _listener.onShown();
        }
    }

    /**
     * The current padding is turned into a Rect through getCropArea; nothing is built while no
     * listener is set.
     */
    private void OnNewSize() {
        if (_listener == null) {
            return;
        }

        _listener.onNewSize(getCropArea());
    }
}
