/*
 * Picks the reader subclass for a touched view by testing its parent and then its type, most
 * specific first, and returns it unexecuted for the caller to run.
 */
package com.sysabex.sdk.factory;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public class UTViewFactory {

	public static AbstractViewReader getViewReader(View view) {
		if (null == view) {
			// A null view gives a null reader, so callers must check before calling performAction.
			return null;
		}
		
		AbstractViewReader viewReader;
		
		// Checked first, so any direct child of a list-like parent is reported by position,
		// whatever its own type.
		if (null != view.getParent() && view.getParent() instanceof AbsListView) {
			viewReader = new ListViewItemReader(view);
		} else if (view instanceof CompoundButton) {
			viewReader = new CompoundButtonViewReader(view);
		} else if (view instanceof Button) {
			viewReader = new ButtonViewReader(view);
		} else if (view instanceof EditText) {
			viewReader = new EditTextViewReader(view);
		} else if (view instanceof TextView) {
			viewReader = new TextViewReader(view);
		} else {
			viewReader = new CustomViewReader(view);
		}
		
		return viewReader;
	}
}
