/*
 * Reports a touched TextView, meaning any TextView that is not a Button or EditText, by its
 * resource name.
 */
package com.sysabex.sdk.factory;

import android.content.res.Resources;
import android.view.View;

public class TextViewReader extends AbstractViewReader {

	public TextViewReader(View view) {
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
		
		sb.append("Touched on TextView with resource name - ");
		sb.append(resourceName);
		
		trackAction(sb.toString());
	}
}
