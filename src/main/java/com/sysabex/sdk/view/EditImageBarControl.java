/*
 * Builds the edit bar's whole view tree in code, as a horizontal row placed against the right edge
 * of a FrameLayout parent. From the left, it holds a label tab showing the current-color drop,
 * then a tools holder. The tools holder contains a column with four tool buttons plus save and
 * clear, and a dark column for color swatches that EditBarController fills. Children get fixed ids
 * that the getters look up with findViewById, so each getter depends on the matching id set during
 * construction. getBarWidth gives a fixed width rather than a measured one; the controller slides
 * the tools holder by that amount.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ColorLabelDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.res.drawable.ToolButtonDrawable;
import com.sysabex.sdk.view.value.Colors;
import com.sysabex.sdk.view.value.StringProvider;

public class EditImageBarControl extends LinearLayout {

    /**
     * Holds the button and color columns; the controller shifts it through its right padding to
     * show or hide them.
     */
    private LinearLayout _toolsHolder;

    public EditImageBarControl(Context context) {
        super(context);
        init();
    }

    public View getLabel() {
        // findViewById returns null if no child has the id; the typed getters below then return
        // null, since casting null does not fail.
        return findViewById(R.id.ub_label_holder);
    }

    public View getColorLabel() {
        return findViewById(R.id.ub_cur_color_label);
    }

    public LinearLayout getColorHolder() {
        return (LinearLayout) findViewById(R.id.ub_colors_holder);
    }

    public Button getSaveBtn() {
        return (Button) findViewById(R.id.ub_save_btn);
    }
    
    public Button getClearBtn() {
        return (Button) findViewById(R.id.ub_clear_btn);
    }
    
    public Button getLineBtn() {
        return (Button) findViewById(R.id.ub_line_btn);
    }

    public Button getTextBtn() {
        return (Button) findViewById(R.id.ub_text_btn);
    }

    public Button getCropBtn() {
        return (Button) findViewById(R.id.ub_crop_btn);
    }

    public Button getArrowBtn() {
        return (Button) findViewById(R.id.ub_arrow_btn);
    }
    
    public LinearLayout getToolHolder() {
        return _toolsHolder;
    }

    /**
     * A constant 159 dp converted through UIConverter; it is not measured from the children.
     */
    public int getBarWidth() {
        return dpiToPixel(159);
    }

    private void init() {
        // FrameLayout params with RIGHT gravity pin the bar to the parent's right edge, so the
        // parent is expected to be a FrameLayout, as in EditBarController.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        setLayoutParams(params);
        
        setOrientation(LinearLayout.HORIZONTAL);

        //  Label
        addLabel();
        // Must run before addButtons and addColorHolder, which add into _toolsHolder; their order
        // puts the buttons to the left of the colors.
        addToolsHolder();
        addButtons();
        addColorHolder();
    }

    private void addToolsHolder() {
        _toolsHolder = new LinearLayout(getContext());
        _toolsHolder.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        _toolsHolder.setLayoutParams(params);
        addView(_toolsHolder);
    }

    private void addColorHolder() {
        LinearLayout colorHolder = new LinearLayout(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        colorHolder.setLayoutParams(params);
        colorHolder.setBackgroundColor(Color.rgb(56,56,56));
        colorHolder.setId(R.id.ub_colors_holder);
        colorHolder.setOrientation(LinearLayout.VERTICAL);
        // The 30 dp top padding matches the button column's top padding, so swatches and tool
        // buttons start at one height.
        colorHolder.setPadding(0, dpiToPixel(30), 0, 0);

        _toolsHolder.addView(colorHolder);
    }


    /**
     * Adds an label.
     */
    private void addLabel() {

        FrameLayout labelHolder = new FrameLayout(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpiToPixel(25), dpiToPixel(90));
        // The tab is 25 by 90 dp and sits 60 dp below the top; it is the view the controller
        // listens on for taps and swipes.
        params.setMargins(0, dpiToPixel(60), 0, 0);
        labelHolder.setLayoutParams(params);

        labelHolder.setId(R.id.ub_label_holder);

        labelHolder.setBackgroundDrawable(new ColorLabelDrawable());
        addView(labelHolder);

        View label = new View(getContext());
        Bitmap dropBtm = ImageProvider.drop(getContext());
        // Sized to the drop bitmap's own pixel size, not dp, and centered in the tab; the
        // controller tints its background to show the current color.
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(dropBtm.getWidth(), dropBtm.getHeight());
        labelParams.gravity = Gravity.CENTER;
        label.setLayoutParams(labelParams);
        label.setId(R.id.ub_cur_color_label);

        label.setBackgroundDrawable(new BitmapDrawable(dropBtm));

        labelHolder.addView(label);
    }

    /**
     * Adds an buttons.
     */
    private void addButtons() {

        LinearLayout buttonHolder = new LinearLayout(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        buttonHolder.setLayoutParams(params);
        buttonHolder.setBackgroundColor(Colors.backgroundColor());
        buttonHolder.setOrientation(LinearLayout.VERTICAL);
        buttonHolder.setPadding(dpiToPixel(10), dpiToPixel(30), dpiToPixel(10), 0);
        _toolsHolder.addView(buttonHolder);


        //  Tools
        buttonHolder.addView(createToolButton(R.id.ub_line_btn , ImageProvider.pen(getContext())));
        buttonHolder.addView(createToolButton(R.id.ub_text_btn , ImageProvider.text(getContext())));
        buttonHolder.addView(createToolButton(R.id.ub_crop_btn , ImageProvider.crop(getContext())));
        buttonHolder.addView(createToolButton(R.id.ub_arrow_btn , ImageProvider.arrow(getContext())));

        //  Save
        Button btn = createButton(R.id.ub_save_btn, StringProvider.save(), Color.rgb(52, 153, 0));
        // getLayoutParams returns the object set in createButton, so raising its top margin from 5
        // to 15 dp before addView spaces Save apart from the tools.
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) btn.getLayoutParams();
        lparams.topMargin = dpiToPixel(15);
        buttonHolder.addView(btn);

        //  Clear
        buttonHolder.addView(createButton(R.id.ub_clear_btn, StringProvider.clear(), Color.rgb(254, 103, 0)));
    }
    

    /**
     * Text buttons are 74 dp wide, matching the tool buttons, with a 5 dp top margin and a light
     * grey two-color background.
     */
    private Button createButton(int id, String text, int textColor) {
        Button btn = new Button(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpiToPixel(74), LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dpiToPixel(5), 0, 0);
        btn.setLayoutParams(params);
        btn.setId(id);
        btn.setText(text);
        btn.setTextColor(textColor);
        btn.setBackgroundDrawable(new ButtonDrawable(Color.rgb(223,223,223), Color.rgb(200, 200, 200)));

        return btn;
    }


    /**
     * Tool buttons are 74 by 50 dp with a 5 dp gap below each, and their bitmap is drawn by
     * ToolButtonDrawable.
     */
    private Button createToolButton(int id, Bitmap bitmap) {
        Button btn = new Button(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpiToPixel(74), dpiToPixel(50));
        params.setMargins(0, 0, 0, dpiToPixel(5));
        btn.setLayoutParams(params);
        btn.setId(id);
        btn.setBackgroundDrawable(new ToolButtonDrawable(bitmap));

        return btn;
    }


    /**
     * Converts DPI value into pixels.
     *
     * @param dpi DPI value
     * @return pixels value.
     */
    private int dpiToPixel(int dpi) {
        return UIConverter.dpiToPixel(dpi, getContext());
    }


}
