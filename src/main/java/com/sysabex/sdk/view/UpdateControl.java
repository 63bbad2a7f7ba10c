/*
 * Lays out a dark vertical update prompt: a logo and an update image, a two-line centered message,
 * and a row with update and cancel buttons. init builds everything in the constructor and keeps
 * both buttons in fields, so the two listener setters can attach click handlers afterwards. Every
 * child is centered horizontally through createLayoutParams.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.StringProvider;

public class UpdateControl extends LinearLayout 
{

	private Button _updateBtn;
	private Button _cancelBtn;

	public UpdateControl(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Replaces the cancel button's click handler, and passing null removes it.
	 */
	public void setCancelListener(View.OnClickListener listener){
		
		if(_cancelBtn == null)
			return;
			
		_cancelBtn.setOnClickListener(listener);
	}
	
	public void setUpdateListener(View.OnClickListener listener){

		if(_updateBtn == null)
			return;
			
		_updateBtn.setOnClickListener(listener);
	}
	
	/**
	 * The layout starts with 55dp of top padding. Each image gets 20dp above and below, the text
	 * 20dp on each side, and the button row 20dp above it.
	 */
	private void init(){		
		setBackgroundColor(Color.rgb(51, 51, 51));
		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, dpiToPixel(55), 0, 0);
		
		addView(createImageView(ImageProvider.logo(getContext())));
		addView(createImageView(ImageProvider.update(getContext())));
		
		TextView txt = new TextView(getContext());
		txt.setTextColor(Color.WHITE);
	
		LayoutParams params = createLayoutParams();
		params.setMargins(dpiToPixel(20), 0, dpiToPixel(20), 0);
		txt.setLayoutParams(params);
		txt.setText(StringProvider.updateIsAvailabe() + "\n" + StringProvider.doYouWandUpdateApp());
		txt.setGravity(Gravity.CENTER_HORIZONTAL);
		
		addView(txt);
		
		LinearLayout btnHolder = new LinearLayout(getContext());
		params = createLayoutParams();
		params.topMargin = dpiToPixel(20);
		btnHolder.setLayoutParams(params);
		btnHolder.setOrientation(LinearLayout.HORIZONTAL);
		addView(btnHolder);
				
		// Update is added before cancel, so it sits on the left of the horizontal row.
		_updateBtn = createButton(StringProvider.update());
		
		btnHolder.addView(_updateBtn);
		_cancelBtn = createButton(StringProvider.cancel());
		btnHolder.addView(_cancelBtn);
	}
	
	private Button createButton(String text){
		Button btn = new Button(getContext());
	
		btn.setText(text);
		
		LayoutParams params = createLayoutParams();
		params.setMargins(dpiToPixel(5), 0, dpiToPixel(5), 0);
		btn.setLayoutParams(params);
		// Each button gets its own ButtonDrawable instance, because a drawable keeps its bounds
		// and state for the one view that uses it.
		btn.setBackgroundDrawable(new ButtonDrawable(Color.rgb(223, 223, 223), Color.rgb(200, 200, 200)));
		btn.setTextColor(Color.rgb(141, 141, 141));
		
		return btn;
	}
	
	private ImageView createImageView(Bitmap bitmap){
		
		ImageView imgView = new ImageView(getContext());
		LayoutParams params = createLayoutParams();
		int margin = dpiToPixel(20); 
		params.setMargins(0, margin, 0, margin);
		imgView.setLayoutParams(params);
		imgView.setImageBitmap(bitmap);
		return imgView;
	}
	
	/**
	 * Returns a new params object on each call, because callers change its margins and a shared
	 * object would move other views too.
	 */
	private LayoutParams createLayoutParams(){
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		return params;
	}
	
	private int dpiToPixel(int dpi){	
		return UIConverter.dpiToPixel(dpi, getContext());
	}
}
