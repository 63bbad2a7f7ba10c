/*
 * Reports a touched EditText by its resource name, without reading the text the user typed.
 */
package com.sysabex.sdk.factory;

import android.content.res.Resources;
import android.view.View;

public class EditTextViewReader extends AbstractViewReader {

	public EditTextViewReader(View view) {
		super(view);
	}

	@Override
	public void performAction() {
		String resourceName = "Not resource name";
		
		// A view with no id, or one not in resources, throws NotFoundException; the trace is
		// printed and "Not resource name" is kept.
		try {
			resourceName = mView.getResources().getResourceName(mView.getId());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		sb.append("Touched on EditText with resource name - ");
		sb.append(resourceName);
		
		trackAction(sb.toString());
	}
}
