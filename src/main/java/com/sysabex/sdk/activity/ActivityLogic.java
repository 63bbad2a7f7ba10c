/*
 * Provides the shared base for screen logics that all run inside the one SysabexScreen activity
 * class. The constructor keeps the host, builds a non-cancellable progress dialog with the loading
 * text, and takes the Storage singleton, so subclasses can use all three from onCreate on. The
 * navigation helpers relaunch SysabexScreen with an int screen key, or start a caller-built
 * intent, and every one of them applies the slide-in-left enter animation. Lifecycle hooks default
 * to doing nothing. onBackPressed returns true, and subclasses return false after showing their
 * own dialog.
 */
package com.sysabex.sdk.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.view.value.StringProvider;

/**
 * Base for the screen logics hosted by SysabexScreen; every screen is the same activity class,
 * told apart only by the int in the "activity_key" extra.
 */
public abstract class ActivityLogic {
	
	/**
	 * Screen keys carried in the activity_key extra; ActivityLogicFactory maps each one to a logic
	 * class, so a new key needs a matching case there.
	 */
	public static final int START = 1;
	public static final int USER = 2;
	public static final int POST_ISSUE = 3;
	public static final int EDIT_IMAGE = 4;
	public static final int REQUIREMENT = 5;
	public static final int REQUIREMENTS = 6;
	public static final int LOCK = 7;
	public static final int SPLASH_SCREEN = 8;
	public static final int INNER_LOCK = 9;
	public static final int ATTACHMENTS = 10;
	public static final int EDIT_TEXT = 11;
	
	protected SysabexScreen _activity;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the logic.
	 */
	protected Handler _handler = new Handler();
	protected ProgressDialog _progress;
	protected Storage _storage;
	
	protected ActivityLogic(SysabexScreen activity) {
		_activity = activity;
		
		_progress = new ProgressDialog(_activity);
		_progress.setCancelable(false);
		_progress.setMessage(StringProvider.loading());
		_storage = Storage.instance();
	}
	

	/**
	 * Relaunches SysabexScreen with the given key; the result comes back through this logic's
	 * onActivityResult.
	 */
	protected void startActivityForResult(int requestCode, int activityKey) {
		Intent intent = new Intent(_activity, SysabexScreen.class);
		intent.putExtra("activity_key", activityKey);
		_activity.startActivityForResult(intent, requestCode);
        // The enter animation slides in from the left, and 0 means the screen being left gets no
        // exit animation.
        _activity.overridePendingTransition(android.R.anim.slide_in_left, 0);
	}
	
	protected void startActivityForResult(Intent intent, int requestCode) {
        _activity.startActivityForResult(intent, requestCode);
        _activity.overridePendingTransition(android.R.anim.slide_in_left, 0);
    }

	
	protected void startActivity(int activityKey) {
		Intent intent = new Intent(_activity, SysabexScreen.class);
		intent.putExtra("activity_key", activityKey);
		_activity.startActivity(intent);
        _activity.overridePendingTransition(android.R.anim.slide_in_left, 0);
	}
	
	protected void startActivity(Intent intent) {
		_activity.startActivity(intent);
        _activity.overridePendingTransition(android.R.anim.slide_in_left, 0);
	}
	
	@SuppressWarnings({ "unchecked" })
	protected <T> T findViewById(int id) {
		return (T) _activity.findViewById(id);
	}
	
	public void destroy(){}
	public void onResume(){}
	public void onActivityResult(int requestCode, int resultCode, Intent data){}
	public abstract void onCreate(Bundle savedInstanceState);

    public boolean onBackPressed() {
        return true;
    }
}
