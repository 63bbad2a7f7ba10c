package com.sysabex.sdk.view.res.drawable;

import android.graphics.Color;

/**
 * Background of the "Post issue" button: blue, a darker blue while pressed.
 */
public class PostIssueButton extends ButtonDrawable {

    public PostIssueButton() {
        // The same blue as the selected tab fill; the second colour is darker.
        super(Color.rgb(34, 144, 195), Color.rgb(11, 104, 147));
    }
}
