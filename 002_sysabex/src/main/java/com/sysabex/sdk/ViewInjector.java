/*
 * Keeps a floating Label in the app's top-most window and turns its two taps into callbacks. A
 * Timer fires every 500 ms and posts setLabel to a Handler. setLabel hides the label in every
 * decor view, then shows or adds it only in the last one, unless it is locked, disposed or a
 * sign-in toast is showing. The first tap becomes onOpen. The second, if the screenshot check
 * allows it, hides and locks the label and asks ScreenshotProvider for a capture. When the file is
 * saved, the label comes back and the path goes on to the listener.
 */
package com.sysabex.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.sysabex.sdk.utility.ScreenshotProvider;
import com.sysabex.sdk.utility.ViewHelper;
import com.sysabex.sdk.view.Label;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

final class ViewInjector implements Label.IListener, ScreenshotProvider.IListener{

	private Label _label;
	private IUbertesterListener _listener;
	
	public void setListener(IUbertesterListener _listener) { this._listener = _listener; }
	

	private Timer _timer;
	
	/**
	 * Id used to find the label in each decor view, so a window that already holds one reuses it
	 * instead of getting a second.
	 */
	final int _sliderId = 10304;
	private boolean _isLocked;
	private Handler _handler;
	private ViewHelper _viewHelper;
	private boolean _takingScreenshot = false;
	private int _labelState = 0;
	ScreenshotProvider _screenshotProvider;
	private ICanScreenshotExecute _canScreenshotExecute;
	
	public void setCanScreenshotExecute(final ICanScreenshotExecute canScreenshotExecute) {
		this._canScreenshotExecute = canScreenshotExecute;
	}

	
	public ViewInjector(){
		// The Handler binds to the constructing thread's Looper, so the timer's posts and every
		// label change run on that thread.
		_handler = new Handler();
		_viewHelper = new ViewHelper();
		_screenshotProvider = new ScreenshotProvider(_handler, _viewHelper);
		_screenshotProvider.setListener(this);
		startTimer(500, 500);
	}
	
	public void startTimer(long delay, long period){
		_timer = new Timer();
		_timer.schedule(new TimerTask() {
			@Override
			public void run() {
				_handler.post(new Runnable() {
					@Override
					public void run() {
						setLabel();
					}
				});
			}
		}, delay, period);
	}
	
	public void setIsLocked(boolean isLocked){
		_isLocked = isLocked;
	}
	
	private void setLabel(){
		View[] views = _viewHelper.getWindowDecorViews();
		if(views == null || views.length == 0) return;
		ArrayList<View> decorViews = new ArrayList<View>();
		for (int i = 0; i < views.length; i++) {
			if(views[i] instanceof ViewGroup) decorViews.add(views[i]);
		}
		if(decorViews.size() == 0) return;
		ViewGroup resent = (ViewGroup) decorViews.get((decorViews.size()-1));
		
		for(int i = 0; i < decorViews.size(); i++){
			final View cview = decorViews.get(i).findViewById(_sliderId);
			if(cview == null) continue;
			
			cview.setVisibility(View.GONE);
		}	
		
		if(Sysabex.hasToast())
			return;
		
		// A disposed timer also keeps the label hidden, which is how the final setLabel call in
		// dispose leaves it gone.
		if(_isLocked || _timer == null){
			return;
		}
		_label= (Label) resent.findViewById(_sliderId);
		if(_label != null){
			_label.setVisibility(View.VISIBLE);
			_label.setState(_labelState);
			return;
		}
		_label = new Label(resent);
		_label.setListener(this);
		_label.setId(_sliderId);
		_label.setState(_labelState);
		resent.addView(_label);		
	}
	
	public void setLabelState(int state){
		_labelState = state;
	}
	
	public void dispose(){
		try{
			_timer.cancel();
			_timer = null;
			setLabel();
		}catch(Exception ex){}
	}
	
	@Override
	public void onLabelAClick() {
		// Taps are ignored while a capture is in progress.
		if(_listener == null || _takingScreenshot) return;
		_listener.onOpen();
	}

	@Override
	public void onLabelBClick() {
		if(_takingScreenshot) return;
		
		if(_canScreenshotExecute != null && !_canScreenshotExecute.canExecute(_label.getContext())) return;
		
		_takingScreenshot = true;
		if(_label != null) _label.setVisibility(View.GONE);
		setIsLocked(true);
		_screenshotProvider.takeScreenshot("screenshot" + System.currentTimeMillis(), 55);
	}

	@Override
	public void onScreenshotSaved(final String path) {
		// Without a label there is nothing to restore, so the callback is dropped.
		if(_label == null) return;
		
		_handler.post(new Runnable() {
			@Override
			public void run() {
				setIsLocked(false);
				_label.setVisibility(View.VISIBLE);
				if(_listener == null) return;
				_takingScreenshot = false;
				_listener.onScreenshot(path);
			}
		});
	} 
	
	public interface ICanScreenshotExecute {
		boolean canExecute(Context context);
	}
	
}
