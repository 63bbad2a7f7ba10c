/*
 * Array adapter for IdValuePair spinners that sets each row's text to 18dp and turns it black. The
 * color is not set directly. A one-time global layout listener removes itself on the first layout,
 * then posts the color change through a Handler so it runs after the current layout pass. Row text
 * and everything else come from ArrayAdapter.
 */
package com.sysabex.sdk.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.model.IdValuePair;

import java.util.List;

public class SpinnerArrayAdapter extends ArrayAdapter<IdValuePair> {

    public SpinnerArrayAdapter(Context context, int textViewResourceId, List<IdValuePair> source) {
        super(context, textViewResourceId, source);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The layout resource given to the constructor must produce a TextView as the row root, or
        // this cast fails.
        final TextView textView = (TextView) v;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        final ViewTreeObserver vto;
        vto = textView.getViewTreeObserver();
        // Text color is applied once after the first layout pass
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ApiHelper.getInstance().removeOnGlobalLayoutListener(textView, this);
                // A Handler made here is bound to the UI thread's looper, where layout callbacks
                // run.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setTextColor(Color.BLACK);
                    }
                });
            }
        });
        return v;
    }
}
