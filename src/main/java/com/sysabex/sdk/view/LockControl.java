/*
 * Builds a full-screen lock panel in code, all in the constructor: a dark vertical column with a
 * logo, a lock image, a centred error message and two full-width buttons. The control sets no
 * click listeners itself. Callers fetch the buttons through the getters to wire their own actions,
 * and push error text in through setMessage.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.StringProvider;

public class LockControl extends LinearLayout {

	private TextView _errorTxt;
	private Button _reloadBtn;
	private Button _openUtBtn;
	
	public LockControl(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Replaces the text under the lock image, and returns without effect if the text view has not
	 * been created.
	 */
	public void setMessage(String message){
		if(_errorTxt == null){
			return;
		}
		_errorTxt.setText(message);
	}

	private void init() {
		setBackgroundColor(Color.rgb(51, 51, 51));
		setOrientation(VERTICAL);
		// Only the top is padded, which pushes the logo 55 dp down. Children stack in the order of
		// the addView calls below, so that order is the on-screen order from top to bottom.
		setPadding(0, dpiToPixel(55), 0, 0);
		
		addView(createImageView(ImageProvider.logo(getContext())));
		addView(createImageView(ImageProvider.lock(getContext())));
		
		_errorTxt = new TextView(getContext());
		_errorTxt.setTextColor(Color.WHITE);
		_errorTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		// Each createLayoutParams call returns a new object, so the 20 dp side margins set here
		// don't leak into the image views' params.
		LinearLayout.LayoutParams params = createLayoutParams();
		params.setMargins(dpiToPixel(20), 0, dpiToPixel(20), 0);
		_errorTxt.setLayoutParams(params);
		addView(_errorTxt);
		
		_openUtBtn = createBtn(StringProvider.openIdentity());
		addView(_openUtBtn);
		
		_reloadBtn = createBtn(StringProvider.tryAgain());
		addView(_reloadBtn);
	}
	
	private Button createBtn(String text){
		Button btn = new Button(getContext());
		btn.setText(text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = dpiToPixel(15);
		params.leftMargin = dpiToPixel(20);
		params.rightMargin= dpiToPixel(20);
		btn.setLayoutParams(params);
		// Both buttons share this styling, and the background is applied through ApiHelper with a
		// ButtonDrawable built from two colours.
		ApiHelper.getInstance().setBackgroundDrawable(btn, new ButtonDrawable(Color.rgb(34, 144, 195), Color.rgb(11, 104, 147)));
		btn.setTextColor(Color.WHITE);
		btn.setPadding(dpiToPixel(10), dpiToPixel(7), dpiToPixel(10), dpiToPixel(7));
		return btn;
	}
	
	public Button getReloadBtn(){
		return _reloadBtn;
	}
	
	public Button getOpenUtBtn(){
		return _openUtBtn;
	}
	
	private ImageView createImageView(Bitmap bitmap){
		ImageView imgView = new ImageView(getContext());
		LinearLayout.LayoutParams params = createLayoutParams();
		int margin = dpiToPixel(20);
		params.setMargins(0, margin, 0, margin);
		imgView.setLayoutParams(params);
		imgView.setImageBitmap(bitmap);
		return imgView;
	}
	
	private LayoutParams createLayoutParams(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		return params;
	}
	
	/**
	 * Converts dp to pixels through UIConverter with this view's context; every size in this class
	 * goes through it.
	 */
	private int dpiToPixel(int dpi){
		return UIConverter.dpiToPixel(dpi, getContext());
	}
}
