/*
 * Reports a touched CompoundButton by its label and its current checked state.
 */
package com.sysabex.sdk.factory;

import android.view.View;
import android.widget.CompoundButton;

class CompoundButtonViewReader extends AbstractViewReader {

	public CompoundButtonViewReader(View view) {
		super(view);
	}

	@Override
	public void performAction() {
		CompoundButton btn = (CompoundButton) mView;
		
		sb.append("Clicked on ");
		
		sb.append(btn.getText());
		
		// For a switch labelled Sound that is on, the line reads "Clicked on Sound Checked state
		// is checked"; note there is no separator after the label.
		sb.append(" Checked state is " + (btn.isChecked() ? "checked" : "unchecked"));
		
		trackAction(sb.toString());
	}
}
