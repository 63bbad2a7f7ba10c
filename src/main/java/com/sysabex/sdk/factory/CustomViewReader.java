/*
 * Fallback reader for views that match no other case, reporting the view's simple class name and
 * its resource name.
 */
package com.sysabex.sdk.factory;

import android.content.res.Resources;
import android.view.View;

public class CustomViewReader extends AbstractViewReader {

	public CustomViewReader(View view) {
		super(view);
	}

	@Override
	public void performAction() {
		String resourceName = "Not resource name";
		
		// The simple name of the runtime class, so a subclass of a platform view reports its own
		// name.
		String viewName = mView.getClass().getSimpleName();
		
		// A view with no id, or one not found in resources, throws NotFoundException; the trace is
		// printed and the placeholder text is kept.
		try {
			resourceName = mView.getResources().getResourceName(mView.getId());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		sb.append("Touched on ");
		sb.append(viewName);
		sb.append(" with resource name - ");
		sb.append(resourceName);
		
		trackAction(sb.toString());
	}
}
