/*
 * Shows a draggable overlay with two image buttons, _buttonOpenSysabex and _buttonTakeScreenShot,
 * and reports taps on them to an IListener as onLabelAClick and onLabelBClick. Background and icon
 * bitmaps are loaded once into static fields that every Label shares. The buttons are built only
 * once the parent has a height, either in the constructor or on a later setVisibility(VISIBLE). If
 * both big buttons fit below a top padding of one sixth of the parent's height, they are stacked
 * and can be dragged; otherwise small buttons sit left and right. setState swaps the icon inside
 * each button.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.ImageProvider;

public class Label extends FrameLayout implements View.OnTouchListener
{
	/**
	 * Values accepted by setState; any other value makes the state switches add nothing to either
	 * button.
	 */
	public static final int LOADING_STATE = 0;
	public static final int NORMAL_STATE = 1;
	public static final int DISABLED_STATE = 2;
	
	/**
	 * Static caches: each getter loads its bitmap from ImageProvider on first call, using that
	 * caller's context, and keeps it for every later Label.
	 */
	private static Bitmap _photoIconBg;
	private static Bitmap _utIconBg;
	private static Bitmap _photoIconBig;
	private static Bitmap _utIconBigBg;
	private static Bitmap _bigCameraBg;
	private static Bitmap _disabledUtIcon;
	private static Bitmap _disabledCameraIcon;
	private static Bitmap _utIcon;
	private static Bitmap _cameraIcon;
	
	private static Bitmap getUtIconBg(Context context)
	{
		if(_utIconBg == null)
		{
			_utIconBg = ImageProvider.sysabexIconBg(context);
		}
		return _utIconBg;
	}
	
	private static Bitmap getUtIconBigBg(Context context)
	{
		if(_utIconBigBg == null)
		{
			_utIconBigBg = ImageProvider.sysabexBigBtnBackground(context);
		}
		return _utIconBigBg;
	}
	
	private static Bitmap getDisabledIconBig(Context context)
	{
		if(_disabledUtIcon == null)
		{
			_disabledUtIcon = ImageProvider.logoDisableIcon(context);
		}
		return _disabledUtIcon;
	}
	
	private static Bitmap getDisabledCameraIcon(Context context)
	{
		if(_disabledCameraIcon == null)
		{
			_disabledCameraIcon = ImageProvider.disableCameraIcon(context);
		}
		return _disabledCameraIcon;
	}
	
	private static Bitmap getCameraIcon(Context context)
	{
		if(_cameraIcon == null)
		{
			_cameraIcon = ImageProvider.cameraIcon(context);
		}
		return _cameraIcon;
	}
	
	private static Bitmap getUtIcon(Context context)
	{
		if(_utIcon == null)
		{
			_utIcon = ImageProvider.btnLogoIcon(context);
		}
		return _utIcon;
	}
	
	private FrameLayout _buttonOpenSysabex;
	private FrameLayout _buttonTakeScreenShot;
	private View _parent;
	/**
	 * _x and _y hold the touch-down point in the touched button's coordinates. _deltaSum adds up
	 * vertical movement so a tap can be told from a drag.
	 */
	private int _padding = 5, _y, _x, _deltaSum;
	/**
	 * True when the stacked layout was chosen; moveX and moveY change nothing unless it is set.
	 */
	private boolean _isOneSide;
	private IListener _listener;
	/**
	 * -1 matches none of the state constants, so the first setState call always builds the icon.
	 */
	private int _currentState = -1;


	public interface IListener
	{
		public void onLabelAClick();
		public void onLabelBClick();
	}
	
	public Label(View parent)
	{
		super(parent.getContext());
		_parent = parent;
		
		init();
	}
	
	/**
	 * Both buttons are updated before _currentState changes, because setLblAState compares against
	 * the old value to decide whether to skip.
	 */
	public void setState(int state)
	{
		setLblAState(state);
		setLblBState(state);
		_currentState = state;
	}
	
	private void setLblAState(int state)
	{
		// Before setContent runs, the buttons are null and the call does nothing, although
		// setState still records the state.
		if(_buttonOpenSysabex == null)
		{
			return;
		}
		// Skips a rebuild only when the state is unchanged and the button already has an icon. The
		// child-count check means a state set before the buttons existed still fills a button
		// created later.
		if(_currentState == state && _buttonOpenSysabex.getChildCount() > 0)
		{
			return;
		}

		try
		{
			_buttonOpenSysabex.removeAllViews();
			LayoutParams params = null;
			switch(state)
			{
				// Loading State
				case LOADING_STATE:
					// A large progress spinner fills the button, inset by 10dp on every side.
					ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					int margin = dpiToPixel(10);
					params.setMargins(margin, margin, margin, margin);
					progressBar.setLayoutParams(params);
					_buttonOpenSysabex.addView(progressBar);
					break;
				// Normal state
				case NORMAL_STATE:
					ImageView normalStateImg = new ImageView(getContext());
					Bitmap normalStateBtm = getUtIcon(getContext());
					if(normalStateBtm != null)
					{
						params = new LayoutParams(normalStateBtm.getWidth(), normalStateBtm.getHeight());
					}
					else
					{
						params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					}
					params.gravity = Gravity.CENTER;
					normalStateImg.setLayoutParams(params);
					normalStateImg.setImageBitmap(normalStateBtm);
					_buttonOpenSysabex.addView(normalStateImg);
					break;
				// Disabled
				case DISABLED_STATE:
					ImageView disableStateImg = new ImageView(getContext());
					Bitmap disableStateBtm = getDisabledIconBig(getContext());
					params = new LayoutParams(disableStateBtm.getWidth(), disableStateBtm.getHeight());
					params.gravity = Gravity.CENTER;
					disableStateImg.setLayoutParams(params);
					disableStateImg.setImageBitmap(disableStateBtm);
					_buttonOpenSysabex.addView(disableStateImg);
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike setLblAState, this method has no same-state check and rebuilds the icon on every
	 * call.
	 */
	private void setLblBState(int state)
	{
		if(_buttonTakeScreenShot == null)
		{
			return;
		}
		
		try
		{
			LayoutParams params = null;
			_buttonTakeScreenShot.removeAllViews();
			switch(state)
			{
				// Loading State
				case LOADING_STATE:
					
				// Disable state
				case DISABLED_STATE:
					// LOADING_STATE falls through to here, so the camera button shows the disabled
					// camera icon both while loading and when disabled.
					ImageView disableStateImg = new ImageView(getContext());
					Bitmap disableStateBtm = getDisabledCameraIcon(getContext());
					params = new LayoutParams(disableStateBtm.getWidth(), disableStateBtm.getHeight());
					params.gravity = Gravity.CENTER;
					disableStateImg.setLayoutParams(params);
					disableStateImg.setImageBitmap(disableStateBtm);
					_buttonTakeScreenShot.addView(disableStateImg);
					break;
				// Normal state
				case NORMAL_STATE:
					ImageView normalStateImg = new ImageView(getContext());
					Bitmap normalStateBtm = getCameraIcon(getContext());
					if(normalStateBtm != null)
					{
						params = new LayoutParams(normalStateBtm.getWidth(), normalStateBtm.getHeight());
					}
					else
					{
						params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					}
					params.gravity = Gravity.CENTER;
					normalStateImg.setLayoutParams(params);
					normalStateImg.setImageBitmap(normalStateBtm);
					_buttonTakeScreenShot.addView(normalStateImg);
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static Bitmap getPhotoIconBg(Context context)
	{
		if(_photoIconBg == null)
		{
			_photoIconBg = ImageProvider.photoIconBg(context);
		}
		return _photoIconBg;
	}
	
	private static Bitmap getPhotoIconBig(Context context)
	{
		if(_photoIconBig == null)
		{
			_photoIconBig = ImageProvider.photoIconBig(context);
		}
		return _photoIconBig;
	}
	
	private static Bitmap getBigCameraBg(Context context)
	{
		if(_bigCameraBg == null)
		{
			_bigCameraBg = ImageProvider.cameraBigBg(context);
		}
		return _bigCameraBg;
	}
	
	private void init()
	{
		// Fills two static caches ahead of setContent.
		getPhotoIconBg(getContext());
		getUtIconBg(getContext());
		
		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		// A parent that has not been measured yet has height 0; content then waits until
		// setVisibility(VISIBLE) finds a positive height.
		if(_parent.getHeight() == 0)
		{
			return;
		}

		setContent();
	}
	
	private void setContent()
	{
		// The top padding is one sixth of the parent's height; for example, a 600px parent gives
		// 100px.
		_padding = _parent.getHeight() == 0 ? 0 : (_parent.getHeight()/6);
		setPadding(0, _padding, 0, 0);
		
		// Example: parent 600, padding 100, big background 200, big photo icon 150. Then 600 >
		// 450, so the stacked layout is used.
		_isOneSide = (_parent.getHeight() > (_padding + getUtIconBigBg(getContext()).getHeight() + getPhotoIconBig(getContext()).getHeight()));
		
		if(_isOneSide)
		{
			// The stacked buttons sit in one wrap-content column at this FrameLayout's padded
			// top-left, so changing the padding moves both buttons together.
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);
			addView(layout);
			
			_buttonOpenSysabex = createButton(new BitmapDrawable(getUtIconBigBg(getContext())), Gravity.CENTER);
			_buttonTakeScreenShot = createButton(new BitmapDrawable(getBigCameraBg(getContext())), Gravity.CENTER);
			
			layout.addView(_buttonOpenSysabex);
			layout.addView(_buttonTakeScreenShot);
		}
		else
		{
			// Otherwise both small buttons are direct children at the top padding, one pulled to
			// the left edge and one to the right by gravity.
			_buttonOpenSysabex = createButton(new BitmapDrawable(getUtIconBg(getContext())), Gravity.LEFT);
			_buttonTakeScreenShot = createButton(new BitmapDrawable(getPhotoIconBg(getContext())), Gravity.RIGHT);
			
			addView(_buttonOpenSysabex);
			addView(_buttonTakeScreenShot);
		}
		
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE)
		{
			// If content not set before - trying set again.
			if (_buttonOpenSysabex == null && _parent.getHeight() > 0)
			{
				setContent();
			}
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
	}
	
	/**
	 * The button takes the background bitmap's pixel size and the given gravity; this Label
	 * becomes its touch listener, so onTouch handles both taps and drags.
	 */
	private FrameLayout createButton(BitmapDrawable background, int gravity)
	{
		FrameLayout btn = new FrameLayout(getContext());
		btn.setLayoutParams(new LayoutParams(background.getBitmap().getWidth(), background.getBitmap().getHeight(), gravity));
		btn.setBackgroundDrawable(background);
		btn.setOnTouchListener(this);
		return btn;
	}
	
	public void setListener(IListener listener)
	{
		_listener = listener;
	}
	
	private int dpiToPixel(int value)
	{
		return UIConverter.dpiToPixel(value, getContext());
	}

	/**
	 * Returns true for every event so the touched button keeps receiving the whole gesture.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent me)
	{
		int action = me.getAction();
		
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// Coordinates are relative to the touched button. When the button moves with the
				// drag, later offsets from this point track the finger's movement since the
				// previous step, which is why _x and _y are not updated on move.
				_y = (int)me.getY();
				_x = (int)me.getX();
				_deltaSum = 0;
				break;
				
			case MotionEvent.ACTION_MOVE:
				int y = (int)me.getY();
				int x = (int)me.getX();
				
				int deltaY = y - _y;
				int deltaX = x - _x;
				// Only vertical movement counts toward the tap threshold. For example, three moves
				// of 2px each total 6, which is above 5, so no click is reported; a purely
				// horizontal drag still counts as a tap.
				_deltaSum += Math.abs(deltaY);
				
				moveY(deltaY);
				moveX(deltaX);
				break;
				
			case MotionEvent.ACTION_UP:
				if(_listener != null && _deltaSum <= 5)
				{
					if(_buttonOpenSysabex == view)
					{
						_listener.onLabelAClick();
					}
					else if(_buttonTakeScreenShot == view)
					{
						// onLabelBClick fires only while the state is NORMAL_STATE; a tap in any
						// other state is ignored.
						if ( _currentState == NORMAL_STATE )
							_listener.onLabelBClick();
					}
				}
				else
				{
					return true; 
				}
			default:
				break;
		}
		
		return true;
	}
	
	/**
	 * A new top padding is applied only if it is not negative and both stacked buttons still fit
	 * within the parent's height. Example: parent 600 with heights 200 and 150 accepts padding 240
	 * (total 590) and rejects 260 (total 610).
	 */
	private void moveY(int deltaY)
	{
		int newPadding = getPaddingTop() + deltaY;
		if(_isOneSide && newPadding >= 0 &&
				(newPadding + getUtIconBigBg(getContext()).getHeight() +
						getPhotoIconBig(getContext()).getHeight()) <= _parent.getHeight())
		{
			setPadding(getPaddingLeft(), getPaddingTop() + deltaY, 0, 0);
		}
	}
	
	/**
	 * A new left padding is applied only if it is not negative and the big background still fits
	 * within the parent's width; the right padding is always reset to 0.
	 */
	private void moveX(int deltaX)
	{
		int newPadding = getPaddingLeft() + deltaX;
		if(_isOneSide && newPadding >= 0 && ((newPadding + getUtIconBigBg(getContext()).getWidth()) <= _parent.getWidth()))
		{
			setPadding(newPadding, getPaddingTop(), 0, 0);
		}
	}
	
	OnTouchListener _lblOnTachListener = new OnTouchListener() 
	{
		public boolean onTouch(View v, MotionEvent event) 
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				_buttonOpenSysabex.setTag(false);
				_buttonTakeScreenShot.setTag(false);
				v.setTag(true);
			}
			return false;
		}
	};
	
	OnClickListener _lblOnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(_listener == null)
			{
				return;
			}
			if(_buttonOpenSysabex == v)
			{
				_listener.onLabelAClick();
			}
		}
	};
}
