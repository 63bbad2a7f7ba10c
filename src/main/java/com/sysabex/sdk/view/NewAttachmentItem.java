/*
 * Builds a white strip offering two image sources, pick from the library and take a screenshot,
 * between two thin grey divider lines. Each source is a bitmap button above a grey caption. The
 * buttons get ids from ID when they are created, and the public listener setters later find them
 * by those ids, so callers attach actions after construction. Equal-weight spacer views on both
 * sides centre the button row.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.BitmapButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ColorData;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class NewAttachmentItem extends FrameLayout{

	public NewAttachmentItem(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackgroundColor(Color.WHITE);
		LinearLayout layout = new LinearLayout(getContext());
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(params);
		
		addView(layout);
		// Children stack as top divider, button row, then bottom divider.
		layout.addView(createLine());
		
		LinearLayout layoutBtns = new LinearLayout(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layoutBtns.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtns.setLayoutParams(lParams);
		layoutBtns.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(layoutBtns);
		
		// Spacers before and after the buttons each take weight 1, so leftover width is split
		// equally and the two columns sit centred. For example, if the columns use 300 px of a 500
		// px row, each spacer gets 100 px.
		layoutBtns.addView(createEmptyView());
		
		addButtons(layoutBtns);
		
		layoutBtns.addView(createEmptyView());
		
		layout.addView(createLine());
	}

	private void addButtons(LinearLayout layout) {
		
		layout.addView(createColumn(ImageProvider.gallery(getContext()), StringProvider.fromLibrary(), ID.LibraryBtn));
		layout.addView(createColumn(ImageProvider.screenshot(getContext()), StringProvider.takeScreenshot(), ID.ScreenshotBtn));
	}

	private LinearLayout createColumn(Bitmap bitmap, String text, int id) {
		LinearLayout lay = new LinearLayout(getContext());
		// The fixed 105 dp width keeps both columns the same size whatever their captions say.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpiToPixel(105), LayoutParams.WRAP_CONTENT);
		lay.setLayoutParams(params);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setGravity(Gravity.CENTER_HORIZONTAL);
		lay.addView(createButton(bitmap, id));
		lay.addView(createTextView(text));
		return lay;
	}

	private TextView createTextView(String text) {
		TextView txt = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, dpiToPixel(10));
		txt.setLayoutParams(params);
		txt.setText(text);
		txt.setTextColor(Color.rgb(141, 141, 141));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		return txt;
	}

	private Button createButton(Bitmap bitmap, int id) {
		Button btn = new Button(getContext());
		// The button takes the bitmap's own pixel width and height, so the bitmap must be
		// non-null.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		params.setMargins(0, dpiToPixel(20), 0, dpiToPixel(10));
		btn.setLayoutParams(params);
		// setClickListener later finds the button by this id.
		btn.setId(id);
		btn.setBackgroundDrawable(new BitmapButtonDrawable(bitmap, new ColorData(76, 114, 39)));
		return btn;
	}

	public void setTakeScreenshootListener(OnClickListener listener){
		setClickListener(ID.ScreenshotBtn, listener);
	}
	
	public void setOpenLibraryListener(OnClickListener listener){
		setClickListener(ID.LibraryBtn, listener);
	}
	
	/**
	 * Searches this view and its descendants by id, and drops the listener silently if nothing
	 * matches. A null listener is passed on and clears any previous one.
	 */
	private void setClickListener(int id, OnClickListener listener){
		Button btn = (Button) findViewById(id);
		if(btn == null){
			return;
		}
		btn.setOnClickListener(listener);
	}

	private View createLine(){
		View line = new View(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpiToPixel(2));
		line.setLayoutParams(lParams);
		line.setBackgroundColor(Color.rgb(228, 228, 228));
		return line;
	}
	
	private View createEmptyView() {
		View view = new View(getContext());
		// Height of 1 px and no background: these views only take up spare width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.weight = 1;
		view.setLayoutParams(params);
		return view;
	}
	
	private int dpiToPixel(int dpi){
		return UIConverter.dpiToPixel(dpi, getContext());
	}
}
