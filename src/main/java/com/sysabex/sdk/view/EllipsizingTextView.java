package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that keeps the full text and, while collapsed, shows it cut to its max lines with an
 * ellipsis at the end. Listeners learn when the text starts or stops being cut.
 */
public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "\u2026";

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private final List<EllipsizeListener> _listeners = new ArrayList<EllipsizeListener>();

    /**
     * Not initialised here: TextView's constructor already calls setText, and a field initialiser
     * would run after it and lose that value.
     */
    private CharSequence _fullText;
    /**
     * Set whenever the text, size, max lines or collapsed state change, and cleared only by
     * resetText once a usable width is known.
     */
    private boolean _isStale;
    /**
     * True only around resetText's own setText, so the shortened text is never stored as the full
     * text.
     */
    private boolean _programmaticChange;
    private boolean _collapsed = true;
    private boolean _isEllipsized;
    /**
     * Makes the first completed resetText notify listeners even when the text is not cut.
     */
    private boolean _stateReported;

    /**
     * Integer.MAX_VALUE means no limit, and resetText then skips measuring.
     */
    private int _maxLines = Integer.MAX_VALUE;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        _listeners.add(listener);
    }

    public String getFullText() {
        return _fullText == null ? "" : _fullText.toString();
    }

    /**
     * Shows the text cut to the max lines again.
     */
    public void collapse() {
        _collapsed = true;
        super.setMaxLines(_maxLines);
        _isStale = true;
        invalidate();
    }

    /**
     * Shows the whole text on as many lines as it needs.
     */
    public void expand() {
        _collapsed = false;
        super.setMaxLines(Integer.MAX_VALUE);
        _isStale = true;
        invalidate();
    }

    @Override
    public void setMaxLines(int maxLines) {
        _maxLines = maxLines;
        // While expanded the limit is only remembered; collapse applies it later.
        if (_collapsed) {
            super.setMaxLines(maxLines);
        }
        _isStale = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!_programmaticChange) {
            _fullText = text;
            _isStale = true;
        }
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        _isStale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (_isStale) {
            resetText();
        }
        super.onDraw(canvas);
    }

    /**
     * Needs the view's width, so it runs on drawing rather than when the text is set.
     */
    private void resetText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout the width is zero or less; _isStale stays set, so the next draw
        // tries again.
        if (width <= 0) {
            return;
        }
        _isStale = false;

        String fullText = getFullText();
        boolean ellipsized = false;
        String workingText = fullText;

        if (_maxLines != Integer.MAX_VALUE) {
            Layout layout = createWorkingLayout(fullText, width);
            if (layout.getLineCount() > _maxLines) {
                ellipsized = true;
                // When expanded, ellipsized is still reported as true even though the whole text
                // is shown.
                if (_collapsed) {
                    // getLineEnd of line _maxLines - 1 is the end offset of the last allowed line.
                    // Example: with 2 max lines, the text runs to the end of line index 1.
                    workingText = fullText.substring(0, layout.getLineEnd(_maxLines - 1)).trim();
                    // Drops a character at a time until the text with the ellipsis fits.
                    while (workingText.length() > 0
                            && createWorkingLayout(workingText + ELLIPSIS, width).getLineCount() > _maxLines) {
                        workingText = workingText.substring(0, workingText.length() - 1).trim();
                    }
                    workingText = workingText + ELLIPSIS;
                }
            }
        }

        // Skips setText when the shown text is already right, since setText relayouts and redraws
        // the view.
        if (!workingText.equals(getText().toString())) {
            _programmaticChange = true;
            try {
                // The one-argument setText ends in the overridden two-argument one, and the flag
                // keeps _fullText unchanged there.
                setText(workingText);
            } finally {
                _programmaticChange = false;
            }
        }

        if (!_stateReported || ellipsized != _isEllipsized) {
            _stateReported = true;
            _isEllipsized = ellipsized;
            for (EllipsizeListener listener : _listeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    private Layout createWorkingLayout(String text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
