/*
 * Builds one list row for a requirement. A right-pointing arrow is centered vertically at the
 * right edge. A left-aligned column holds the title, the code and a bold priority label. The text
 * views are created once in the constructor, and the public setters only change their text and
 * color, so callers can refill the same row.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.DrawableProvider;
import com.sysabex.sdk.view.res.drawable.ImageProvider;

public class RequirementItem extends FrameLayout {

	private TextView _codeTxt;
	private TextView _titleTxt;
	private TextView _priorityTxt;

	/**
	 * Field initializers run after the super constructor, so getContext() is already set when the
	 * arrow bitmap is loaded.
	 */
	private Bitmap _arrow = ImageProvider.right(getContext());

	public RequirementItem(Context context) {
		super(context);
		init();
	}
	
	/**
	 * priority must not be null, since it is converted to upper case before being shown.
	 */
	public void setPriority(String priority, int color) {
		_priorityTxt.setText(priority.toUpperCase());
		_priorityTxt.setTextColor(color);
	}
	
	public void setTitle(String title) {
		_titleTxt.setText(title);
	}
	
	public void setCode(String code) {
		_codeTxt.setText(code);
	}

	private void init() {
		// The right padding is 30dp, wider than the others, to leave room for the arrow image.
		this.setPadding(dpiToPixel(20),
				dpiToPixel(10),
				dpiToPixel(30),
				dpiToPixel(10));

		ApiHelper.getInstance().setBackgroundDrawable(this,
				DrawableProvider.getUserItemBackground());
		// The arrow is added before the info column, so the column is drawn over it in the frame.
		addArrow();
		addRequirementInfo();
	}

	private void addArrow() {
		ImageView imageView = new ImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(_arrow);

		addView(imageView);
	}

	private void addRequirementInfo() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		// The column spans the full width, so the 15dp right padding on the title and code keeps
		// their text from running to the column's edge.
		LayoutParams p = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.LEFT;
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(p);
		addView(linearLayout);
		
		_titleTxt = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		_titleTxt.setLayoutParams(params);
		_titleTxt.setTextColor(Color.rgb(142, 142, 142));
		_titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		_titleTxt.setEllipsize(TextUtils.TruncateAt.END);
		// Single line plus end ellipsizing truncates a long title with "…" instead of wrapping it.
		_titleTxt.setSingleLine(true);
		_titleTxt.setPadding(0, 0, dpiToPixel(15), 0);
		linearLayout.addView(_titleTxt);

		_codeTxt = new TextView(getContext());
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		_codeTxt.setLayoutParams(params);
		_codeTxt.setTextColor(Color.rgb(204, 204, 204));
		_codeTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		_codeTxt.setEllipsize(TextUtils.TruncateAt.END);
		_codeTxt.setEms(3);
		_codeTxt.setPadding(0, 0, dpiToPixel(15), 0);
		_codeTxt.setSingleLine(true);
		linearLayout.addView(_codeTxt);

		_priorityTxt = new TextView(getContext());
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		_priorityTxt.setLayoutParams(params);
		_priorityTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// The 15dp top padding separates the priority label from the code line above it.
		_priorityTxt.setPadding(0, dpiToPixel(15), 0, 0);
		_priorityTxt.setTypeface(null, Typeface.BOLD);
		linearLayout.addView(_priorityTxt);
	}

	private int dpiToPixel(int dpi) {
		return UIConverter.dpiToPixel(dpi, getContext());
	}

}
