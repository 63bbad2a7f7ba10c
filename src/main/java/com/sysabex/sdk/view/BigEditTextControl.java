/*
 * Full-screen text editor that reports the typed text or a cancel to one IListener. In portrait a
 * header with a done button is shown; in landscape the header is hidden and a column with cancel
 * and done buttons appears beside the text field. The done button, the header's button and the
 * keyboard's done action all send the current text through onFinishEditing, while cancel sends
 * onCancelEditing. It starts in portrait until setViewOrientation is called.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.value.StringProvider;

public class BigEditTextControl extends LinearLayout
{
	public interface IListener
	{
		void onFinishEditing(String text);
        void onCancelEditing();
	}
	
	private Button _doneBtn;
    private Button _backBtn;
	private LinearLayout _buttonsWrapper;
	private LinearLayout _bodyWrapper;
	private EditText _editText;
	private HeaderControl _headerView;

	/**
	 * When null, done and cancel are ignored.
	 */
	private IListener _listener;

	public BigEditTextControl(Context context)
	{
		super(context);
		
		init();
	}

	public void setListener(IListener listener)
	{
		_listener = listener;
	}

    public void setInputType(int type)
    {
        if(_editText == null) return;
        _editText.setInputType(type);
    }
	
	public void showKeyboard()
	{
		_editText.requestFocus();
	}
	
	public void setHint(String hint)
	{
		// The hint is wrapped in italic tags and parsed as HTML, so markup characters in it are
		// interpreted; it also becomes the header's title.
		_editText.setHint(Html.fromHtml("<i>" + hint + "</i>"));
		_headerView.setAlternativeLogoByText(hint);
	}
	
	public void setViewOrientation(int orientation)
	{
		// Any value other than portrait is treated as landscape.
		if(orientation == Configuration.ORIENTATION_PORTRAIT)
			setContentPortrait();
		else
			setContentLandscape();
	}
	
	private void init()
	{
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);
		
		// Order matters: the body wrapper must exist before the text field and button column go
		// into it, the field is added first so it sits left of the buttons, and the orientation
		// switch needs both header and buttons.
		addHeader();
		addBodyWrapper();
		addTextView();
		addButtonsWrapper();
		addButtons();
		
		setViewOrientation(Configuration.ORIENTATION_PORTRAIT);
	}
	
	private void addButtons()
	{
		_buttonsWrapper.addView(getBackButton());
		_buttonsWrapper.addView(getDoneButton());
	}
	
	private void addBodyWrapper()
	{
		_bodyWrapper = new LinearLayout(getContext());
		_bodyWrapper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		_bodyWrapper.setOrientation(LinearLayout.HORIZONTAL);
		addView(_bodyWrapper);
	}
	
	private void addButtonsWrapper()
	{
		_buttonsWrapper = new LinearLayout(getContext());
		_buttonsWrapper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		_buttonsWrapper.setOrientation(LinearLayout.VERTICAL);
		_bodyWrapper.addView(_buttonsWrapper);
	}
	
	private void addTextView()
	{
		_editText = new EditText(getContext());
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
			_editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN); //ignore full screen mode for keyboard
		_editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		_editText.setGravity(Gravity.TOP);
		_editText.setOnEditorActionListener(_doneEditTextListener);
		_editText.setFocusable(true);
		_editText.setFocusableInTouchMode(true);
		_editText.setHintTextColor(Color.rgb(200, 200, 200));
		_editText.setTextColor(Color.BLACK);
		_editText.setBackgroundColor(Color.WHITE);
		_bodyWrapper.addView(_editText);
	}
	
	private void addHeader()
	{
		_headerView = new HeaderControl(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		_headerView.setLayoutParams(layoutParams);
		// The header's button shares the done listener, so it behaves the same as the landscape
		// done button.
		_headerView.setAlternativeLogoByButton(_doneBtnListener, StringProvider.done());
		addView(_headerView);
	}
	
	private void setContentPortrait()
	{
		_buttonsWrapper.setVisibility(View.GONE);
		_headerView.setVisibility(View.VISIBLE);
	}
	
	private void setContentLandscape()
	{
		_buttonsWrapper.setVisibility(View.VISIBLE);
		_headerView.setVisibility(View.GONE);
		
		// Weight 1 lets the text field fill the width left beside the button column.
		_editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
	}
	
	private Button getDoneButton()
	{
		// Created once and cached, so later calls return the same button.
		if(_doneBtn != null) return _doneBtn;
		
		_doneBtn = createButton(StringProvider.done(), new ButtonDrawable(Color.rgb(0x22, 0x90, 0xc3), 
				Color.rgb(0x0b, 0x68, 0x93)), Color.WHITE, _doneBtnListener);
		// Overrides createButton's params; done fills the column's width, while cancel keeps its
		// own width.
		_doneBtn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return _doneBtn;
	}

    private Button getBackButton()
    {
        if(_backBtn != null) return _backBtn;

        _backBtn = createButton(StringProvider.cancel(), new ButtonDrawable(Color.rgb(0xdf, 0xdf, 0xdf),
                Color.rgb(0xc8, 0xc8, 0xc8)), Color.rgb(0x8d, 0x8d, 0x8d), _backBtnListener);
        _backBtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return _backBtn;
    }
	
	private Button createButton(String title, ButtonDrawable drawable, int textColor, OnClickListener listener)
	{
		Button btn = new Button(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btn.setLayoutParams(params);
		btn.setText(title);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		btn.setOnClickListener(listener);
		ApiHelper.getInstance().setBackgroundDrawable(btn, drawable);
		btn.setTextColor(textColor);
		btn.setPadding(dpiToPixel(20), dpiToPixel(10), dpiToPixel(20), dpiToPixel(10));
		
		return btn;
	}
	
	private int dpiToPixel(int dpi)
	{
		return UIConverter.dpiToPixel(dpi, getContext());
	}
	
	public void setText(String text)
	{
		_editText.setText(text);
        // Places the cursor at the end of the new text.
        _editText.setSelection(_editText.getText().length());
	}
	
	private OnClickListener _doneBtnListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(_listener == null) return;
			_listener.onFinishEditing(_editText.getText().toString());
		}
	};

    private OnClickListener _backBtnListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(_listener == null) return;
            _listener.onCancelEditing();
        }
    };

	TextView.OnEditorActionListener _doneEditTextListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		{
			// Only the IME done action is consumed, and only when a listener is set; anything else
			// returns false so default handling applies.
			if(actionId == EditorInfo.IME_ACTION_DONE && _listener != null)
			{
				_listener.onFinishEditing(_editText.getText().toString());	
				return true;
			}
			
			return false;
		}
	};
}
