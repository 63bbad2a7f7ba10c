/*
 * Builds a full-screen vertical view in code with a lock image, a logo, a message and one action
 * button. Images load from class-loader resources chosen by screen density, and sizes are given in
 * dp and converted to pixels. The view takes focus so it can pass the back key to an optional
 * listener, and the button runs the Runnable given to the constructor.
 */
package com.sysabex.sdk.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.DeviceInfo;

import java.io.InputStream;

public class LockScreen extends LinearLayout {

	public static interface OnBackPressed {
		public void onBackPressed();
	}

	private String mText;
	private String mButtonText;
	private Runnable mCallback;
	private String mFolder;
	private OnBackPressed mListener;

	public LockScreen(Context context, String text, String buttonText, Runnable buttonPress) {
		super(context);

		mText = text;
		mButtonText = buttonText;
		mCallback = buttonPress;

		setupContentView();
	}

	public void setListener(OnBackPressed listener) {
		mListener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when a listener is set; otherwise the event falls through to
		// normal LinearLayout handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mListener != null) {
			mListener.onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void setupContentView() {

		initContentLayout();

		// Key events go to the focused view, so without these calls the back key would not reach
		// onKeyDown or the listener.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		// Children are added in display order from top to bottom: lock image, logo, message, then
		// button.
		addImage("lock.png");
		addImage("logo.png");
		addErrorText();
		addButton();
	}

	private void initContentLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setPadding(0, dpiToPixel(55), 0, 0);
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(51, 51, 51));
	}

	private void addImage(String imageName) {
		ImageView imgView = new ImageView(getContext());
		imgView.setImageBitmap(getBitmap(imageName));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);

		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(0, dpiToPixel(20), 0, dpiToPixel(20));
		imgView.setLayoutParams(lp);

		addView(imgView);
	}

	private void addErrorText() {
		TextView errorTxt = new TextView(getContext());
		errorTxt.setText(mText);
		errorTxt.setTextColor(Color.WHITE);
		errorTxt.setGravity(Gravity.LEFT);

		LinearLayout.LayoutParams lp = createLayoutParams();
		lp.setMargins(dpiToPixel(20), 0, dpiToPixel(20), 0);
		errorTxt.setLayoutParams(lp);

		addView(errorTxt);
	}

	private void addButton() {
		Button btn = new Button(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
		);

		lp.topMargin = dpiToPixel(15);
		lp.leftMargin = dpiToPixel(20);
		lp.rightMargin = dpiToPixel(20);

		btn.setLayoutParams(lp);
		// The blue enabled background and darker blue pressed background come from
		// ButtonDrawable's state list.
		btn.setBackgroundDrawable(new ButtonDrawable(Color.rgb(34, 144, 195), Color.rgb(11, 104, 147)));
		btn.setTextColor(Color.WHITE);
		btn.setPadding(dpiToPixel(10), dpiToPixel(7), dpiToPixel(10), dpiToPixel(7));
		btn.setText(mButtonText);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.run();
			}
		});

		addView(btn);
	}

	private LinearLayout.LayoutParams createLayoutParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.CENTER_HORIZONTAL;

		return lp;
	}

	private Bitmap getBitmap(String bitmap_name_ext) {

		// Loads through the class loader of the context's class, so the images must be plain
		// resources at paths such as utres/high/lock.png, not Android drawables.
		InputStream resource = getContext().getClass().getClassLoader()
				.getResourceAsStream(folder(getContext()) + bitmap_name_ext);

		return BitmapFactory.decodeStream(resource);
	}

	private String folder(Context context) {
		// The folder is computed once per view and cached in mFolder.
		if (mFolder != null) {
			return mFolder;
		}

		mFolder = "utres/";
		DisplayMetrics metric = DeviceInfo.getMetric(context);

		switch (metric.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				mFolder += "low/";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				mFolder += "medium/";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				mFolder += "high/";
				break;
			// Any density other than low, medium and high, such as 320 dpi, uses the ultra folder.
			default:
				mFolder += "ultra/";
				break;
		}

		return mFolder;
	}

	private int dpiToPixel(float dps) {
		DisplayMetrics metric = DeviceInfo.getMetric(getContext());
		// Converts density-independent pixels using the display density. At a density of 2.0,
		// dpiToPixel(55) gives 110, and the int cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, metric);
	}
}
