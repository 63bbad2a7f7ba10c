/*
 * Builds, entirely in code, a grey vertical screen for choosing a user from a list. Construction
 * stacks four parts in order: a header control, an orange alert label in a bordered box with a
 * white rule under it, a weighted list view, and a full-width footer button. The list is given the
 * platform's standard list id so list-based hosts can find and fill it, and its divider is a
 * drawable that paints nothing. setUserDrawable later searches the built view tree by id for an
 * image view to update.
 */
package com.sysabex.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.BorderDrawable;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.value.Colors;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

@SuppressLint("ViewConstructor")
public class UsersControl extends LinearLayout {
    /**
     * Kept only so the builders can create child views; it is assigned before init runs.
     */
    private Context _context;

    public UsersControl(Context context) {
        super(context);

        this._context = context;
        init();
    }

    /**
     * The order of these calls is the top-to-bottom order on screen.
     */
    private void init() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(params);
        setBackgroundColor(Color.rgb(235, 235, 235));

        addHeader();
        addLabel();
        addList();
        addFooter();
    }

    private void addHeader() {
        //Header
        HeaderControl headerView = new HeaderControl(_context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        addView(headerView);
    }

    private void addList() {
        //Items list
        ListView listView = new ListView(_context);
        // Weight 1 makes the list take the height left after the header, label and footer, so the
        // footer stays pinned at the bottom.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F);
        listView.setLayoutParams(params);
        // The standard android list id lets a ListActivity or ListFragment find this list by id.
        listView.setId(android.R.id.list);
        // _divider already holds its drawable here: field initializers run before the constructor
        // body that calls init.
        listView.setDivider(_divider);
        // The height is in raw pixels, not dp; the transparent divider leaves a 2px gap showing
        // whatever is behind the list.
        listView.setDividerHeight(2);
        addView(listView);
    }

    public void addLabel() {
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout labelHolder = new FrameLayout(getContext());
        // Three levels of nesting: a 20dp padded outer frame, a bordered inner frame, and a
        // centered horizontal row holding the text.
        labelHolder.setPadding(dpiToPixel(20), dpiToPixel(20), dpiToPixel(20), dpiToPixel(20));
        labelHolder.setLayoutParams(lParams);
        labelHolder.setBackgroundColor(Colors.backgroundColor());
        addView(labelHolder);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout subHolder = new FrameLayout(getContext());
        subHolder.setLayoutParams(params);
        ApiHelper.getInstance().setBackgroundDrawable(subHolder, new BorderDrawable(Color.rgb(254, 223, 195), Color.rgb(255, 245, 236), 1));
        labelHolder.addView(subHolder);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        LinearLayout subSubHolder = new LinearLayout(getContext());
        subSubHolder.setLayoutParams(params);
        subSubHolder.setOrientation(LinearLayout.HORIZONTAL);
        subHolder.addView(subSubHolder);

        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView lbl = new TextView(getContext());
        lbl.setLayoutParams(lParams);
        lbl.setText(StringProvider.selectUserAlert());
        lbl.setTextColor(Color.rgb(255, 125, 13));
        lbl.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dpiToPixel(8);
        lbl.setPadding(0, padding, 0, padding);
        subSubHolder.addView(lbl);

        View line = new View(getContext());
        lParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpiToPixel(1));
        line.setBackgroundColor(Color.WHITE);
        line.setLayoutParams(lParams);
        // The 1dp white rule is added to this control rather than the label box, so it spans the
        // full width between the label and the list.
        addView(line);
    }

    private void addFooter() {
        Button button = new Button(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(params);
        button.setText(StringProvider.cannotFindMyself());
        button.setTextColor(Color.rgb(141, 141, 141));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // This fixed id lets other code look the button up with findViewById.
        button.setId(5);
        button.setBackgroundDrawable(new ButtonDrawable(Color.rgb(220, 220, 220), Color.rgb(205, 205, 205)));
        int padding = dpiToPixel(20);
        button.setPadding(0, padding, 0, padding);
        addView(button);
    }

    /**
     * A null drawable is ignored. Otherwise the image view with ID.UserImg is searched for among
     * this control's descendants and given the drawable.
     */
    public void setUserDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        ImageView imageView = (ImageView)findViewById(ID.UserImg);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Every method is empty, so this divider draws nothing and ignores alpha and color filters.
     */
    private Drawable _divider = new Drawable() {
        @Override
        public void draw(Canvas canvas) {

        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            // Paints nothing, so it is transparent.
            return PixelFormat.TRANSPARENT;
        }
    };

    /**
     * Converts dp to pixels through UIConverter using this view's context.
     */
    private int dpiToPixel(int dpi) {
        return UIConverter.dpiToPixel(dpi, getContext());
    }
}
