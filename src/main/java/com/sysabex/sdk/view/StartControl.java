/*
 * Builds a full-screen vertical panel in code from four parts: a header, a project block with
 * organization, revision name, image and revision code, a stretching requirement area with a right
 * arrow, and a bottom post-issue button. The public setters fill those views later by finding them
 * through ids assigned while building. The requirement area switches between a summary of a given
 * Requirement and a prompt with a choose button, and both send clicks to the listener given
 * through setRequirementListener. Every dp size passes through dpiToPixel, which scales it by the
 * display density.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.DeviceInfo;
import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.res.drawable.DrawableProvider;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.Colors;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class StartControl extends LinearLayout 
{

	public StartControl(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Children are added in this order, which is their top-to-bottom order on screen. The
	 * requirement holder takes the leftover height, so the footer, added last, ends at the bottom.
	 */
	private void init(){
		LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(params);
		addHeader();
		addProjectInfo();
		addRequirementInfo();
		addFooter();
	}
	
	private void addHeader(){
		HeaderControl headerView = new HeaderControl(this.getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(params);
		// The id lets setUserIcon find this header again, since no field keeps it.
		headerView.setId(ID.HeaderCntr);
		addView(headerView);
	}
	
	private void addProjectInfo(){
		
		LinearLayout layout = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Colors.backgroundColor());
		layout.setOrientation(LinearLayout.VERTICAL);
		
		// 20dp is, for example, 40px at density 2. The white revision box below uses half of this
		// value as its padding.
		int padding = dpiToPixel(20);
		layout.setPadding(padding, padding, padding, padding);
				
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A FrameLayout stacks its children, so the text column and the 40dp image share one row.
		// The column spans the full width and the image is placed at the right edge on top of it.
		FrameLayout subLayout = new FrameLayout(getContext());
		subLayout.setLayoutParams(params);
		
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.LEFT;
								
		LinearLayout leftSubLayout = new LinearLayout(getContext());
		leftSubLayout.setOrientation(LinearLayout.VERTICAL);
		leftSubLayout.setLayoutParams(frameParams);
		leftSubLayout.setPadding(0, 0, 0, padding);
		subLayout.addView(leftSubLayout);
		
		TextView orgNameTxt = new TextView(this.getContext());

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orgNameTxt.setLayoutParams(params);
	
		orgNameTxt.setPadding(0, 0, 0, 0);
		orgNameTxt.setTextColor(Color.rgb(204, 204, 204));
		orgNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		orgNameTxt.setId(ID.OrgName);
		
		TextView projectNameTxt = new TextView(getContext());
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		projectNameTxt.setLayoutParams(params);
		// Without font padding, the bold title sits tight under the organization line.
		projectNameTxt.setIncludeFontPadding(false);
		projectNameTxt.setTextColor(Color.BLACK);
		projectNameTxt.setTypeface(Typeface.DEFAULT_BOLD);
		projectNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		projectNameTxt.setId(ID.RevisionName);
				
		leftSubLayout.addView(orgNameTxt);
		leftSubLayout.addView(projectNameTxt);
		
		ImageView projectView = new ImageView(getContext());			
		frameParams = new FrameLayout.LayoutParams(dpiToPixel(40), dpiToPixel(40));
		frameParams.gravity = Gravity.RIGHT;
		projectView.setId(ID.RevisionImg);
		projectView.setLayoutParams(frameParams);
		
		subLayout.addView(projectView);
		
		layout.addView(subLayout);
		LinearLayout revisionLayout = new LinearLayout(getContext());
		
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		revisionLayout.setLayoutParams(params);
		revisionLayout.setOrientation(LinearLayout.VERTICAL);
		revisionLayout.setBackgroundColor(Color.WHITE);
		revisionLayout.setPadding(padding/2, padding/2, padding/2, padding/2);
		
		TextView revisionTxt = new TextView(getContext());
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The negative bottom margin pulls the revision code up by 3dp, so the label and the code
		// read as one pair.
		params.setMargins(0, 0, 0, -dpiToPixel(3));
		revisionTxt.setLayoutParams(params);
		revisionTxt.setPadding(0, 0, 0, 0);
		revisionTxt.setTextColor(Color.rgb(204, 204, 204));
		revisionTxt.setText(StringProvider.revision());
		revisionTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		
		revisionLayout.addView(revisionTxt);
		
		TextView revisionCodeTxt = new TextView(getContext());		
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		revisionCodeTxt.setLayoutParams(params);
		revisionCodeTxt.setTextColor(Color.rgb(34, 144, 195));
		revisionCodeTxt.setId(ID.RevisionCode);
		revisionCodeTxt.setIncludeFontPadding(false);
		revisionCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		
		revisionLayout.addView(revisionCodeTxt);
		layout.addView(revisionLayout);
		addView(layout);
	}
	
	/**
	 * _requirementHolder is the weighted frame. _requirementLayout inside it holds whatever the
	 * requirement area shows right now, and it is emptied before each refill.
	 */
	private FrameLayout _requirementHolder;
	private LinearLayout _requirementLayout;
	
	private View.OnClickListener _requirementListener;
	private Requirement _requirement;
	private ImageView _arrow;
	
	private void addRequirementInfo(){
		
		_requirementHolder = new FrameLayout(this.getContext());			
		// Weight 1 on a WRAP_CONTENT height gives this holder all the vertical space the other
		// children leave, because it is the only weighted child.
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		_requirementHolder.setLayoutParams(params);
				
		_requirementLayout = new LinearLayout(this.getContext());
		
		addView(_requirementHolder);	
		
		// The third argument is a gravity, and the next line replaces it with TOP.
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);
		fParams.gravity = Gravity.TOP;
		_requirementLayout.setLayoutParams(fParams);
		_requirementLayout.setOrientation(LinearLayout.VERTICAL);
		_requirementLayout.setBackgroundColor(Color.WHITE);
		
		int padding = dpiToPixel(10);
		_requirementLayout.setPadding(padding*2, padding, padding*2, padding);
		_requirementHolder.addView(_requirementLayout);
		
		// The arrow is drawn over the right side of the requirement layout, 20dp in from the edge.
		// It is visible from creation until clearRequerement hides it.
		_arrow = new ImageView(getContext());
		_arrow.setImageBitmap(ImageProvider.right(getContext()));
		
		fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		_arrow.setLayoutParams(fParams);
		_arrow.setPadding(0,0,padding*2,0);
		
		_requirementHolder.addView(_arrow);
	}
	
	/**
	 * Replaces the area's content with a RequirementHeader for the given requirement and makes the
	 * whole area clickable. The listener attached is the one stored at this moment, so call
	 * setRequirementListener first. A listener set later reaches this area only after
	 * setRequirement runs again.
	 */
	public void setRequirement(Requirement requerement){		
		_requirementLayout.removeAllViews();	
		_requirement = requerement;
		
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
   		RequirementHeader reqHeader = new RequirementHeader(getContext(), requerement);
   		reqHeader.setLayoutParams(params);
   		
   		_requirementLayout.setOnClickListener(_requirementListener);   		
   		_requirementLayout.addView(reqHeader);
   		_arrow.setVisibility(View.VISIBLE);
	}
	
	public Requirement getRequirement(){
		return _requirement;
	}
	
	/**
	 * Drops the stored requirement and the area's click handler, shows the prompt text and choose
	 * button in their place, and hides the arrow. Repeated calls rebuild one prompt each time,
	 * since removeAllViews runs first.
	 */
	public void clearRequerement(){
		_requirement = null;
		_requirementLayout.removeAllViews();
		_requirementLayout.setOnClickListener(null);
		setChooseRequirementButton();
		_arrow.setVisibility(View.GONE);
	}
	
	/**
	 * Only stores the listener. The choose button reads it at click time, while setRequirement
	 * copies it onto the area when called.
	 */
	public void setRequirementListener(View.OnClickListener listener){
		_requirementListener = listener;
	}
	
	/**
	 * The choose button uses this indirection. It reads _requirementListener on each click and
	 * does nothing while none is set.
	 */
	View.OnClickListener _requirementClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		
			if(_requirementListener != null)
				_requirementListener.onClick(v);
		}
	};
	
	/**
	 * Builds the empty-state content: a grey caption and a full-width grey button with a darker
	 * bottom border. The button reports through _requirementClickListener.
	 */
	private void setChooseRequirementButton(){
		
		TextView reqTxt = new TextView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		reqTxt.setLayoutParams(params);
		int padding = dpiToPixel(10);
		reqTxt.setPadding(0, 0, 0, padding);
		reqTxt.setTextColor(Color.rgb(204, 204, 204));
		reqTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		reqTxt.setText(StringProvider.test());
		_requirementLayout.addView(reqTxt);
		
		Button btn = new Button(getContext());
		
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btn.setLayoutParams(params);
		padding = dpiToPixel(8);
		btn.setPadding(0, padding, 0, padding);
		btn.setText(StringProvider.chooseTest());
		ButtonDrawable btnBackground = new ButtonDrawable(Color.rgb(223, 223, 223), Color.rgb(170, 170, 170));
		btnBackground.setBottomBorder(Color.rgb(186, 186, 186));
		ApiHelper.getInstance().setBackgroundDrawable(btn, btnBackground);
		btn.setTextColor(Color.rgb(141, 141, 141));
		
		btn.setOnClickListener(_requirementClickListener);
		
		
		_requirementLayout.addView(btn);
	}
	
	/**
	 * Builds a 63dp full-width button. No field keeps it, so its id is the way to reach it.
	 */
	private void addFooter(){
		Button button = new Button(this.getContext());
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpiToPixel(63));
		button.setLayoutParams(params);
		button.setText(StringProvider.postIssue());
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		button.setId(ID.PostIssueBtn);
		ApiHelper.getInstance().setBackgroundDrawable(button, DrawableProvider.getPostIssueBtn());
		addView(button);
	}
	
	/**
	 * The header is found by the id set in addHeader, and the URL is handed to it unchanged.
	 */
	public void setUserIcon(String userIconUrl){
		HeaderControl control = (HeaderControl) findViewById(ID.HeaderCntr);
		control.setUserIcon(userIconUrl);	
	}
	
	/**
	 * This setter and the revision setters below only replace the content of views made in
	 * addProjectInfo, which they find by their ids.
	 */
	public void setOrganizationTitle(String title){
		TextView orgTxt = (TextView)findViewById(ID.OrgName);
		orgTxt.setText(title);
	}
	
	public void setRevTitle(String title){
		TextView revTxt = (TextView)findViewById(ID.RevisionName);
		revTxt.setText(title);
	}
	
	public void setRevCode(String code){
		TextView revCodeTxt = (TextView)findViewById(ID.RevisionCode);
		revCodeTxt.setText(code);
	}
	
	public void setRevDrawable(Drawable drawable){
		ImageView revIcon = (ImageView)findViewById(ID.RevisionImg);
		revIcon.setImageDrawable(drawable);
	}
	
	/**
	 * Converts dp to pixels by the display density and truncates the result. For example, 3dp at
	 * density 1.5 is 4.5, returned as 4.
	 */
	private int dpiToPixel(int dpi){		
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, DeviceInfo.getMetric(getContext()));
	}
}
