/*
 * Shows an issue description as a three-line ellipsizing text under a heading with an edit button,
 * plus a small expand button and a gray separator line. The expand button appears only while the
 * text is ellipsized, and its selected state marks the text as expanded. Clicks on the whole
 * control go to the caller's listener when the description is empty and otherwise toggle
 * expansion. The edit button always goes straight to the listener. refresh collapses the text and
 * re-applies its full text after the next layout.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.StringHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.BitmapStatesButtonDrawable;
import com.sysabex.sdk.view.res.drawable.BorderDrawable;
import com.sysabex.sdk.view.res.drawable.ExpandButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class IssueDescriptionControl extends LinearLayout {

    private EllipsizingTextView _descriptionTxt;
    private Button _expandBtn;
    private Point _position = new Point();
    /**
     * The bordered edit button in the heading row; setOnClickListener hands the caller's listener
     * to it directly.
     */
    private View _editBtn;

    /**
     * The call order builds the column: heading row, description, expand button aligned right
     * below it, then the separator line.
     */
    public IssueDescriptionControl(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addLabel();
        addDescriptionText();
        addExpandButton();
        addLine();
    }

    private void addLabel() {

        LinearLayout discriptionLayout = new LinearLayout(getContext());
        discriptionLayout.setOrientation(HORIZONTAL);

        discriptionLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(discriptionLayout);

        TextView discriptionLbl = new TextView(getContext());
        // Weight 1 lets the heading fill the row beside the edit button, pushing that button to
        // the right edge.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        discriptionLbl.setLayoutParams(lp);
        discriptionLbl.setText(StringProvider.description());
        discriptionLbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        discriptionLbl.setTextColor(Color.BLACK);
        discriptionLbl.setIncludeFontPadding(false);
        discriptionLayout.addView(discriptionLbl);


        _editBtn = createEditButton();
        discriptionLayout.addView(_editBtn);


    }

    private LinearLayout createEditButton(){

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int padding = dpiToPixel(5);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setPadding(padding,padding,padding,padding);
        ApiHelper.getInstance().setBackgroundDrawable(linearLayout, new BorderDrawable(Color.rgb(34,144,197), Color.WHITE, dpiToPixel(2)));

        View img = new View(getContext());
        Bitmap bmp = ImageProvider.edit2(getContext());
        // The icon view is sized to the bitmap's own pixel width and height.
        LayoutParams lp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
        lp.gravity = Gravity.CENTER;
        img.setLayoutParams(lp);
        ApiHelper.getInstance().setBackgroundDrawable(img, new BitmapStatesButtonDrawable(ImageProvider.edit2(getContext()), Color.rgb(34,144,197), Color.rgb(34,144,197), Color.WHITE, Color.WHITE));

        linearLayout.addView(img);

        TextView textView = new TextView(getContext());
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setText(StringProvider.edit().toLowerCase());
        textView.setTextColor(Color.rgb(34,144,197));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setPadding(padding, 0, 0, 0);
        textView.setIncludeFontPadding(false);
        linearLayout.addView(textView);

        return linearLayout;

    }

    private void addLine() {

        View line = new View(getContext());
        line.setBackgroundColor(Color.rgb(153, 153, 153));
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpiToPixel(1)));
        addView(line);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        _editBtn.setOnClickListener(listener);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringHelper.isNullOrEmpty(_descriptionTxt.getText().toString(), true)) {
                    listener.onClick(IssueDescriptionControl.this);
                } else {
                    if ((_expandBtn.getVisibility() == View.VISIBLE) && _expandBtn.isSelected()) {
                        _expandBtn.setSelected(false);
                        _descriptionTxt.collapse();
                    } else {
                        if (_expandBtn.getVisibility() == View.VISIBLE) {
                            _expandBtn.setSelected(true);
                            _descriptionTxt.expand();
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets to collapsed, then re-applies the full text once after the next layout pass. The
     * listener removes itself on its first call, so it does not run on later layouts.
     */
    public void refresh() {
        _expandBtn.setSelected(false);
        _descriptionTxt.collapse();

        ViewTreeObserver vto = _descriptionTxt.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ApiHelper.getInstance().removeOnGlobalLayoutListener(_descriptionTxt, this);
                _descriptionTxt.setText(_descriptionTxt.getFullText());
            }
        });
    }

    private void addDescriptionText() {
        _descriptionTxt = new EllipsizingTextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        _descriptionTxt.setLayoutParams(lp);
        _descriptionTxt.setTextColor(Color.rgb(153, 153, 153));
        _descriptionTxt.setGravity(Gravity.TOP);
        _descriptionTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Equal minimum and maximum keep the box three lines tall whether it is empty or full.
        _descriptionTxt.setMaxLines(3);
        _descriptionTxt.setMinLines(3);
        _descriptionTxt.setId(ID.DescriptionTxt);
        // The hint is wrapped in <i> tags and parsed with Html.fromHtml so it shows in italics.
        _descriptionTxt.setHint(Html.fromHtml(new StringBuilder("<i>").append(StringProvider.descriptionHint()).append("</i>").toString()));
        _descriptionTxt.setHintTextColor(Color.rgb(204, 204, 204));
        _descriptionTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        _descriptionTxt.setPadding(0, dpiToPixel(10), 0, dpiToPixel(10));
        _descriptionTxt.setIncludeFontPadding(false);

        // Keeps the expand button in step with the text: shown and unselected while the text is
        // cut off, hidden and selected otherwise. It relies on _expandBtn, which the constructor
        // creates right after this method.
        _descriptionTxt.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
            @Override
            public void ellipsizeStateChanged(boolean ellipsized) {
                if(ellipsized) {
                    _expandBtn.setSelected(false);
                    _expandBtn.setVisibility(View.VISIBLE);
                } else {
                    _expandBtn.setSelected(true);
                    _expandBtn.setVisibility(View.GONE);
                }
            }
        });

        addView(_descriptionTxt);
    }

    private void addExpandButton() {
        _expandBtn = new Button(getContext());
        LayoutParams lp = new LayoutParams(dpiToPixel(25), dpiToPixel(25));
        lp.gravity = Gravity.RIGHT;
        _expandBtn.setLayoutParams(lp);
        // Selected means expanded: each click flips the state and collapses or expands the text to
        // match.
        _expandBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_expandBtn.isSelected()) {
                    _expandBtn.setSelected(false);
                    _descriptionTxt.collapse();
                } else {
                    _expandBtn.setSelected(true);
                    _descriptionTxt.expand();
                }
            }
        });
        ApiHelper.getInstance().setBackgroundDrawable(_expandBtn, new ExpandButtonDrawable(getContext()));
        addView(_expandBtn);
    }

    private int dpiToPixel(int dpi){
        return UIConverter.dpiToPixel(dpi, getContext());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        _position.set(l,t);
    }

    /**
     * Writes straight to the text view; refresh is the method that also resets the collapse state.
     */
    public void setDescriptionText(String text){
        this._descriptionTxt.setText(text);
    }

    /**
     * Finds the view by ID instead of through the field, and returns getFullText rather than
     * getText; refresh puts that same value back into the view.
     */
    public String getDescriptionText(){
        EllipsizingTextView descriptionTextView = (EllipsizingTextView) findViewById(ID.DescriptionTxt);
        return descriptionTextView.getFullText();
    }

    /**
     * Returns the live Point filled in by onLayout, relative to the parent, not a copy.
     */
    public Point getPosition(){
        return _position;
    }
}
