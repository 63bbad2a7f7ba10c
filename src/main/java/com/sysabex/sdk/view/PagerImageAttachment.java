/*
 * Shows one attachment image filling a white frame, with delete and edit buttons stacked in a
 * column at its top-right corner. The constructor builds the views and tags them with ids from ID,
 * and the public methods find them again by id instead of keeping fields. Callers supply the
 * delete and edit actions afterwards.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;

public class PagerImageAttachment extends FrameLayout {
	
	public PagerImageAttachment(Context context) {
		super(context);
		init();
	}
	
	public void setImage(Bitmap bitmap){
		ImageView imgView = (ImageView) findViewById(ID.AttachmentImage);
		if(imgView == null){
			return;
		}
		imgView.setImageBitmap(bitmap);
	}
	      
	public ImageView getImageView(){
		return (ImageView) findViewById(ID.AttachmentImage);
	}

	private void init() {
		setBackgroundColor(Color.WHITE);
        // The image is added first, so the button column added next draws on top of it in the
        // FrameLayout.
        addImage();
        addButtons();
    }

    private void addImage() {
        ImageView imgView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imgView.setLayoutParams(params);
        imgView.setId(ID.AttachmentImage);
        addView(imgView);
    }

    private void addButtons() {
    	LinearLayout buttonHolder = new LinearLayout(getContext());
    	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// RIGHT with no vertical gravity puts the column at the top-right corner, 20 dp in from
    	// the edge.
    	params.gravity = Gravity.RIGHT;
    	params.setMargins(0, 0, dpiToPixel(20), 0);
    	buttonHolder.setLayoutParams(params);
    	buttonHolder.setOrientation(LinearLayout.VERTICAL);
    	
    	addView(buttonHolder);
    	
    	buttonHolder.addView(createButton(ImageProvider.delete(getContext()), ID.DeleteBtn));
    	buttonHolder.addView(createButton(ImageProvider.edit(getContext()), ID.EditBtn));
	}

	private Button createButton(Bitmap img, int id) {
		Button btn = new Button(getContext());
		// Buttons take the bitmap's pixel size, both in their layout params and through setWidth
		// and setHeight.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(img.getWidth(), img.getHeight());
		params.setMargins(0, 0, 0, dpiToPixel(10));
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(new BitmapDrawable(img));
		btn.setId(id);
		btn.setWidth(img.getWidth());
		btn.setHeight(img.getHeight());
		return btn;
	}
	public void setOnDeleteListener(OnClickListener listener){
		// A null listener is ignored, so this can't remove a listener that was already set.
		if(listener == null){
			return;
		}
		Button btn = (Button) findViewById(ID.DeleteBtn);
		if(btn == null){
			return;
		}
		btn.setOnClickListener(listener);
	}
	
	public void setOnEditListener(OnClickListener listener){
		if(listener == null){
			return;
		}
		// The same listener serves a tap on the image and on the edit button. If the image view is
		// missing, the edit button is left unwired too.
		ImageView view = getImageView();
		if(view == null){
			return;
		}
		view.setOnClickListener(listener);
		Button btn = (Button) findViewById(ID.EditBtn);
		if(btn == null){
			return;
		}
		btn.setOnClickListener(listener);
	}
	
	private int dpiToPixel(int dpi){
		return UIConverter.dpiToPixel(dpi, getContext());
	}
}
