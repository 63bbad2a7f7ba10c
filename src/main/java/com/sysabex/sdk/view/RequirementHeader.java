/*
 * Draws the summary block for one requirement in a frame. A bold priority label is pinned to the
 * top-right corner. A vertical column fills the whole frame and holds a fixed "test" caption, the
 * requirement code on one truncated line, and the title. Everything is built once in the
 * constructor from the given Requirement, and nothing updates it afterwards.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.DeviceInfo;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.view.value.StringProvider;

public class RequirementHeader extends FrameLayout {

	private Requirement _requirement;

	public RequirementHeader(Context context, Requirement requirement) {
		super(context);
		_requirement = requirement;

		// The priority label is added first, so the full-size data column, drawn later, lies over
		// it in the same frame.
		addPriority();
		addData();
	}

	private void addData() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		// MATCH_PARENT in both directions makes the column cover the whole frame, including the
		// area under the priority label.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		addView(linearLayout);
		
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView testCaseLbl = new TextView(getContext());
		testCaseLbl.setLayoutParams(lParams);
		testCaseLbl.setText(StringProvider.test());
		testCaseLbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		testCaseLbl.setTextColor(Color.rgb(188, 188, 188));
		linearLayout.addView(testCaseLbl);

		lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView codeLbl = new TextView(getContext());
		codeLbl.setLayoutParams(lParams);
		codeLbl.setText(_requirement.getCode());
		codeLbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		codeLbl.setTextColor(Color.rgb(141, 141, 141));
		// Ellipsizing at the end with single-line mode keeps a long code on one line ending in
		// "…".
		codeLbl.setEllipsize(TextUtils.TruncateAt.END);
		codeLbl.setEms(3);
		codeLbl.setSingleLine(true);
		linearLayout.addView(codeLbl);
		
		lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView titleLbl = new TextView(getContext());
		titleLbl.setLayoutParams(lParams);
		titleLbl.setText(_requirement.getTitle());
		titleLbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		titleLbl.setTextColor(Color.rgb(141, 141, 141));
		// The 10dp top padding separates the smaller title text from the large code above it.
		titleLbl.setPadding(0, dpiToPixel(10), 0, 0);
		linearLayout.addView(titleLbl);
	}

	private void addPriority() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		TextView priorityTxt = new TextView(getContext());
		// TOP | RIGHT pins the label to the frame's top-right corner, inside the padding the
		// parent sets.
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		priorityTxt.setLayoutParams(params);
		// The label comes from RequirementHelper: the stored priority name in capitals, or empty
		// when none matches. Its color comes from the fixed table there.
		priorityTxt.setText(RequirementHelper.getPriorText(_requirement.getPriority()).toUpperCase());
		priorityTxt.setTextColor(RequirementHelper.getPriorityColor(_requirement.getPriority()));
		priorityTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		priorityTxt.setTypeface(null, Typeface.BOLD);
		addView(priorityTxt);
	}
	
	/**
	 * Density scaling with truncation, as in RequirementControl; for example, 10dp at density 2.0
	 * gives 20px.
	 */
	private int dpiToPixel(int dpi) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpi, DeviceInfo.getMetric(getContext()));
	}
}
