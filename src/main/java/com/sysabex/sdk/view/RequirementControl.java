/*
 * Builds a vertical panel for one requirement. The constructor adds a header bar and a summary
 * block. setDetails then appends a scrolling description and expected-result area, plus a row of
 * buttons chosen by the requirement's current status. Each status button stores its target status
 * in its view tag, and a shared click listener passes that value to the registered
 * IStatusListener. While the requirement is in progress, an extra arrow button opens a
 * TestStatusDialog; the dialog's choice is either forwarded as a status change or turned into an
 * IContinueListener call.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysabex.common.utils.DeviceInfo;
import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.view.res.drawable.BitmapStatesButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.Colors;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class RequirementControl extends LinearLayout {

	public static interface IStatusListener {
		void onStatusChanged(int status);
	}

	public static interface IContinueListener {
		void onContinue();
	}

	/**
	 * Both listeners are optional and may stay null; every click handler checks them before
	 * calling, so a click with no listener does nothing.
	 */
	private IContinueListener _continueListener;
	private IStatusListener _statusListener;

	/**
	 * setDetails replaces this with the detailed copy, but the RequirementHeader built in the
	 * constructor keeps the object passed at construction.
	 */
	private Requirement _requirement;

	public RequirementControl(Context context, Requirement requirement) {
		super(context);
		_requirement = requirement;
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(255, 255, 255));

		// Order matters: the header bar goes first and the summary block second, so both stay
		// above the scroll area and button row that setDetails appends later.
		addHeader();
		addRequirementHeader();
	}

	public void setContinueListener(IContinueListener listener) {
		_continueListener = listener;
	}

	public void setStatusListener(IStatusListener listener) {
		_statusListener = listener;
	}

	/**
	 * A null argument is ignored, which leaves only the two header rows visible. Otherwise the
	 * detailed requirement replaces the stored one before its description and expected result are
	 * read.
	 */
	public void setDetails(Requirement detailedRequirement) {
		if (detailedRequirement == null) {
			return;
		}
		_requirement = detailedRequirement;

		ScrollView scrollView = new ScrollView(getContext());
		// A height of MATCH_PARENT with weight 1 makes the scroll view take the height left after
		// the header rows and the button row. This keeps the buttons, added after it, pinned at
		// the bottom.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		scrollView.setLayoutParams(params);
		// Fill-viewport stretches the short content to the full scroll height, so the white area
		// reaches the buttons.
		scrollView.setFillViewport(true);
		addView(scrollView);

		LinearLayout infoHolder = new LinearLayout(getContext());
		int padding = dpiToPixel(20);
		// The bottom padding is 0 so the text can scroll right up to the button row.
		infoHolder.setPadding(padding, padding, padding, 0);
		infoHolder.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(infoHolder);

		TextView descrTitle = createTitle(StringProvider.description()
				.toUpperCase());
		infoHolder.addView(descrTitle);
		TextView descrDetails = createDetails(_requirement.getDescription());
		infoHolder.addView(descrDetails);

		TextView expResTitle = createTitle(StringProvider.expectedResult());
		// Half the 20dp padding goes above and below. For example, at density 2.0 the padding is
		// 40px, giving 20px on each side of the title.
		expResTitle.setPadding(0, padding / 2, 0, padding / 2);
		infoHolder.addView(expResTitle);
		TextView expResDetails = createDetails(_requirement.getExpResult());
		infoHolder.addView(expResDetails);

		// Added after the scroll view, so the button row is the last child and sits below it.
		addStatusButtons();
	}

	// Status codes: 0 - not started, 1 - in progress, 2 - passed, 3 - failed
	private void addStatusButtons() {
		LinearLayout buttonsHolder = new LinearLayout(getContext());
		buttonsHolder.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonsHolder.setLayoutParams(params);

		addView(buttonsHolder);

		// PENDING gives one Start button that moves to IN_PROGRESS. IN_PROGRESS gives Failed,
		// Passed and the dialog arrow. SUCCESS and FAILED give one Restart button back to
		// IN_PROGRESS. Any other value leaves the row empty.
		switch (_requirement.getStatus()) {
		case Requirement.Status.PENDING:
			// WRAP_CONTENT width with weight 1 lets the weighted buttons split the row's spare
			// width equally; every status button is 63dp tall.
			Button btn = createStatusBtn(StringProvider.start(),
					LayoutParams.WRAP_CONTENT, dpiToPixel(63), 1,
					new ButtonDrawable(Color.rgb(34, 144, 195), Color.rgb(11,
							104, 147)), Requirement.Status.IN_PROGRESS);
			buttonsHolder.addView(btn);
			break;

		case Requirement.Status.IN_PROGRESS:
			btn = createStatusBtn(StringProvider.failed(),
					LayoutParams.WRAP_CONTENT, dpiToPixel(63), 1,
					new ButtonDrawable(Color.rgb(255, 142, 50), Color.rgb(216,
							118, 43)), Requirement.Status.FAILED);
			buttonsHolder.addView(btn);

			btn = createStatusBtn(StringProvider.passed(),
					LayoutParams.WRAP_CONTENT, dpiToPixel(63), 1,
					new ButtonDrawable(Color.rgb(113, 164, 7), Color.rgb(92,
							132, 6)), Requirement.Status.SUCCESS);
			buttonsHolder.addView(btn);

			// The arrow button has no weight, so it keeps its content width and the two weighted
			// buttons share the rest.
			btn = createCloseBtn();
			buttonsHolder.addView(btn);
			break;

		case Requirement.Status.SUCCESS:
		case Requirement.Status.FAILED:
			btn = createStatusBtn(StringProvider.restart(),
					LayoutParams.WRAP_CONTENT, dpiToPixel(63), 1,
					new ButtonDrawable(Color.rgb(34, 144, 195), Color.rgb(11,
							104, 147)), Requirement.Status.IN_PROGRESS);
			buttonsHolder.addView(btn);
			break;
		}
	}
	
	/**
	 * A weight of 0 or less leaves the layout default, so the button only takes its content width.
	 */
	private Button createStatusBtn(String text, int width, int height, int weight, Drawable background, int status) {
		Button button = new Button(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		if (weight > 0) {
			params.weight = weight;
		}
		// The Integer tag is the status this button moves to; _statusBtnListener reads it back
		// with an Integer cast.
		button.setTag(Integer.valueOf(status));
		button.setLayoutParams(params);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		ApiHelper.getInstance().setBackgroundDrawable(button, background);
		button.setOnClickListener(_statusBtnListener);
		return button;
	}

	private Button createCloseBtn() {
		Button button = new Button(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		button.setTag(Integer.valueOf(0));
		button.setLayoutParams(params);
		button.setTextColor(Color.rgb(141, 141, 141));
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		ApiHelper.getInstance().setBackgroundDrawable(button,
				new BitmapStatesButtonDrawable(ImageProvider.down(getContext()),
						null, null,
						Color.rgb(223, 223, 223),
						Color.rgb(170, 170, 170)));
		// The 25dp horizontal padding widens the arrow button around its down image; the height
		// comes from the row's MATCH_PARENT.
		int padding = dpiToPixel(25);
		button.setPadding(padding, 0, padding, 0);
		button.setOnClickListener(_popupBtnListener);
		return button;
	}

	private void addRequirementHeader() {
		// The summary block has a fixed height of 125dp, whatever the length of its code or title.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpiToPixel(125));
		RequirementHeader header = new RequirementHeader(getContext(), _requirement);
		header.setLayoutParams(params);
		header.setBackgroundColor(Colors.backgroundColor());
		int padding = dpiToPixel(20);
		header.setPadding(padding, padding, padding, 0);
		
		addView(header);
	}

	private void addHeader() {
		HeaderControl headerView = new HeaderControl(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(params);
		// The id lets setUserIcon find this view later without keeping a field for it.
		headerView.setId(ID.HeaderCntr);
		addView(headerView);
	}

	private TextView createTitle(String text) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(getContext());
		title.setLayoutParams(params);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		title.setTextColor(Color.rgb(188, 188, 188));
		title.setText(text);
		return title;
	}

	private TextView createDetails(String text) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView details = new TextView(getContext());
		details.setLayoutParams(params);
		details.setText(text);
		details.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		details.setTextColor(Color.rgb(141, 141, 141));
		return details;
	}

	/**
	 * Relies on the header bar that the constructor added under ID.HeaderCntr; the cast assumes
	 * that view is a HeaderControl.
	 */
	public void setUserIcon(String userIconUrl) {
		HeaderControl control = (HeaderControl) findViewById(ID.HeaderCntr);
		control.setUserIcon(userIconUrl);
	}
	
	/**
	 * Converts density-independent units to whole pixels; the cast truncates. For example, 63dp at
	 * density 1.5 gives 94.5, which becomes 94px.
	 */
	private int dpiToPixel(int dpi) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpi, DeviceInfo.getMetric(getContext()));
	}
	

	/**
	 * Shared by every status button; it forwards the tag set in createStatusBtn.
	 */
	View.OnClickListener _statusBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (_statusListener == null) {
				return;
			}
			
			_statusListener.onStatusChanged(((Integer)v.getTag()).intValue());
		}
	};
	
	
	/**
	 * Each click creates and shows a new dialog whose choice is routed through the listener below.
	 */
	View.OnClickListener _popupBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TestStatusDialog dialog = new TestStatusDialog(getContext());
			dialog.setStatusListener(new IStatusListener() {
				
				@Override
				public void onStatusChanged(int statusId) {
					
					// Choosing in-progress again for a requirement that is already in progress
					// means "keep going", so it goes to the continue listener. Every other choice
					// goes to the status listener, as does this one when no continue listener is
					// set.
					if (_requirement.getStatus() == Requirement.Status.IN_PROGRESS && statusId == Requirement.Status.IN_PROGRESS && _continueListener != null) {
						_continueListener.onContinue();
					} else if (_statusListener != null) {
						_statusListener.onStatusChanged(statusId);
					}
				}
			});
			
			dialog.show();
		}
	};
}
