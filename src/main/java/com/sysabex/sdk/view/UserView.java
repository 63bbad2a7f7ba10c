/*
 * Builds, entirely in code, a vertical screen that shows a user's details above two action
 * buttons. Construction stacks three parts in order: a header control, a weighted body with the
 * name, role and email lines followed by three labelled info boxes, and a footer row with a logout
 * button and an identity button. Each builder keeps references to the text views and buttons it
 * creates, so the public setters and listener methods only write into views that already exist.
 * setUser also finds the header by its id and passes it the user's image URL.
 */
package com.sysabex.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.DeviceInfo;
import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.model.User;
import com.sysabex.sdk.view.res.drawable.ButtonDrawable;
import com.sysabex.sdk.view.value.Colors;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

@SuppressLint("ViewConstructor")
public class UserView extends LinearLayout {
    /**
     * The text fields are assigned once during construction (by addUserView and setInfoPair) and
     * only have their text changed afterwards.
     */
    private TextView _userNameTxt;
    private TextView _userRoleTxt;
    private TextView _userEmailTxt;
    private TextView _projectTxt;
    private TextView _organizationTxt;
    private TextView _revisionTxt;
    /**
     * Both buttons are created in addFooter during construction, so they are non-null before any
     * listener can be set.
     */
    private Button   _logoutBtn;
    private Button   _identityBtn;

    public UserView(Context context) {
        super(context);

        init();
    }

    /**
     * The fill-parent vertical root is set up first; the call order below fixes the on-screen
     * order, top to bottom.
     */
    private void init() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(params);

