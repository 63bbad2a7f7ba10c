/*
 * Shows a horizontal row, centered vertically, with a 55 dp square icon followed by white text;
 * the icon starts as the delete image until setIcon replaces it.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.ImageProvider;

public class FileItem extends LinearLayout {
    private TextView _txt;
    private ImageView _imageView;

    /**
     * init runs in the constructor, so _txt and _imageView are set before setIcon or setText can
     * be called.
     */
    public FileItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams params = new LayoutParams(dpiToPixel(55), dpiToPixel(55));
        _imageView = new ImageView(getContext());
        _imageView.setLayoutParams(params);
        _imageView.setImageBitmap(ImageProvider.delete(getContext()));
        addView(_imageView);

        _txt = new TextView(getContext());
        // The text wraps its content and sits right of the icon; setText only replaces its string.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        _txt.setLayoutParams(params);
        _txt.setTextColor(Color.WHITE);
        addView(_txt);
    }

    public void setIcon(Bitmap bitmap) {
        _imageView.setImageBitmap(bitmap);
    }

    public void setText(String text) {
        _txt.setText(text);
    }

    /**
     * Conversion from DPI to pixels.
     *
     * @return Pixels value.
     */
    private int dpiToPixel(int dpi) {
        return UIConverter.dpiToPixel(dpi, getContext());
    }
}
