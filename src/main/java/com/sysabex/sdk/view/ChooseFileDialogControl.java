/*
 * Builds, without any listeners, a dark vertical panel for a file chooser: a header row with a
 * path label and a back button, above a list view. Each of the three views gets an id from ID, so
 * the code that owns the panel finds them by id and fills the path, binds the list and handles the
 * button.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class ChooseFileDialogControl extends LinearLayout
{
    public ChooseFileDialogControl(Context context)
    {
        super(context);

        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);

        // FrameLayout params, so the panel is meant to sit in a FrameLayout parent and fill it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        setBackgroundResource(android.R.color.background_dark);

        addHeader();
        addFileList();
    }

    private void addHeader()
    {
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(HORIZONTAL);
        addView(layout);

        TextView path = new TextView(getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the path label the width left over beside the fixed 58dp back button.
        params.weight = 1;
        path.setLayoutParams(params);
        path.setTextColor(Color.WHITE);
        path.setPadding(dpiToPixel(2), 0, 0, 0);
        path.setId(ID.FilePath);
        layout.addView(path);

        Button btn = new Button(getContext());
        params = new LayoutParams(dpiToPixel(58), LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(params);
        btn.setId(ID.BackBtn);
        btn.setText(StringProvider.back());
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        layout.addView(btn);
    }

    private void addFileList()
    {
        ListView fileListView = new ListView(getContext());
        // The list takes the height left below the header row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fileListView.setLayoutParams(params);
        fileListView.setId(ID.FileList);
        addView(fileListView);
    }

    private int dpiToPixel(int dpi)
    {
        return UIConverter.dpiToPixel(dpi, getContext());
    }
}
