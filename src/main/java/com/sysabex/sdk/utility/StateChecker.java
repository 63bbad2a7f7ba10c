/*
 * Singleton that polls AppInfo.isAppInBackground on each UberTimer tick and tells one listener
 * when the foreground state changes. start must run first: it stores the context and timer,
 * registers the tick handler, records the current state and starts the timer. dispose unregisters
 * the handler and clears the timer and listener but keeps the context.
 */
package com.sysabex.sdk.utility;

import android.content.Context;

import com.sysabex.sdk.tools.AppInfo;

public class StateChecker {
	
	public interface IListener
	{
		void onStateChanged(boolean isForeground, long time);
	}
	
	private UberTimer _uberTimer;
	private Context _context;
	private IListener _listener;
	private boolean _isActive = false;
	
	private static StateChecker _instance = new StateChecker();
	public static StateChecker instance()
	{
		return _instance;
	}
	
	private StateChecker()
	{}
	
	public void start(Context context, UberTimer uberTimer)
	{
		_context = context;
		_uberTimer = uberTimer;
		_uberTimer.registerListener(_timerListener);
		_isActive = !AppInfo.isAppInBackground(_context);
		
		setTimer();
	}
	
	public static void dispose()
	{
		if(_instance._uberTimer != null)
			_instance._uberTimer.unRegisterListener(_instance._timerListener);

		_instance._uberTimer = null;
		_instance._listener = null;
	}
	
	public void setListener(IListener listener)
	{
		_listener = listener;
	}
	
	private void setTimer()
	{
		_uberTimer.startTimer(4000, 4000);
	}
	
	private UberTimer.IListener _timerListener =  new UberTimer.IListener()
	{
		@Override
		public void tick()
		{
			// Only a change since the last tick is reported, stamped in whole seconds since the
			// epoch; the timer is restarted after every tick, changed or not.
			boolean prevActive = _isActive;
			_isActive = !AppInfo.isAppInBackground(_context);
			
			if(_isActive != prevActive && _listener != null)
			{
				long time = System.currentTimeMillis() / 1000;
				_listener.onStateChanged(_isActive, time);
			}
			
			setTimer();
		}
	};
}
