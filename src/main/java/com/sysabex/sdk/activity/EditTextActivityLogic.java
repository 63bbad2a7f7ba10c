/*
 * Hosts a full-screen text editor for the launching screen. onCreate builds a BigEditTextControl,
 * fills its text and hint from the intent extras "text_key" and "hint_key", and asks for the
 * keyboard 200 ms later. A receiver for configuration changes keeps the control's orientation
 * current until destroy unregisters it. Finishing returns the edited text under "text_key" with
 * RESULT_OK, while cancelling just closes the screen.
 */
package com.sysabex.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.view.BigEditTextControl;

public class EditTextActivityLogic extends ActivityLogic implements BigEditTextControl.IListener {

	private BigEditTextControl _editTextControl;

	protected EditTextActivityLogic(SysabexScreen activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The control must exist before the receiver is registered below, because onReceive calls
		// straight into it.
		_editTextControl = new BigEditTextControl(_activity);
		_editTextControl.setListener(this);
		
		Intent intent = _activity.getIntent();

		_editTextControl.setText(intent.getStringExtra("text_key"));
		_editTextControl.setViewOrientation(getScreenOrientation());
		_editTextControl.setHint(intent.getStringExtra("hint_key"));

		_activity.setContentView(_editTextControl);
		_activity.registerReceiver(_receiver, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));

		// The keyboard request goes through _handler with a 200 ms delay, so it runs after
		// onCreate has returned and the control has been set as content.
		_handler.postDelayed(new Runnable() {
			public void run() {
				_editTextControl.showKeyboard();
			}
		}, 200);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private int getScreenOrientation() {
		return _activity.getResources().getConfiguration().orientation;
	}

	@Override
	public void destroy() {
		// This must follow the registration in onCreate. Unregistering a receiver that was never
		// registered makes Android throw IllegalArgumentException.
		_activity.unregisterReceiver(_receiver);
	}

	@Override
	public void onFinishEditing(String text) {
		Intent intent = new Intent();
		intent.putExtra("text_key", text);
		_activity.setResult(Activity.RESULT_OK, intent);
		_activity.finish();
	}

	/**
	 * A field initializer builds this before onCreate runs, so the receiver is never null when
	 * registered.
	 */
	private BroadcastReceiver _receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			_editTextControl.setViewOrientation(getScreenOrientation());
		}
	};

	@Override
	public void onCancelEditing() {
		_activity.finish();
	}
	
}
