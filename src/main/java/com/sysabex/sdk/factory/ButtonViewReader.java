/*
 * Reports a touched Button as "Clicked on button - " followed by the button's label.
 */
package com.sysabex.sdk.factory;

import android.view.View;
import android.widget.Button;

public class ButtonViewReader extends AbstractViewReader {

	public ButtonViewReader(View view) {
		super(view);
	}

	@Override
	public void performAction() {
		// UTViewFactory sends only Buttons that are not CompoundButtons here, so this cast holds
		// for readers it creates.
		Button btn = (Button) mView;
		
		sb.append("Clicked on button - ");
		
		sb.append(btn.getText());
		
		trackAction(sb.toString());
	}
}
