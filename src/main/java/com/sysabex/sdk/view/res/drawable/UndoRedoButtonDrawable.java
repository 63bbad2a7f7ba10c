package com.sysabex.sdk.view.res.drawable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Background of the undo and redo buttons: white, grey while pressed, light grey while disabled,
 * which is how both buttons start.
 */
public class UndoRedoButtonDrawable extends ButtonDrawable {

    public UndoRedoButtonDrawable() {
        super(Color.WHITE, Color.rgb(200, 200, 200));
        // Added after the states set up by the superclass; it applies only if none of those match
        // first.
        addState(new int[] { -android.R.attr.state_enabled}, new ColorDrawable(Color.rgb(232, 232, 232)));
    }
}
