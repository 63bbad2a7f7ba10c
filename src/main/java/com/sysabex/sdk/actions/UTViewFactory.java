package com.sysabex.sdk.actions;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The order of the checks matters. CompoundButton extends Button, and Button and EditText extend
 * TextView. The more specific types must therefore be tested first.
 */
public class UTViewFactory {
	public static ViewActionReader getViewReader(View view) {
		if (null == view) {
			return null;
		}
		// Any child of a list is reported as a list item, whatever its own type.
		if (view.getParent() != null && view.getParent() instanceof AbsListView) {
		    return new ListViewItemReader(view);
		}
        if (view instanceof CompoundButton){
            return new CompoundButtonViewReader((CompoundButton) view);
        }
		if (view instanceof Button) {
			return new ButtonViewReader((Button) view);
		}
		if (view instanceof EditText) {
			return new EditTextViewReader((EditText) view);
		}
		if (view instanceof TextView) {
			return new TextViewReader((TextView) view);
		}
		return new CustomViewReader(view);
	}
}
