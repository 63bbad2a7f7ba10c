/*
 * Builds a dark header bar as a FrameLayout: a centred logo image with a hidden text label stacked
 * on it, a back button at the left, and at the right a holder where a user image covers a hidden
 * coloured button. Public setters swap the logo for text, or the user image for the button, by
 * toggling visibility. The user image can be replaced by a bitmap downloaded on a worker thread
 * and posted back through a handler, and the last downloaded bitmap is kept in a static field
 * shared by every header.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.common.utils.DeviceInfo;
import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.ImageDownloader;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.BackButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;

public class HeaderControl extends FrameLayout {
	
	/**
	 * Created when the header is constructed, so it posts to that thread's looper; build the
	 * header on the UI thread so downloaded icons are applied there.
	 */
	Handler _handler = new Handler();
	
	private ImageView _logoImg;	
	private ImageView _userImg;
	private Button _alternativeUserImgBtn;
	private TextView _textLogo;
	
	/**
	 * Static, so an icon downloaded by one header is shown at once by any header that later calls
	 * setUserIcon, before its own download finishes.
	 */
	private static Bitmap _userIcon; 
	
	public HeaderControl(Context context) {
		super(context);
		
		init();
	}
	
	private void init() {		
		setBackgroundColor(Color.rgb(51, 51, 51));
		// 10dp left and right; the same value is reused as the vertical padding of the button
		// holder.
		int padding = dpiToPixel(10);
		setPadding(padding, 0, padding, 0);
		
		_logoImg = new ImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		_logoImg.setLayoutParams(params);
		
		
		Bitmap img = ImageProvider.logo(getContext());
		_logoImg.setImageBitmap(img);
		
		addView(_logoImg);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		
		_textLogo = new TextView(getContext());
		_textLogo.setVisibility(View.INVISIBLE);
		_textLogo.setTextColor(Color.WHITE);
		_textLogo.setTextSize(24);
		_textLogo.setLayoutParams(params);
		
		addView(_textLogo);
		
		
		// The holder is a FrameLayout, so the button and user image added to it overlap; the image
		// is added last and covers the button until setAlternativeLogoByButton hides it.
		FrameLayout holderBtn = new FrameLayout(getContext());		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;		
		holderBtn.setLayoutParams(params);
		holderBtn.setPadding(0, padding, 0, padding);		
		addView(holderBtn);
			
				
		_userImg = new ImageView(getContext());
		int userImgSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
				DeviceInfo.getMetric(getContext()));
		params = new LayoutParams(userImgSize, userImgSize);
		params.gravity = Gravity.RIGHT;		
		_userImg.setLayoutParams(params);		
		_userImg.setImageBitmap(ImageProvider.user(getContext()));		
		_userImg.setBackgroundColor(Color.rgb(51, 51, 51));
		_userImg.setId(ID.UserImg);
		
		_alternativeUserImgBtn = new Button(getContext());
		_alternativeUserImgBtn.setLayoutParams( new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				userImgSize));
		_alternativeUserImgBtn.setPadding(20, 0, 20, 0);
		_alternativeUserImgBtn.setTextColor(Color.WHITE);
		_alternativeUserImgBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		
		ApiHelper.getInstance().setBackgroundDrawable( _alternativeUserImgBtn,
				new ButtonDrawable(Color.rgb(34, 144, 195), Color.rgb(11, 104, 147)));
		_alternativeUserImgBtn.setVisibility(View.INVISIBLE);
		
		holderBtn.addView(_alternativeUserImgBtn);
		holderBtn.addView(_userImg);
		
		// Added last, so the back button is drawn above the earlier children; it is 40dp square,
		// at the left edge and vertically centred.
		addBackButton(dpiToPixel(40));
	}
	
	public void setAlternativeLogoByButton(OnClickListener l, String text) {
		_userImg.setVisibility(View.INVISIBLE);
		_alternativeUserImgBtn.setVisibility(View.VISIBLE);
		
		_alternativeUserImgBtn.setOnClickListener(l);
		_alternativeUserImgBtn.setText(text);		
	}
	
	public void setAlternativeLogoByText(String text) {
		_logoImg.setVisibility(View.INVISIBLE);		
		_textLogo.setText(text);
		_textLogo.setVisibility(View.VISIBLE);
	}	
	
	private void addBackButton(int size) {
		Button backButton = new Button(getContext());		
		LayoutParams params = new LayoutParams(size, size);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; 
		backButton.setLayoutParams(params);
		backButton.setId(ID.TopBackBtn);
		
		ApiHelper.getInstance().setBackgroundDrawable(backButton, new BackButtonDrawable(getContext()));
		
		addView(backButton);
	}
	
	public void setUserIconVisibility(int visibility) {
		setViewVisibility(6, visibility);
	}
	
	public void setBackButtonVisibility(int visibility) {
		setViewVisibility(38, visibility);
	}
	
	private void setViewVisibility(int id, int visibility) {
		View view = findViewById(id);		
		if(view == null) return;		
		view.setVisibility(visibility);
	}	
	
	/**
	 * Shows the cached icon first if one exists, then downloads the URL on a new thread; a null
	 * result leaves the current image, otherwise the post updates both the static cache and the
	 * view. Each call starts its own thread, so overlapping calls can finish in any order and the
	 * last to finish wins.
	 */
	public void setUserIcon(final String url) {
		if(_userIcon != null) setUserView(_userIcon);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap icon = ImageDownloader.loadBitmapFromUrl(url);
				if(icon == null) return;
			
				_handler.post(new Runnable() {
					@Override
					public void run() {
						_userIcon = icon;
						setUserView(icon);						
					}
				});
			}
		}).start();
	}
	 
	/**
	 * Ignored when the bitmap is null or no child with ID.UserImg exists.
	 */
	public void setUserView(Bitmap img) {
		ImageView userImg = (ImageView)findViewById(ID.UserImg);
		if(img == null || userImg == null) return;		
		userImg.setImageBitmap(img);
	}
	
	private int dpiToPixel(int dpi) {
		return UIConverter.dpiToPixel(dpi, getContext());
	}	
}
