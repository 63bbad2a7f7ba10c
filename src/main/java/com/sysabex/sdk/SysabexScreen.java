/*
 * Hosts the SDK's screens. onCreate gets an ActivityLogic from ActivityLogicFactory and passes
 * create, resume, result, back and finish on to it. The newest logic and the most recently resumed
 * activity are kept in static fields for other SDK code. A build-update intent is handled before
 * any logic is made and finishes at once.
 */
package com.sysabex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sysabex.sdk.activity.ActivityLogic;
import com.sysabex.sdk.activity.ActivityLogicFactory;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.utility.CacheCleanManager;
import com.sysabex.sdk.view.value.ID;

public final class SysabexScreen extends Activity {
	

	private ActivityLogic _logic;
	private static ActivityLogic _currentLogic;
	public static ActivityLogic getLogic() {return _currentLogic; }
	
	private static Activity _currentActivity;
	public static Activity getCurrentActivity() { return _currentActivity; }

	private static boolean _isWaitingForScreenshot;
	public static boolean getIsWaitingForScreenshot() { return _isWaitingForScreenshot; }
	public static void setIsWaitingForScreenshot(boolean value) { _isWaitingForScreenshot = value; }
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Opened on the first sign-in of a new build: the app data of the earlier build is cleared
		// and this build recorded, so its next sign-in opens nothing.
		if (getIntent().getBooleanExtra("SYSABEX_BUILD_UPDATE", false)) {
			if (CacheCleanManager.hasCache())
				CacheCleanManager.clearCache();
			CacheCleanManager.updateBuild(Storage.instance().getRevision().getBuild());
			super.finish();
			return;
		}

		// The static field always points at the logic of the most recently created screen.
		_currentLogic = _logic = ActivityLogicFactory.getLogic(this);
		_logic.onCreate(savedInstanceState);
		setBackButtonListener();
	}
	
	private void setBackButtonListener(){
		final Button backBtn = findViewById(ID.TopBackBtn);
		if(backBtn == null) return;
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
    public void finish() {
		// On the build-update path _logic is null and this returns without finishing, which is why
		// onCreate calls super.finish directly.
		if(_logic == null) return;
		_logic.destroy();
        super.finish();
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(_logic == null) return;
		_logic.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		_currentActivity = this;
		if(_logic == null) return;
		_logic.onResume();
	}
	
	@Override
    public void onBackPressed() {
		// The logic returns true to allow the normal back action; without a logic the default back
		// always runs.
		if(_logic == null || _logic.onBackPressed()){
			super.onBackPressed();
		}
	}
}
