/*
 * Builds in code a vertical issue form: a heading row with an edit button, a one-line summary
 * text, two spinners for type and severity, and divider lines. init adds these children in a fixed
 * order. The summary view is found again by its ID.Summary id whenever its text is read or
 * written. setOnClickListener must run after construction, because it attaches to the edit button
 * and summary view built here and routes their taps, and taps on the control itself, to one caller
 * listener. onLayout records the control's top-left corner for getPosition.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.BitmapStatesButtonDrawable;
import com.sysabex.sdk.view.res.drawable.BorderDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class IssueDetailsControl extends LinearLayout implements View.OnClickListener
{
	private TextView _requirementMsg;
	private TextView _summaryTxt;
	private View _editBtn;
	/**
	 * Holds the left and top passed to the latest onLayout, relative to the parent; it stays at
	 * (0,0) until the first layout pass.
	 */
	private Point _position = new Point();
	public IssueDetailsControl(Context context)
	{
		super(context);
		init();
	}
	
	private boolean _hasRequirement = false;
	
	private void init()
	{
		// These are FrameLayout params, so the control is sized for a FrameLayout parent, where it
		// fills the parent in both directions.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(params);
		
		// The call order fixes the vertical order of children: summary block, type spinner,
		// severity spinner, then a closing divider.
		addSummary();
		addTypeSelector();
		addSeveritySelector();
		addLine();
	}
	
	private void addLine()
	{
		View line = new View(getContext());
		line.setBackgroundColor(Color.rgb(153, 153, 153));
		
		// A full-width view 1dp tall serves as the divider; the 10dp top margin separates it from
		// the severity spinner above.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, dpiToPixel(1));
		params.topMargin = dpiToPixel(10);
		line.setLayoutParams(params);
		
		addView(line);
	}
	
	/**
	 * Adds three children to this control, not to the header row: the header row (label plus edit
	 * button), the summary text, and a divider under it.
	 */
	private void addSummary()
	{
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, dpiToPixel(5), 0, 0);
		
		addView(layout);

        TextView summaryLbl = new TextView(getContext());
        // MATCH_PARENT width with weight 1 lets the label take all the row space the wrap-content
        // edit button leaves, so the button sits at the right end.
        summaryLbl.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        summaryLbl.setText(StringProvider.summary());
        summaryLbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        summaryLbl.setTextColor(Color.BLACK);
        summaryLbl.setIncludeFontPadding(false);
        layout.addView(summaryLbl);
		
		// _editBtn must be set here before setOnClickListener is called, since that method
		// attaches the listener to it directly.
		_editBtn = createEditButton();
		layout.addView(_editBtn);
		
		// An EllipsizingTextView is used so getSummaryText can return the whole text even when the
		// visible text is cut off with an ellipsis.
		_summaryTxt = new EllipsizingTextView(getContext());
		
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		_summaryTxt.setLayoutParams(lParams);
        _summaryTxt.setHint(Html.fromHtml("<i>" + StringProvider.summaryHint() + "</i>"));
        _summaryTxt.setHintTextColor(Color.rgb(204, 204, 204));
        // ID.Summary is how setSummaryText and getSummaryText find this view again through
        // findViewById.
        _summaryTxt.setId(ID.Summary);
		_summaryTxt.setTextColor(Color.rgb(153, 153, 153));
        _summaryTxt.setInputType(InputType.TYPE_CLASS_TEXT);
		_summaryTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // One line, single-line mode and an end ellipsis keep a long summary on one row, cut off
        // with an ellipsis at the end.
        _summaryTxt.setMaxLines(1);
        _summaryTxt.setEllipsize(TextUtils.TruncateAt.END);
        _summaryTxt.setEms(3);
        _summaryTxt.setSingleLine(true);
		_summaryTxt.setPadding(0, dpiToPixel(10), 0, dpiToPixel(10));
		_summaryTxt.setIncludeFontPadding(false);
		addView(_summaryTxt);
		
		View line = new View(getContext());
		line.setBackgroundColor(Color.rgb(153, 153, 153));
		line.setLayoutParams(new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, dpiToPixel(1)));
		addView(line);
	}
	
	/**
	 * Returns a bordered horizontal row holding an icon and the lowercase edit text, both in the
	 * same blue as the border.
	 */
	private LinearLayout createEditButton()
	{
		int color = Color.rgb(34, 144, 197);
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		int padding = dpiToPixel(5);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(padding, padding, padding, padding);
		ApiHelper.getInstance().setBackgroundDrawable(layout, new BorderDrawable(color, Color.WHITE, dpiToPixel(2)));
		
		View img = new View(getContext());
		Bitmap editBitmap = ImageProvider.edit2(getContext());
		// The icon view is sized to the bitmap's pixel width and height, so the bitmap fills it
		// exactly.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editBitmap.getWidth(), editBitmap.getHeight());
		params.gravity = Gravity.CENTER;
		img.setLayoutParams(params);
		ApiHelper.getInstance().setBackgroundDrawable(img, new BitmapStatesButtonDrawable(editBitmap, color, color, Color.WHITE, Color.WHITE));
		layout.addView(img);
		
		TextView textView = new TextView(getContext());
		params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		textView.setLayoutParams(params);
		textView.setText(StringProvider.edit().toLowerCase());
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setPadding(padding, 0, 0, 0);
		textView.setIncludeFontPadding(false);
		layout.addView(textView);
		
		return layout;
	}
	
	/**
	 * Wires one listener to three sources. The edit button reports itself as the clicked view. The
	 * second super call replaces the first, so a tap on the control reports this
	 * IssueDetailsControl. A touch on the summary text reports the summary view.
	 */
	@Override
	public void setOnClickListener(final OnClickListener listener)
	{
		_editBtn.setOnClickListener(listener);
		super.setOnClickListener(listener);
		super.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onClick(IssueDetailsControl.this);
			}
		});
		
		// The summary view consumes every touch event by returning true and calls the listener on
		// finger down. The listener therefore fires before the finger lifts, and a touch does not
		// reach the summary view's own touch handling.
		_summaryTxt.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if((event.getAction() == MotionEvent.ACTION_DOWN))
				{
					listener.onClick(v);
				}
				
				return true;
			}
		});
	}
	
	private void addTypeSelector()
	{
		Spinner typeSpinner = createSpinner(ID.TypeSelector);
		addView(typeSpinner);
	}
	
	private void addSeveritySelector()
	{
		Spinner severitySpinner = createSpinner(ID.SeveritySelector);
		addView(severitySpinner);
	}
	
	/**
	 * Each spinner gets full width, a 10dp top margin and the given id, so code can find it by
	 * that id.
	 */
	private Spinner createSpinner(int id)
	{
		Spinner spinner = new Spinner(getContext());
		spinner.setId(id);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, dpiToPixel(10), 0, 0);
		spinner.setLayoutParams(params);
		
		return spinner;
	}
	
	/**
	 * Converts a dp value to pixels with UIConverter, using this view's context.
	 */
	private int dpiToPixel(int value)
	{
		return UIConverter.dpiToPixel(value, getContext());
	}
	
	@Override
	public void onClick(View view)
	{
		_hasRequirement = !_hasRequirement;
		
		Button btn = (Button) view;
		if(_hasRequirement)
		{
			btn.setText(StringProvider.detach());
			_requirementMsg.setText(StringProvider.issueWillBeAttachedToTest());
		}
		else
		{
			btn.setText(StringProvider.attachLC());
			_requirementMsg.setText(StringProvider.issueWillBeDetachedFromTest());
		}
	}
	
	/**
	 * Finds the summary view by ID.Summary; this is the same view stored in _summaryTxt.
	 */
	public void setSummaryText(String text)
	{
		TextView summaryTxt = (TextView) findViewById(ID.Summary);
		summaryTxt.setText(text);
	}
	
	public String getSummaryText()
	{
		// The cast holds because addSummary created the view with this id as an
		// EllipsizingTextView; getFullText gives the text without truncation.
		EllipsizingTextView summaryTxt = (EllipsizingTextView) findViewById(ID.Summary);
		
		return summaryTxt.getFullText();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		_position.set(left, top);
	}
	
	/**
	 * Returns the same Point each time, so the caller sees its values change after later layout
	 * passes.
	 */
	public Point getPosition()
	{
		return _position;
	}
}
