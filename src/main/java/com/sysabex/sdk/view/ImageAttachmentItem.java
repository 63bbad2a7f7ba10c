/*
 * Shows one image file as a white vertical item: a frame holding an image view, plus an optional
 * edit button overlaid at its right. The image is fitted inside the preview size given at
 * construction, keeping its aspect ratio, by first reading only the file's dimensions and then
 * decoding a subsampled bitmap on a worker thread that posts the result through a handler.
 * update() repeats that load into the same view, and the listener setters attach click handlers to
 * the image and to buttons found by id.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.DeviceSize;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.adapters.IAttachment;
import com.sysabex.sdk.view.res.drawable.BitmapStatesButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;

public class ImageAttachmentItem extends LinearLayout implements IAttachmentView{	
	/**
	 * Bounding box the image is scaled to fit inside, keeping its aspect ratio.
	 */
	private Size _previewSize;
	private String _filePath;
	private FrameLayout _imageWrapper;
	
	public ImageAttachmentItem(Context context, Size previewSize, boolean addButtons, String filePath) {
		super(context);
		
		_previewSize = previewSize;
		_filePath = filePath;
		init(addButtons);
	}
	
	public ImageView getImageView() {
		return (ImageView)findViewById(ID.AttachmentImage);
	}
	
	private void init(boolean addButtons) {	
		Point size = DeviceSize.get(getContext());
		LayoutParams params = null;		
		// A preview exactly the device size gives a full-width, parent-height item; any other
		// preview size wraps its content.
		if(size.x == _previewSize.getWidth() && size.y == _previewSize.getHeight()) {
			params = new LayoutParams(size.x, LayoutParams.FILL_PARENT);
		} else {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
		}
		
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
		setPadding(dpiToPixel(5), 0, dpiToPixel(5), 0);
		setBackgroundColor(Color.WHITE);
		setOrientation(VERTICAL);
		
		addImage();
		if(addButtons) addButtons();
	}
	
	private void addImage() {
		_imageWrapper = new FrameLayout(getContext());
		
		LayoutParams imgWrapperParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		_imageWrapper.setLayoutParams(imgWrapperParam);		
		addView(_imageWrapper);
		
		ImageView imgView = new ImageView(getContext());
		imgView.setId(ID.AttachmentImage);
		setImage(imgView);
		_imageWrapper.addView(imgView);
	}
	
	/**
	 * Scales the longer side to the preview's matching side and the other in proportion,
	 * truncating by integer division. Example: 3000x4000 with a 600x800 preview gives 600x800;
	 * 4000x3000 with an 800-wide preview gives 800x600; a square image takes the width branch.
	 */
	private Size getImagePreviewSize(Size imgSize) {
		int h = 0;
		int w = 0;
		
		if(imgSize.getHeight() > imgSize.getWidth()) {
			h = _previewSize.getHeight();
			w = (imgSize.getWidth() * h) / imgSize.getHeight();
		} else {
			w = _previewSize.getWidth();
			h = (imgSize.getHeight() * w) / imgSize.getWidth();
		}
		
		return new Size(w, h);
	}
	
	private void setImage(final ImageView imgView) {
		// getBitmapSize returns null for an unreadable file; the image view then stays empty.
		final Size size = getBitmapSize(_filePath);
		if(size == null) return;
		final Size previewSize = getImagePreviewSize(size);
		
		FrameLayout.LayoutParams params = null;
		
		Point devSize = DeviceSize.get(getContext());
		// A preview exactly the device size wraps the image's own size; otherwise the view is
		// fixed to the computed preview size.
		if(previewSize.getWidth() == devSize.x && devSize.y == previewSize.getHeight())  {
			params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		} else {		
			params = new FrameLayout.LayoutParams(
					previewSize.getWidth(),
					previewSize.getHeight());
		}
		
		params.gravity = Gravity.CENTER;
		imgView.setLayoutParams(params);
		
		// Bound to the thread calling setImage (the constructor or update), so those must run on a
		// looper thread, normally the UI thread.
		final Handler handler = new Handler();
		
		// decode off the UI thread, then hand the bitmap back to it
		Thread loadBitmapThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmap(_filePath, size, previewSize);
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode yields null, which clears the image.
						imgView.setImageBitmap(bmp);						
					}
				});
			}
		});
		
		loadBitmapThread.start();
	}
	
	/**
	 * Decodes the whole file subsampled by the factor from calculateInSampleSize; returns null if
	 * the file cannot be decoded.
	 */
	public Bitmap getBitmap(String path, Size size, Size previewSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = ImageAttachmentItem.calculateInSampleSize(size, previewSize);
		
    	options.inJustDecodeBounds = false;    	
    	return BitmapFactory.decodeFile(path, options);
	}	
	
	/**
	 * Compares the original's longer side with the preview's matching side; a smaller original
	 * keeps factor 1. Otherwise origSide / reqSide is integer division done before Math.round, so
	 * the factor is truncated: 4000 over 800 gives 5, 3000 over 800 gives 3, equal sides give 1.
	 */
	public static int calculateInSampleSize(Size origSize, Size previewSize) {		
		int origSide = 0;
		int reqSide = 0;
		
		if(origSize.getHeight() > origSize.getWidth()) {
			origSide = origSize.getHeight();
			reqSide = previewSize.getHeight();
		} else {
			origSide = origSize.getWidth();
			reqSide = previewSize.getWidth();
		}
		
		float inSampleSize = 1;
		
		if (origSide < reqSide) {
			return (int)inSampleSize;
	    }
		inSampleSize = Math.round(origSide / reqSide);		
		return (int)inSampleSize;
	}
	
	/**
	 * Reads only the dimensions without allocating pixels; a -1 width or height from a failed
	 * decode, or any exception, returns null.
	 */
	private Size getBitmapSize(String path) {
		 try {
			 BitmapFactory.Options o = new BitmapFactory.Options();
			 o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);	
			
	        final int height = o.outHeight;
	        final int width = o.outWidth;	        
	        if(height == -1 || width == -1) return null;
	        
	        return new Size(width, height);
		 } catch(Exception e) {}
		 
	    return null;		
	}
	
	/**
	 * The wrapper sits inside the image frame, so the edit button overlays the image at the right;
	 * each button is 32dp square with a 10dp bottom margin.
	 */
	private void addButtons() {
		LinearLayout buttonWrapper = new LinearLayout(getContext());
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.RIGHT;
		buttonWrapper.setLayoutParams(p);
		buttonWrapper.setOrientation(VERTICAL);
		
		_imageWrapper.addView(buttonWrapper);
		
		int editBtnId = 37;		
		Button edit = createButton(new BitmapStatesButtonDrawable(
				ImageProvider.edit2(getContext()), Color.WHITE, Color.WHITE, Color.rgb(255, 125, 13), Color.rgb(229, 100, 13)), editBtnId);
		buttonWrapper.addView(edit);
	}
	
	private Button createButton(BitmapStatesButtonDrawable drw, int id) {
		Button btn = new Button(getContext());
		
		int pixels = dpiToPixel(32);		
		LayoutParams p = new LayoutParams(pixels, pixels);
		p.setMargins(0, 0, 0, dpiToPixel(10));
		btn.setLayoutParams(p);		
		
		ApiHelper.getInstance().setBackgroundDrawable(btn, drw);		
		btn.setId(id);		
		
		return btn;
	}
	
	/**
	 * Does nothing for a null listener or when no ID.DeleteBtn child exists.
	 */
	public void setOnDeleteListener(OnClickListener l) {
		if(l == null) return;
		
		Button delBtn = (Button)findViewById(ID.DeleteBtn);
		if(delBtn == null) return;
		
		delBtn.setOnClickListener(l);
	}
	
	/**
	 * A null listener is ignored; otherwise the image view gets it when present, and the button
	 * found by ID.EditBtn gets it too if one exists.
	 */
	public void setOnEditListener(OnClickListener l) {
		if(l == null) return;
		
		ImageView imgView = getImageView();
		if(imgView == null) return;
		
		imgView.setOnClickListener(l);
		
		Button editBtn = (Button)findViewById(ID.EditBtn);
		if(editBtn == null) return;
		
		editBtn.setOnClickListener(l);
	}	
	
	private int dpiToPixel(int dpi) {
		return UIConverter.dpiToPixel(dpi, getContext());
	}

	@Override
	public IAttachment getAttachment() {
		return null;
	}

	@Override
	public String getPath() {
		return _filePath;
	}

	/**
	 * Re-reads the file's size and starts a new background decode into the existing image view.
	 */
	@Override
	public void update() {
		ImageView imgView = (ImageView)findViewById(ID.AttachmentImage);
		setImage(imgView);
	}	
}
