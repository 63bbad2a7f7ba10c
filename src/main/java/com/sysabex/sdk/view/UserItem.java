/*
 * Builds one list-style row for a user. A left column shows a 40dp user image, a name in large
 * grey text and a small role line, and a right-pointing arrow sits vertically centered at the
 * right edge. The name and role texts start empty. Their ids and the image's id let other code
 * find and fill them through findViewById on this item.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.DrawableProvider;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;

public class UserItem extends FrameLayout {

	public UserItem(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		// The right padding of 30dp is wider than the 20dp left padding and keeps the arrow in
		// from the edge.
		setPadding(dpiToPixel(20), dpiToPixel(15), dpiToPixel(30), dpiToPixel(15));
		
		setBackgroundDrawable(DrawableProvider.getUserItemBackground());
		// The arrow is added first, so the info column added after it is drawn on top where they
		// overlap. The column spans the full width.
		addArrow();
		addUserInfo();
	}
	
	private void addArrow(){
		ImageView imageView = new ImageView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(ImageProvider.right(getContext()));
		addView(imageView);
	}
	
	private void addUserInfo(){
		LinearLayout linearLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.LEFT;
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(frameParams);
		addView(linearLayout);
		
		ImageView userView = new ImageView(getContext());
		// The image gets a fixed 40dp by 40dp box, for example 80 by 80 pixels at density 2,
		// whatever the bitmap's size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpiToPixel(40), dpiToPixel(40));
		userView.setImageBitmap(ImageProvider.user(getContext()));
		params.gravity = Gravity.LEFT;
		userView.setId(ID.UserItemImg);
		userView.setLayoutParams(params);
		linearLayout.addView(userView);
		
		TextView userNameTxt = new TextView(getContext());	
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		userNameTxt.setLayoutParams(params);
		userNameTxt.setTextColor(Color.rgb(142, 142, 142));
		userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		userNameTxt.setId(ID.UserName);
		linearLayout.addView(userNameTxt);
		
		TextView userRoleTxt = new TextView(getContext());
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		userRoleTxt.setLayoutParams(params);
		userRoleTxt.setTextColor(Color.rgb(204, 204, 204));
		// The role text is 10dp against 24dp for the name, which gives a small line under the
		// name.
		userRoleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);	
		userRoleTxt.setId(ID.UserRole);
				
		linearLayout.addView(userRoleTxt);
	}
	
	private int dpiToPixel(int dpi){	
		return UIConverter.dpiToPixel(dpi, getContext());
	}
}
