/*
 * Builds a full-screen white splash layout: a header with the back button and user icon made
 * invisible (so they still take their space), followed by a logo image centred in the remaining
 * height.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysabex.sdk.view.res.drawable.ImageProvider;

public class SplashControl extends LinearLayout {

	public SplashControl(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);
		addHeader();
		addImage();
	}

	private void addHeader() {
		HeaderControl headerView = new HeaderControl(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(lp);
		// INVISIBLE rather than GONE keeps the header's layout identical to the other screens.
		headerView.setBackButtonVisibility(View.INVISIBLE);
		headerView.setUserIconVisibility(View.INVISIBLE);
		this.addView(headerView);
	}
	
	private void addImage() {
		ImageView img = new ImageView(getContext());
		Bitmap bmp = ImageProvider.autorisationLogo(getContext());
		// Sized to the bitmap's own pixel width and height, with weight 1 so it takes the free
		// height below the header.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight(), 1);
		lp.gravity = Gravity.CENTER;
		img.setLayoutParams(lp);
		img.setImageBitmap(bmp);
		this.addView(img);
	}

}
