/*
 * Builds an attachments section: a heading, then a row of two equal buttons that forward to an
 * INewAttachmentListener to pick a file or take a screenshot. Below them sits an attachment
 * preview list layered over a "no attachments" message. The list reports its item count and is
 * shown only while that count is above zero. The control records its last layout offset for
 * callers through getPosition.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.RoundRectangleDrawable;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class IssueAttachmentControl extends LinearLayout {

    private AttachmentListPreview _attachmentControl;
    /**
     * May be null; both button listeners check it, so clicks are then ignored.
     */
    private INewAttachmentListener _newAttachmentListener;
    /**
     * Top-left corner from the latest onLayout, relative to the parent; getPosition hands out this
     * same object.
     */
    private Point _position = new Point();

    public IssueAttachmentControl(Context context, INewAttachmentListener listener) {
        super(context);
        _newAttachmentListener = listener;
        init();
    }

    /**
     * Children are stacked top to bottom in call order: label, button row, attachment area.
     */
    private void init(){
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(VERTICAL);
        setLayoutParams(lp);

        addLabel();
        addButtons();
        addAttachmentList();
    }

    private void addLabel(){
        TextView attachmentLbl = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        attachmentLbl.setLayoutParams(lp);
        attachmentLbl.setText(StringProvider.addAttachment());
        attachmentLbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        attachmentLbl.setTextColor(Color.BLACK);
        addView(attachmentLbl);
    }

    private void addButtons(){
        LinearLayout btnLayout = new LinearLayout(getContext());
        btnLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        btnLayout.setOrientation(HORIZONTAL);
        btnLayout.setPadding(0, dpiToPixel(10), 0, dpiToPixel(20));
        addView(btnLayout);

        Button libAttachmentBtn = createButton(StringProvider.fromLibrary(), new RoundRectangleDrawable(Color.rgb(102,102,102), Color.rgb(92,92,92), true, false), _selectFileListener);
        Button takeScreenshotBtn = createButton(StringProvider.takeScreenshot(), new RoundRectangleDrawable(Color.rgb(102,102,102), Color.rgb(92,92,92), false, true), _takeScreenshotListener);

        // The divider has no background of its own, so it shows as a thin gap of the row's white
        // background between the two buttons.
        View dividerView = new View(getContext());
        dividerView.setLayoutParams(new LayoutParams(dpiToPixel(1), LayoutParams.MATCH_PARENT));
        btnLayout.setBackgroundColor(Color.WHITE);

        btnLayout.addView(libAttachmentBtn);
        btnLayout.addView(dividerView);
        btnLayout.addView(takeScreenshotBtn);

    }

    /**
     * Each button is 40 converted to pixels tall with weight 1, so the two buttons split the row
     * width.
     */
    private Button createButton(String text, StateListDrawable drawable, android.view.View.OnClickListener listener){
        Button btn = new Button(getContext());
        int height = dpiToPixel(40);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height, 1);
        btn.setLayoutParams(lp);
        btn.setText(text);
        btn.setOnClickListener(listener);
        ApiHelper.getInstance().setBackgroundDrawable(btn, drawable);
        btn.setTextColor(Color.WHITE);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        return btn;
    }

    private void addAttachmentList() {

        // A FrameLayout stacks its children, so the preview list, added second, is drawn over the
        // empty-state text.
        FrameLayout attachmentLayout = new FrameLayout(getContext());
        attachmentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(attachmentLayout);

        TextView noScreenshotsTextView = new TextView(getContext());
        noScreenshotsTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        noScreenshotsTextView.setText(StringProvider.noAttachments());
        noScreenshotsTextView.setTextColor(Color.rgb(141, 141, 141));
        noScreenshotsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        noScreenshotsTextView.setPadding(0, dpiToPixel(40), 0, dpiToPixel(40));
        noScreenshotsTextView.setGravity(Gravity.CENTER);

        attachmentLayout.addView(noScreenshotsTextView);

        _attachmentControl = new AttachmentListPreview(getContext());
        _attachmentControl.setBackgroundColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dpiToPixel(10);
        lp.bottomMargin = dpiToPixel(10);
        _attachmentControl.setLayoutParams(lp);
        // Stops Android from saving and restoring this list's view state on its own.
        _attachmentControl.setSaveEnabled(false);
        _attachmentControl.setId(ID.AttachmentsHolder);
        // Starts hidden; the count listener below shows it once the count is above zero and hides
        // it again at zero.
        _attachmentControl.setVisibility(View.GONE);
        _attachmentControl.setCountListener(new AttachmentListPreview.ICountListener() {
            @Override
            public void onItemsCountChanged(int count) {
                _attachmentControl.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });

        attachmentLayout.addView(_attachmentControl);

    }

    public AttachmentListPreview getPager(){
        return _attachmentControl;
    }


    private int dpiToPixel(float dpi){
        return UIConverter.dpiToPixel(dpi, getContext());
    }

    /**
     * Field initializers run before the constructor body after super(), so both listeners already
     * exist when init passes them to createButton.
     */
    private View.OnClickListener _selectFileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (_newAttachmentListener != null)
                _newAttachmentListener.onSelectFile();
        }
    };

    private View.OnClickListener _takeScreenshotListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (_newAttachmentListener != null)
                _newAttachmentListener.onNewScreenShot();
        }
    };

    /**
     * l and t are relative to the parent; the same Point is overwritten on every layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        _position.set(l,t);
    }

    /**
     * Returns the live Point, not a copy, so its values change with later layouts.
     */
    public Point getPosition(){
        return _position;
    }
}
