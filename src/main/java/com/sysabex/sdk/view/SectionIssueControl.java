/*
 * Builds the issue-reporting screen entirely in code. A header sits above a FrameLayout body that
 * holds a vertical scroll view, and the scroll content stacks project info, a hidden
 * test-requirement banner, the send-button footer, then the details, description and attachment
 * controls, in the order the constructor adds them. Setters from IIsueControl fill these views
 * either through stored fields or by looking up ids assigned while building. Scroll callbacks move
 * the send button between its footer and an overlay on the body, and lock the attachment pager
 * during vertical scrolls.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.model.IdValuePair;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.adapters.IAttachmentAdapter;
import com.sysabex.sdk.view.adapters.SpinnerArrayAdapter;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.Colors;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

import java.util.List;

public class SectionIssueControl extends LinearLayout implements IIsueControl, View.OnClickListener {

	/**
	 * Scroll targets for setContent; each value picks the child control whose y position the
	 * scroll view jumps to.
	 */
	public enum Mode {
		Details, Description, Attachments
	}

	private IssueDetailsControl _detailsControl;
	private IssueDescriptionControl _descriptionControl;
	private IssueAttachmentControl _attachmentControl;
	private LinearLayout _bodyWrapper;
	private ObservableScrollView _scrollView;
	private FrameLayout _body;
	/**
	 * Starts false, but addTestSection sets it true during construction, so a new control reports
	 * an attached requirement until the banner button toggles it.
	 */
	private boolean _hasRequirement = false;
	private TextView _requirementMsg;
	private TextView _requirementLbl;
	private FrameLayout _testSection;

	/**
	 * Created on the thread that builds the view and bound to that thread's looper; it defers the
	 * step that returns the send button to its footer.
	 */
	private Handler _handler = new Handler();
	private Button _sendIssueBtn;
	/**
	 * Footer slot inside the scrolled content; the button is lifted out of it and put back as the
	 * user scrolls.
	 */
	private FrameLayout _sendIssueBtnWrapper;

	public SectionIssueControl(Context context, boolean enablePostDraft,
			boolean openAttachments, INewAttachmentListener attachmentListener,
			OnClickListener summaryOnClickListener,
			OnClickListener descriptionListener) {
		super(context);

		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(lp);

		// Only the header and _body are added directly to this layout. Every helper after
		// addBodyWrapper adds into _bodyWrapper, so addBodyWrapper must run before them, and this
		// call order fixes the content order.
		addHeader();
		addBodyWrapper();
		addProjectInfo();
		addTestSection();
		addFooter();
		addDetailsControl(summaryOnClickListener);
		addDescriptionControl(descriptionListener);
		addAttachmentControl(attachmentListener);
	}

	private void addTestSection() {
		// The issue starts out attached; onClick flips this flag, and setRequirementSwitcher fills
		// in the title.
		_hasRequirement = true;
		int marging = dpiToPixel(10);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		_testSection = new FrameLayout(getContext());
		_testSection.setLayoutParams(lp);
		_testSection.setBackgroundColor(Color.rgb(217, 237, 246));
		_testSection.setPadding(0, marging, 0, marging);
		// Stays hidden until setRequirementSwitcher supplies a title.
		_testSection.setVisibility(View.GONE);

		LinearLayout horLayout = new LinearLayout(getContext());
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		horLayout.setLayoutParams(lp);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		_testSection.addView(horLayout);

		_bodyWrapper.addView(_testSection);

		ImageView imgView = new ImageView(getContext());
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(marging, 0, marging, marging);
		imgView.setLayoutParams(lp);
		imgView.setImageBitmap(ImageProvider.infoBlue(getContext()));
		horLayout.addView(imgView);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);

		horLayout.addView(layout);

		_requirementMsg = createRequirementTextView(StringProvider
				.issueWillBeAttachedToTest());
		_requirementMsg.setTextColor(Color.BLACK);
		layout.addView(_requirementMsg);

		_requirementLbl = createRequirementTextView("");
		_requirementLbl.setTextColor(Color.rgb(26, 149, 208));
		int padding = dpiToPixel(7);
		_requirementLbl.setPadding(0, 0, 0, padding);
		layout.addView(_requirementLbl);

		// The button goes straight into the FrameLayout at 90dp wide with right gravity, so it
		// sits over the right end of horLayout.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				dpiToPixel(90), LayoutParams.WRAP_CONTENT);
		flp.rightMargin = marging;
		Button btn = new Button(getContext());
		flp.gravity = Gravity.RIGHT;
		btn.setLayoutParams(flp);
		btn.setText(StringProvider.detach());
		btn.setPadding(padding, dpiToPixel(5), padding, dpiToPixel(5));
		btn.setTextColor(Color.WHITE);
		ButtonDrawable drawable = new ButtonDrawable(Color.rgb(102, 102, 102),
				Color.rgb(85, 85, 85));
		drawable.setBottomBorder(Color.rgb(186, 186, 186));
		ApiHelper.getInstance().setBackgroundDrawable(btn, drawable);
		// This control is the listener, and onClick casts its view argument to Button, so only
		// buttons may be registered here.
		btn.setOnClickListener(this);
		_testSection.addView(btn);
	}

	@Override
	public void onClick(View view) {
		// Toggles the attach state and swaps both texts. Starting from true, one click gives
		// false, the attach label and the detached message; a second click restores the detach
		// label and the attached message.
		_hasRequirement = !_hasRequirement;
		Button btn = (Button) view;
		if (_hasRequirement) {
			btn.setText(StringProvider.detach());
			_requirementMsg.setText(StringProvider.issueWillBeAttachedToTest());
		} else {
			btn.setText(StringProvider.attachLC());
			_requirementMsg.setText(StringProvider
					.issueWillBeDetachedFromTest());
		}
	}

	/**
	 * Returns a 13dp single-line label about 16 ems wide that is cut with an ellipsis at its end,
	 * with 15dp of right padding.
	 */
	private TextView createRequirementTextView(String text) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView txt = new TextView(getContext());
		txt.setLayoutParams(lp);
		txt.setText(text);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		txt.setEms(16);
		txt.setEllipsize(TextUtils.TruncateAt.END);
		txt.setSingleLine(true);
		txt.setPadding(0, 0, dpiToPixel(15), 0);
		return txt;
	}

	private void addBodyWrapper() {
		// Weight 1 lets _body take the height left under the header. Being a FrameLayout, it can
		// stack the send button over the scroll view as a second child.
		_body = new FrameLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		_body.setLayoutParams(lp);
		this.addView(_body);

		_scrollView = new ObservableScrollView(this.getContext());
		// Fill viewport stretches the content to at least the visible height, so a short form
		// still fills the white area.
		_scrollView.setFillViewport(true);
		_scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		_scrollView.setBackgroundColor(Color.WHITE);
		_scrollView.setVerticalFadingEdgeEnabled(false);
		_scrollView.setVerticalScrollBarEnabled(false);
		// These callbacks drive both the pager lock and the floating send button.
		_scrollView.setScrollViewListener(_scrollListener);
		_body.addView(_scrollView);

		_scrollView.setFillViewport(true);

		_bodyWrapper = new LinearLayout(getContext());
		_bodyWrapper.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		_bodyWrapper.setOrientation(LinearLayout.VERTICAL);
		_scrollView.addView(_bodyWrapper);
	}

	private void addDetailsControl(OnClickListener listener) {
		_detailsControl = new IssueDetailsControl(getContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dpiToPixel(5);
		lp.rightMargin = dpiToPixel(5);
		_detailsControl.setPadding(0, dpiToPixel(5), 0, dpiToPixel(10));
		_detailsControl.setLayoutParams(lp);
		_detailsControl.setOnClickListener(listener);
		_bodyWrapper.addView(_detailsControl);
	}

	private void addDescriptionControl(OnClickListener listener) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dpiToPixel(5);
		lp.rightMargin = dpiToPixel(5);

		_descriptionControl = new IssueDescriptionControl(getContext());
		_descriptionControl.setLayoutParams(lp);
		_descriptionControl.setOnClickListener(listener);
		_descriptionControl.setPadding(0, 0, 0, dpiToPixel(10));
		_bodyWrapper.addView(_descriptionControl);
	}

	private void addAttachmentControl(INewAttachmentListener listener) {
		_attachmentControl = new IssueAttachmentControl(getContext(), listener);
		_attachmentControl.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dpiToPixel(5);
		lp.rightMargin = dpiToPixel(5);
		_attachmentControl.setLayoutParams(lp);
		_attachmentControl.setPadding(0, 0, 0, dpiToPixel(10));
		_bodyWrapper.addView(_attachmentControl);
	}

	private void addHeader() {
		HeaderControl headerView = new HeaderControl(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(lp);
		headerView.setId(ID.HeaderCntr);
		this.addView(headerView);
	}

	private void addProjectInfo() {
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(Colors.backgroundColor());
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = dpiToPixel(20);
		layout.setPadding(dpiToPixel(5), padding, dpiToPixel(5), padding);

		FrameLayout subLayout = new FrameLayout(getContext());
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		subLayout.setLayoutParams(lp);

		LinearLayout leftSubLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.LEFT;
		leftSubLayout.setOrientation(LinearLayout.VERTICAL);
		leftSubLayout.setLayoutParams(flp);
		subLayout.addView(leftSubLayout);

		TextView orgNameTxt = new TextView(getContext());
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		orgNameTxt.setLayoutParams(lp);
		orgNameTxt.setTextColor(Color.rgb(204, 204, 204));
		orgNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		orgNameTxt.setIncludeFontPadding(false);
		orgNameTxt.setId(ID.OrgName);

		TextView projectNameTxt = new TextView(getContext());
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		projectNameTxt.setLayoutParams(lp);
		projectNameTxt.setIncludeFontPadding(false);
		projectNameTxt.setTextColor(Color.BLACK);
		projectNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		projectNameTxt.setTypeface(Typeface.DEFAULT_BOLD);
		projectNameTxt.setId(ID.RevisionName);

		leftSubLayout.addView(orgNameTxt);
		leftSubLayout.addView(projectNameTxt);

		ImageView projectView = new ImageView(getContext());
		flp = new FrameLayout.LayoutParams(dpiToPixel(40), dpiToPixel(40));
		flp.gravity = Gravity.RIGHT;
		projectView.setId(ID.RevisionImg);
		projectView.setLayoutParams(flp);
		subLayout.addView(projectView);

		layout.addView(subLayout);

		// Added after subLayout's children but into leftSubLayout, so it shows third in the left
		// column beneath the project name.
		TextView revisionCodeTxt = new TextView(getContext());
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		revisionCodeTxt.setLayoutParams(lp);
		revisionCodeTxt.setTextColor(Color.rgb(34, 144, 195));
		revisionCodeTxt.setId(ID.RevisionCode);
		revisionCodeTxt.setIncludeFontPadding(false);
		revisionCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		leftSubLayout.addView(revisionCodeTxt);

		_bodyWrapper.addView(layout);
	}

	@Override
	public void setSummary(String summary) {
		_detailsControl.setSummaryText(summary);
	}

	public String getSummary() {
		return _detailsControl.getSummaryText();
	}

	@Override
	public void setDescription(String description) {
		_descriptionControl.setDescriptionText(description);
	}

	public String getDescription() {
		return _descriptionControl.getDescriptionText();
	}

	@Override
	public void setAttachmentAdapter(IAttachmentAdapter adapter) {
		// The adapter must also be a BaseAdapter, or this cast throws ClassCastException.
		_attachmentControl.getPager().setAdapter((BaseAdapter) adapter);
	}

	@Override
	public void setCurrentAttachment(int item) {
	}

	@Override
	public void selectDetails() {
		setContent(Mode.Details);
	}
	
	@Override
	public void selectDescription() {
		setContent(Mode.Description);
	}

	/**
	 * Scrolls the view so the chosen control's reported y is at the top. That position only holds
	 * real values after layout, which is why showAttachments defers its call.
	 */
	private void setContent(Mode mode) {
		int scrollPosition;

		switch (mode) {
		case Details:
			scrollPosition = _detailsControl.getPosition().y;
			break;
		case Description:
			scrollPosition = _descriptionControl.getPosition().y;
			break;
		case Attachments:
			 scrollPosition = _attachmentControl.getPosition().y;
			break;
		default:
			// No current Mode value reaches here; the scroll is left untouched.
			return;
		}

		_scrollView.scrollTo(0, scrollPosition);
	}

	public void showAttachments() {
		 ViewTreeObserver treeObserver =
		 _attachmentControl.getViewTreeObserver();
		
		 // Waits for the next layout pass so the attachment control has a real position. The
		 // listener then removes itself, so each call scrolls once.
		 treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
		 @Override
		 public void onGlobalLayout() {
		 ApiHelper.getInstance().removeOnGlobalLayoutListener(_attachmentControl,
		 this);
		 setContent(Mode.Attachments);
		 }
		 });
	}

	private void addFooter() {
		_sendIssueBtnWrapper = new FrameLayout(getContext());
		_sendIssueBtnWrapper.setBackgroundColor(Color.rgb(34, 144, 195));
		_sendIssueBtnWrapper.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		_sendIssueBtn = createSendButton(ID.PostIssueBtn, StringProvider.send(),
				new ButtonDrawable(Color.rgb(34, 144, 195), Color.rgb(11, 104,
						147)), Color.WHITE);

		// The footer lives inside the scrolled content, above the details control, rather than at
		// the screen bottom.
		_bodyWrapper.addView(_sendIssueBtnWrapper);
		_sendIssueBtnWrapper.addView(_sendIssueBtn);
	}

	private Button createSendButton(int id, String text,
			ButtonDrawable drawable, int textColor) {
		Button btn = new Button(getContext());
		// A full-width button 63dp tall; this height is copied into the wrapper when the button is
		// lifted out.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				dpiToPixel(63));
		btn.setLayoutParams(lp);
		btn.setId(id);
		btn.setText(text);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		ApiHelper.getInstance().setBackgroundDrawable(btn, drawable);
		btn.setTextColor(textColor);
		btn.setGravity(Gravity.CENTER);
		return btn;
	}

	/**
	 * Converts density-independent units to pixels for this view's context.
	 */
	private int dpiToPixel(int dpi) {
		return UIConverter.dpiToPixel(dpi, getContext());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	ObservableScrollView.IScrollViewListener _scrollListener = new ObservableScrollView.IScrollViewListener() {

		@Override
		public void onScrollStateChanged(boolean isScrolled) {
			// Called while the vertical scroll starts and stops; the pager may be absent, so null
			// is checked first.
			AttachmentListPreview horizontialListView = _attachmentControl
					.getPager();
			if (horizontialListView == null) {
				return;
			}
			// Horizontal swiping of the attachment pager is blocked for as long as the outer
			// scroll reports scrolling, and restored when it stops.
			horizontialListView.setCanBeScrolled(!isScrolled);
		}

		@Override
		public void onScrollChanged(ObservableScrollView scrollView, int x,
				int y, int oldx, int oldy) {

			// Scrolling down past the footer pins the send button over the scroll view
			if (oldy < y
					&& _sendIssueBtnWrapper.getTop() < y
					&& _sendIssueBtnWrapper.getChildCount() > 0
					&& _body.getChildCount() == 1) {
				// The wrapper keeps the button's height while it is empty, so the content below
				// does not move up. Lifting happens only when scrolling down, when the footer top
				// has passed the scroll offset, when the button is still in the footer and when
				// _body holds only the scroll view. For example, with the footer top at 300, a
				// scroll from 290 to 310 lifts the button. These child-count checks stop a second
				// move on later events.
				_sendIssueBtnWrapper.getLayoutParams().height = _sendIssueBtn
						.getHeight();
				_sendIssueBtnWrapper.removeView(_sendIssueBtn);
				_body.addView(_sendIssueBtn);
			}

			// Scrolling back up returns the send button to its footer
			if (oldy > y && _sendIssueBtnWrapper.getTop() > y
					&& _sendIssueBtnWrapper.getChildCount() == 0
					&& _body.getChildCount() == 2) {
				// The mirror case: scrolling from 310 to 290 with the footer top at 300 returns
				// the button. The move is posted, and the same test is repeated inside run against
				// the footer and body as they are then, using the y and oldy of this event.
				_handler.post(new Runnable() {

					@Override
					public void run() {
						synchronized (SectionIssueControl.class) {
							if (oldy > y && _sendIssueBtnWrapper.getTop() > y
									&& _sendIssueBtnWrapper.getChildCount() == 0
									&& _body.getChildCount() == 2) {
								_body.removeView(_sendIssueBtn);
								_sendIssueBtnWrapper.addView(_sendIssueBtn);
							}
						}
					}
					
				});
			}

		}
	};

	@Override
	public void setUserIcon(String userIconUrl) {
		// Ids set in addHeader and addProjectInfo are looked up within this view's own subtree;
		// the setters below depend on those ids being present.
		HeaderControl control = (HeaderControl) findViewById(ID.HeaderCntr);
		control.setUserIcon(userIconUrl);
	}

	@Override
	public void setOrganizationTitle(String title) {
		TextView orgTxt = (TextView) findViewById(ID.OrgName);
		orgTxt.setText(title);
	}

	@Override
	public void setRevTitle(String title) {
		TextView revTxt = (TextView) findViewById(ID.RevisionName);
		revTxt.setText(title);
	}

	@Override
	public void setRevCode(String code) {
		TextView revCodeTxt = (TextView) findViewById(ID.RevisionCode);
		revCodeTxt.setText(code);
	}

	@Override
	public void setRevDrawable(Drawable drawable) {
		ImageView revIcon = (ImageView) findViewById(ID.RevisionImg);
		revIcon.setImageDrawable(drawable);
	}

	public Spinner getTypeSelector() {
		// Looks the spinner up by id inside the details control; findViewById returns null if that
		// control holds no view with this id.
		return (Spinner) _detailsControl.findViewById(ID.TypeSelector);
	}

	public Spinner getSeveritySelector() {
		return (Spinner) _detailsControl.findViewById(ID.SeveritySelector);
	}
	
	@Override
	public void initTypeSelector(List<IdValuePair> source,
			AdapterView.OnItemSelectedListener listener, int position) {
		initSelector(getTypeSelector(), source, listener, position);
	}

	@Override
	public void initSeveritySelector(List<IdValuePair> source,
			AdapterView.OnItemSelectedListener listener, int position) {
		initSelector(getSeveritySelector(), source, listener, position);
	}

	private void initSelector(Spinner spinner,
			List<IdValuePair> source,
			AdapterView.OnItemSelectedListener listener, int position) {
		// Attaches the listener first, then the adapter with its dropdown layout, then the initial
		// position, so the listener is already in place when the selection is applied.
		spinner.setOnItemSelectedListener(listener);
		SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(getContext(),
				android.R.layout.simple_spinner_item, source);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(position);
	}

	public IssueDetailsControl getDetailsControl() {
		return _detailsControl;
	}

	@Override
	public boolean hasRequirement() {
		// Returns the toggle state even while the banner is hidden and cannot be clicked.
		return _hasRequirement;
	}

	@Override
	public void setRequirementSwitcher(String title) {
		// Without this call the banner stays hidden, yet hasRequirement still returns true.
		_requirementLbl.setText(title);
		_testSection.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPostIssueBtnListener(OnClickListener listener) {
		// The same Button object is moved between the footer and the overlay, so this listener
		// stays attached wherever the button is.
		_sendIssueBtn.setOnClickListener(listener);
	}

	@Override
	public void refreshView() {
		// Only the description control is refreshed.
		_descriptionControl.refresh();
	}

}
