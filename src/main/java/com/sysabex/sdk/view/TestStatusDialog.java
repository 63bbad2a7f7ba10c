/*
 * Shows a title-less dialog holding a ChooseTestStatusDialogControl. Picking an item closes the
 * dialog and passes that item's status to the listener set through setStatusListener, if there is
 * one.
 */
package com.sysabex.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

public class TestStatusDialog extends Dialog {

	public TestStatusDialog(Context context) {
		super(context);
		init();
	}
	
	private RequirementControl.IStatusListener _listener;
	
	public void setStatusListener(RequirementControl.IStatusListener listener){
		_listener = listener;
	}
	
	private void init(){		
		ChooseTestStatusDialogControl testStatusDialog = new ChooseTestStatusDialogControl(getContext());
		// This call must come before setContentView, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(testStatusDialog);
		
		testStatusDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		ChooseTestStatusDialogControl.StatusWrapper statusWrapper = (ChooseTestStatusDialogControl.StatusWrapper)parent.getItemAtPosition(position);
        		// The dialog is dismissed before the listener is notified, so the listener runs
        		// with the dialog already closing.
        		dismiss();
        		if(_listener != null){
        			_listener.onStatusChanged(statusWrapper.getStatus());
        		}
        	}
        });
	}
}
