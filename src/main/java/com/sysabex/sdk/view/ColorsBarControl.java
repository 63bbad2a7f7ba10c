/*
 * Builds a vertical bar with one row of five round colour swatches and reports the user's choices
 * to an IEditListener. A swatch click tints its circle and passes the colour through
 * setCurrentColor to onColorChanged. onClick maps view ids 29 to 32 to a new painter passed to
 * onPaintModeChanged, and keeps one selected view disabled at a time. Nothing is reported while no
 * listener is set.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.tools.paint.ArrowPainter;
import com.sysabex.sdk.tools.paint.CropPainter;
import com.sysabex.sdk.tools.paint.LinePainter;
import com.sysabex.sdk.tools.paint.TextPainter;
import com.sysabex.sdk.view.res.drawable.ImageProvider;

public class ColorsBarControl extends LinearLayout implements View.OnClickListener {

    /**
     * This may be null; every use checks it first, so events before setEditListener are dropped.
     */
    private IEditListener editListener;
    /**
     * Holds the id of the view last handled by onClick; 0, the field's initial value, means there
     * is no earlier selection to re-enable.
     */
    private int selectedPainterId;

    public ColorsBarControl(Context context) {
        super(context);
        init();
    }

    private void init() {
        // These are FrameLayout params, so the RIGHT gravity takes effect only when the bar's
        // parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        setLayoutParams(params);

        // Vertical orientation stacks each wrapper added later below the previous one.
        setOrientation(VERTICAL);
        addPainterWeightButtons();
        addColorButtons();
    }

    private void addPainterWeightButtons() {
        // the wrapper is configured but not attached to the bar
        LinearLayout paintTypeButtonsWrapper = new LinearLayout(getContext());
        paintTypeButtonsWrapper.setGravity(Gravity.CENTER);
        paintTypeButtonsWrapper.setPadding(0, 15, 0, 15);
        paintTypeButtonsWrapper.setBackgroundColor(Color.rgb(56, 56, 56));
    }

    private void addColorButtons(){
        // LinearLayout defaults to horizontal, so the swatches sit side by side and are centred on
        // a dark grey strip with 15 px of vertical padding.
        LinearLayout colorButtonsWrapper = new LinearLayout(getContext());
        colorButtonsWrapper.setGravity(Gravity.CENTER);
        colorButtonsWrapper.setPadding(0, 15, 0, 15);
        colorButtonsWrapper.setBackgroundColor(Color.rgb(56, 56, 56));

        LinearLayout.LayoutParams parapms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        initColors(colorButtonsWrapper);

        // The row spans the bar's full width and is as tall as its swatches.
        addView(colorButtonsWrapper, parapms);
    }

    private void initColors(LinearLayout colorHolder) {
        // The call order here is the left-to-right order of the swatches.
        addColor(colorHolder, -16646400);
        addColor(colorHolder, -65346);
        addColor(colorHolder, -34560);
        addColor(colorHolder, -65280);
        addColor(colorHolder, -16748289);
    }

    /**
     * The colour is only forwarded and not stored, so the call does nothing without a listener.
     */
    public void setCurrentColor(int color){
        if (editListener != null){
            editListener.onColorChanged(color);
        }
    }

    private void addColor(LinearLayout colorHolder, final int color) {
        Button btn = new Button(getContext());

        Resources r = getResources();
        float density = r.getDisplayMetrics().density;

        // Sizes are in dp, converted with the screen density; at density 2.0 this gives a 70 px
        // square swatch with 20 px side margins.
        int side = (int) (35.0f * density);
        int marginVertical = (int) (12.0f * density);
        int marginHorizontal = (int) (10.0f * density);

        LinearLayout.LayoutParams params = new LayoutParams(side, side);
        params.setMargins(marginHorizontal, 0, marginHorizontal,  0);
        btn.setLayoutParams(params);

        // Every swatch uses the same circle bitmap. SRC_ATOP keeps the bitmap's alpha, so only the
        // circle's opaque pixels take the colour and the corners stay clear.
        Drawable draw = new BitmapDrawable(getResources(), ImageProvider.circle(getContext()));
        draw.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        ApiHelper.getInstance().setBackgroundDrawable(btn, draw);
        colorHolder.addView(btn);

        // Each listener captures its own final colour, so a click always reports the swatch it
        // belongs to.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                setCurrentColor(color);
            }
        });
    }

    private int dpiToPixel(int dpi){
        return UIConverter.dpiToPixel(dpi, getContext());
    }

    public void setEditListener(IEditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click changes nothing, including the selection state.
        if (editListener == null) {
            return;
        }

        // The clicked view is disabled to mark it as current. The previous one is re-enabled
        // below, so at most one of them stays disabled.
        view.setEnabled(false);

        if (selectedPainterId != 0) {
            // findViewById searches only this bar and its children; if the id is not found there,
            // nothing is re-enabled.
            View selectedPainterView = findViewById(selectedPainterId);
            if (selectedPainterView != null) {
                selectedPainterView.setEnabled(true);
            }
        }

        // The id is recorded even when it matches no case below, so such a view still counts as
        // selected.
        selectedPainterId = view.getId();

        // Each case creates a new painter instance, so choosing the same mode again still sends a
        // fresh object.
        switch (view.getId()) {
            case 29:
                editListener.onPaintModeChanged(new LinePainter());
                break;

            case 30:
                editListener.onPaintModeChanged(new TextPainter());
                break;

            case 31:
                editListener.onPaintModeChanged(new CropPainter());
                break;

            case 32:
                editListener.onPaintModeChanged(new ArrowPainter());
                break;

            default:
                break;
        }
    }
}
