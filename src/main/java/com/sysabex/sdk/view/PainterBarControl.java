/*
 * Builds an image-editing toolbar: a grey horizontal row of five tool icons. Each icon is an
 * ImageView with a fixed id from ID and its ImageEditor.Painter instance as its view tag. The
 * getters look views up by id among this control's descendants. onClick keeps one tool selected at
 * a time by disabling the tapped view and re-enabling the one stored in selectedPainterId.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.tools.paint.ArrowPainter;
import com.sysabex.sdk.tools.paint.CropPainter;
import com.sysabex.sdk.tools.paint.ImageEditor;
import com.sysabex.sdk.tools.paint.LinePainter;
import com.sysabex.sdk.tools.paint.MarkerPainter;
import com.sysabex.sdk.tools.paint.TextPainter;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;

public class PainterBarControl extends LinearLayout implements View.OnClickListener{

	/**
	 * Id of the currently selected, disabled tool; 0 means no tool has been selected yet.
	 */
	private int selectedPainterId;
	
	public PainterBarControl(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Each getter searches this control and its descendants by id, and findViewById returns null
	 * when no view carries that id.
	 */
	public View getLabel(){
		return this.findViewById(ID.EditImageBarLabelWrapper);
	}
	
	public View getColorLabel(){
		return this.findViewById(ID.ColorLabel);
	}
	
	public LinearLayout getColorHolder(){
		return (LinearLayout) this.findViewById(ID.ColorHolder);
	}
	
	public Button getSaveBtn(){
		return (Button) this.findViewById(ID.SaveBtn);
	}
	
	public Button getClearBtn(){
		return (Button) this.findViewById(ID.ClearBtn);
	}

	public ImageView getLineBtn(){
		return (ImageView) this.findViewById(ID.LineBtn);
	}
	
	public ImageView getTextBtn(){
		return (ImageView) this.findViewById(ID.TextBtn);
	}
	
	public ImageView getCropBtn(){
		return (ImageView) this.findViewById(ID.CropBtn);
	}
	
	public ImageView getArrowBtn(){
		return (ImageView) this.findViewById(ID.ArrowBtn);
	}

	/**
	 * A fixed 159 dp converted to pixels, not the measured width.
	 */
	public int getBarWidth(){
		return dpiToPixel(159);
	}
	
	private void init() {
		// These are FrameLayout params, and gravity RIGHT aligns the bar to the right edge of a
		// FrameLayout parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		setLayoutParams(params);
		setId(ID.BottomPainterControl);
		setOrientation(VERTICAL);
		addPaintersButtons();
	}

	private void addPaintersButtons() {
		LinearLayout buttonHolder = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonHolder.setLayoutParams(params);
		buttonHolder.setBackgroundColor(Color.GRAY);
		buttonHolder.setOrientation(HORIZONTAL);
		int padding = dpiToPixel(5);
		buttonHolder.setPadding(padding, padding, padding, padding);
		buttonHolder.addView(createToolButton(ID.MarkerBtn, ImageProvider.getStateDrawable(getContext(), "marker_icon"), new MarkerPainter()));
		buttonHolder.addView(createToolButton(ID.LineBtn, ImageProvider.getStateDrawable(getContext(), "pen_icon"), new LinePainter()));
		buttonHolder.addView(createToolButton(ID.TextBtn, ImageProvider.getStateDrawable(getContext(), "text_icon"), new TextPainter()));
		buttonHolder.addView(createToolButton(ID.CropBtn, ImageProvider.getStateDrawable(getContext(), "crop_icon"), new CropPainter()));
		buttonHolder.addView(createToolButton(ID.ArrowBtn, ImageProvider.getStateDrawable(getContext(), "arrow_icon"), new ArrowPainter()));
		addView(buttonHolder);
	}
	
	private View createToolButton(int id, Drawable drawable, ImageEditor.Painter painter) {
		ImageView imageView = new ImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Equal 0.2 weights share the row's spare width across the five icons.
		params.weight = 0.2f;
		imageView.setLayoutParams(params);
		imageView.setImageDrawable(drawable);
		imageView.setId(id);
		// The tag carries the tool's painter, so code handling the icon can read which Painter to
		// use through getTag.
		imageView.setTag(painter);
		return imageView;
	}
	
	private int dpiToPixel(int dpi){
		return UIConverter.dpiToPixel(dpi, getContext());
	}

	@Override
	public void onClick(View v) {
		
		// Disabling marks the tapped tool as selected and stops it from receiving further clicks,
		// and the previous selection is re-enabled next. For example, tapping Line then Text
		// leaves Text disabled, Line enabled, and selectedPainterId equal to ID.TextBtn.
		v.setEnabled(false);
		
		// Skipped on the first tap, when no tool has been selected yet.
		if(selectedPainterId != 0){
			View selectedPainterView = findViewById(selectedPainterId);
			if(selectedPainterView != null){
				selectedPainterView.setEnabled(true);
			}
		}

		selectedPainterId = v.getId();
	}
}
