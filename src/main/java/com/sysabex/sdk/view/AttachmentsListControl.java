/*
 * Full-screen white panel that stacks, top to bottom, a header titled with the screenshot string,
 * a weighted horizontally scrolling attachment preview, and a footer row of edit and delete
 * buttons wired to the listeners passed in. Width, scrolling, adapter and current index are all
 * forwarded to or read from the preview.
 */
package com.sysabex.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.DeviceSize;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.BitmapStatesButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.StringProvider;

public class AttachmentsListControl extends LinearLayout
{
	private AttachmentListPreview _attachmentList;
	private HeaderControl _headerControl;
	
	public AttachmentsListControl(Context context, OnClickListener editListener, OnClickListener deleteListener)
	{
		super(context);
		
		// The add order sets the vertical order of header, preview and footer.
		init();
		addHeader();
		addAttachmentsPreview();
		addFooter(editListener, deleteListener);
	}
	
	private void init()
	{
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(params);
		setBackgroundColor(Color.WHITE);
	}
	
	public void setWidth(int width)
	{
		_attachmentList.setWidth(width);
	}
	
	public void scrollTo(int width)
	{
		_attachmentList.scrollTo(width, 0);
	}
	
	public int getCurrentIndex()
	{
		Point scrollPosition = _attachmentList.getScrollPosition();
		Point size = DeviceSize.get(getContext());
		
		// Integer division by DeviceSize.get's x truncates: scroll x 2160 with x 1080 gives 2, and
		// 1600 gives 1.
		return scrollPosition.x / size.x;
	}
	
	/**
	 * Runs the runnable once, on the next global layout of the preview; the listener removes
	 * itself first, through the older method name below Jelly Bean.
	 */
	public void refreshView(final Runnable runnable)
	{
		ViewTreeObserver vto = _attachmentList.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		    public void onGlobalLayout()
			{
		        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
		        {
		        	//suppressing deprecation warning
		            @SuppressWarnings("deprecation")
					ViewTreeObserver obs = _attachmentList.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);
		        } 
		        else 
		        {
		            _attachmentList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        }
		        
		        runnable.run();
		    }

		});
	}
	
	public void setAttachmentAdapter(BaseAdapter adapter)
	{
		_attachmentList.setAdapter(adapter);
	}
	
	private void addAttachmentsPreview()
	{
		_attachmentList = new AttachmentListPreview(getContext());
		// Weight 1 makes the preview the part that stretches between header and footer.
		_attachmentList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT, 1));
		addView(_attachmentList);
	}
	
	private void addHeader()
	{
		_headerControl = new HeaderControl(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		_headerControl.setLayoutParams(layoutParams);
		_headerControl.setAlternativeLogoByText(StringProvider.screenshot());
		_headerControl.setUserIconVisibility(View.INVISIBLE);
		addView(_headerControl);
	}
	
	public HeaderControl getHeaderControl()
	{
		return _headerControl;
	}
	
	private void addFooter(OnClickListener editListener, OnClickListener deleteListener)
	{
		LinearLayout buttonHolder = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonHolder.setLayoutParams(params);
		buttonHolder.setOrientation(LinearLayout.HORIZONTAL);
		addView(buttonHolder);
		
		View editBtn = createButton(37, StringProvider.edit(), new ButtonDrawable(
				Color.rgb(0x22, 0x90, 0xc3), Color.rgb(0x0b, 0x68, 0x93)), 
				ImageProvider.edit(getContext()), editListener);
		buttonHolder.addView(editBtn);
		
		View deleteBtn = createButton(18, StringProvider.delete(), new ButtonDrawable(
				Color.rgb(0xff, 0x67, 0x66), Color.rgb(0xe5, 0x5b, 0x5b)), 
				ImageProvider.delete(getContext()), deleteListener);
		buttonHolder.addView(deleteBtn);
	}
	
	private View createButton(int id, String title, ButtonDrawable background, Bitmap icon, OnClickListener listener)
	{
		FrameLayout btn = new FrameLayout(getContext());
		// Both buttons have weight 1, so they split the footer width evenly at a fixed 63dp
		// height.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpiToPixel(63));
		params.weight = 1;
		btn.setOnClickListener(listener);
		btn.setLayoutParams(params);
		btn.setId(id);
		
		ApiHelper.getInstance().setBackgroundDrawable(btn, background);
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(lParams);
		
		View img = new View(getContext());
		// The icon view is sized to the bitmap's pixel size, so icon must be non-null.
		params = new LayoutParams(icon.getWidth(), icon.getHeight()); 
		params.gravity=Gravity.CENTER;
		img.setLayoutParams(params);
		ApiHelper.getInstance().setBackgroundDrawable(img, new BitmapStatesButtonDrawable(
				icon, Color.WHITE, Color.WHITE));
		layout.addView(img);
		
		TextView textView = new TextView(getContext());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		textView.setText(title);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
		// Left padding keeps the label 5dp clear of the icon before it.
		textView.setPadding(dpiToPixel(5), 0, 0, 0);
		textView.setIncludeFontPadding(false);
		layout.addView(textView);
		
		btn.addView(layout);
		
		return btn;
	}
	
	private int dpiToPixel(int dpi)
	{
		return UIConverter.dpiToPixel(dpi, getContext());
	}
}