        addHeader();
        addBody();
        addFooter();
    }

    private void addHeader() {
        //Header
        HeaderControl headerView = new HeaderControl(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        // setUser relies on this id to find the header again later with findViewById.
        headerView.setId(ID.HeaderCntr);
        addView(headerView);
    }

    private void addBody() {
        //Body
        LinearLayout layout = new LinearLayout(getContext());
        // A height of MATCH_PARENT with weight 1 lets the body take whatever height the header and
        // footer leave, keeping the buttons at the bottom.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1F);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(Colors.backgroundColor());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpiToPixel(20);
        layout.setPadding(padding, padding, padding, padding);

        // The name, role and email lines go in first, so they sit above the info boxes that are
        // added below.
        addUserView(layout);

        addView(layout);

        // Adding the body to this view first and filling it afterwards still works, because order
        // inside the body depends only on when each child is added to it. Each returned view is
        // the value line of its box, kept so its setter can change it.
        _revisionTxt = setInfoPair(StringProvider.revision(), layout);
        _projectTxt = setInfoPair(StringProvider.project(), layout);
        _organizationTxt = setInfoPair(StringProvider.organization(), layout);
    }

    /**
     * Adds a white box to parent with a grey caption and an empty blue value line under it, and
     * returns that value line for the caller to fill. Each box has a 20dp top margin to separate
     * it from the one above.
     */
    private TextView setInfoPair(String header, LinearLayout parent) {
        int padding = dpiToPixel(20);
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding, 0, 0);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Inner padding is half the 20dp value in pixels, with integer division: at density 1.5,
        // 20dp is 30px, so each side gets 15px.
        layout.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);

        TextView headerTxt = new TextView(getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative 3dp bottom margin here and the negative top padding on the value line pull
        // the two lines closer together than their default line spacing.
        params.setMargins(0, 0, 0, -dpiToPixel(3));
        headerTxt.setLayoutParams(params);
        headerTxt.setPadding(0, 0, 0, 0);
        headerTxt.setTextColor(Color.rgb(204, 204, 204));
        headerTxt.setText(header);
        headerTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        layout.addView(headerTxt);

        TextView contentTxt = new TextView(getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        contentTxt.setLayoutParams(params);
        contentTxt.setPadding(0, -dpiToPixel(3), 0, 0);
        contentTxt.setTextColor(Color.rgb(34, 144, 195));
        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        layout.addView(contentTxt);

        parent.addView(layout);
        return contentTxt;
    }

    /**
     * Adds three lines to parentLayout in order: a large grey name, a small light role, and a blue
     * email. They start empty until setUser or setUserEmail fills them.
     */
    private void addUserView(LinearLayout parentLayout) {
        _userNameTxt = new TextView(getContext());
        _userNameTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        _userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        _userNameTxt.setTextColor(Color.rgb(141, 141, 141));
        parentLayout.addView(_userNameTxt);

        _userRoleTxt = new TextView(getContext());
        _userRoleTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        _userRoleTxt.setPadding(0, 0, 0, 0);
        _userRoleTxt.setTextColor(Color.rgb(204, 204, 204));
        _userRoleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        parentLayout.addView(_userRoleTxt);

        _userEmailTxt = new TextView(getContext());
        _userEmailTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        _userEmailTxt.setTextColor(Color.rgb(34, 144, 195));
        _userEmailTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        parentLayout.addView(_userEmailTxt);
    }

    /**
     * The target text views exist from construction on, so these setters can be called any time
     * after the view is built.
     */
    public void setProjectName(String projectName) {
        _projectTxt.setText(projectName);
    }

    public void setRevisionCode(String revisionCode) {
        _revisionTxt.setText(revisionCode);
    }

    public void setOrganizationName(String orgName) {
        _organizationTxt.setText(orgName);
    }

    public void setUserEmail(String email) {
        _userEmailTxt.setText(email);
    }

    /**
     * A null user is ignored, so the previous text and header icon stay as they are.
     */
    public void setUser(User user) {
        if (user == null) {
            return;
        }

        _userNameTxt.setText(user.getFullName());
        _userRoleTxt.setText(user.getRoleName());
        _userEmailTxt.setText(user.getEmail());

        // The header is found by the id given in addHeader; the cast works because that id was set
        // on a HeaderControl.
        HeaderControl control = (HeaderControl)findViewById(ID.HeaderCntr);
        control.setUserIcon(user.getImageURL());
    }

    /**
     * A null button or null listener is ignored, so the button keeps whatever listener it had
     * before.
     */
    private void setBtnListener(Button button, View.OnClickListener listener) {
        if (button == null || listener == null) {
            return;
        }

        button.setOnClickListener(listener);
    }

    public void setLogoutListener(View.OnClickListener listener) {
        setBtnListener(_logoutBtn, listener);
    }

    public void setIdentityListener(View.OnClickListener listener) {
        setBtnListener(_identityBtn, listener);
    }

    /**
     * Buttons sit side by side in a horizontal row added last, below the weighted body.
     */
    private void addFooter() {
        LinearLayout btnHolder = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btnHolder.setLayoutParams(params);
        btnHolder.setOrientation(LinearLayout.HORIZONTAL);
        addView(btnHolder);

        //Logout button
        _logoutBtn = createButton(StringProvider.logout(), new ButtonDrawable(Color.rgb(34, 144, 195), Color.rgb(11, 104, 147)), Color.WHITE);
        btnHolder.addView(_logoutBtn);

        //Identity button
        _identityBtn = createButton(StringProvider.sysabex(), new ButtonDrawable(Color.rgb(223, 223, 223), Color.rgb(200, 200, 200)), Color.rgb(141, 141, 141));
        btnHolder.addView(_identityBtn);
    }

    /**
     * Makes a button with text, a background drawable and text color, and 20dp padding at the top
     * and bottom.
     */
    private Button createButton(String text, ButtonDrawable drawable, int textColor) {
        Button btn = new Button(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both buttons are MATCH_PARENT with weight 1, so the row's negative leftover width is
        // split evenly and each button ends up half the row wide.
        params.weight = 1.f;
        btn.setLayoutParams(params);
        btn.setText(text);
        ApiHelper.getInstance().setBackgroundDrawable(btn, drawable);
        btn.setTextColor(textColor);
        int padding = dpiToPixel(20);
        btn.setPadding(0, padding, 0, padding);

        return btn;
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates: 3dp at density
     * 1.5 gives 4.5, which becomes 4 pixels.
     */
    private int dpiToPixel(int dpi) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, DeviceInfo.getMetric(getContext()));
    }
}
