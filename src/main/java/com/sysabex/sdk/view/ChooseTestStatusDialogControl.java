/*
 * Shows a list with two choices built from requirement status codes: IN_PROGRESS, shown as
 * "Continue", and PENDING, shown as "Cancel". Each code is wrapped in a StatusWrapper, and
 * ArrayAdapter uses the wrapper's toString as the row text. TestStatusArrayAdapter then restyles
 * each row once it has been laid out, setting its width, its colours and its text size.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.model.Requirement;

import java.util.ArrayList;
import java.util.List;

public class ChooseTestStatusDialogControl extends ListView {

    public ChooseTestStatusDialogControl(Context context) {
        super(context);

        // The insertion order is the row order, so "Continue" is row 0 and "Cancel" is row 1.
        ArrayList<StatusWrapper> items = new ArrayList<StatusWrapper>();
        items.add(new StatusWrapper(Requirement.Status.IN_PROGRESS));
        items.add(new StatusWrapper(Requirement.Status.PENDING));
        TestStatusArrayAdapter adapter = new TestStatusArrayAdapter(getContext(), items);
        setAdapter(adapter);
    }

    public class StatusWrapper {

        private int _status;

        public StatusWrapper(final int status) {

            // Only the four listed status codes are accepted and any other value throws
            // IllegalArgumentException, so a wrapper never holds an unlisted code.
            switch (status) {
                case Requirement.Status.PENDING:
                case Requirement.Status.IN_PROGRESS:
                case Requirement.Status.SUCCESS:
                case Requirement.Status.FAILED:
                    _status = status;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }

        public int getStatus() {
            return _status;
        }

        @Override
        public String toString() {
            // ArrayAdapter displays each item's toString, so these strings are the visible row
            // labels.
            switch (_status) {
                case Requirement.Status.IN_PROGRESS:
                    return "Continue";

                case Requirement.Status.PENDING:
                    return "Cancel";

                case Requirement.Status.FAILED:
                    return "Failed";

                default:
                    throw new IllegalArgumentException();
            }
        }
    }


    public class TestStatusArrayAdapter extends ArrayAdapter<StatusWrapper> {

        public TestStatusArrayAdapter(final Context context, final List<StatusWrapper> objects) {
            super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            // The simple_spinner_dropdown_item layout has a TextView as its root, which is why
            // this cast holds for both newly inflated rows and reused convertView rows.
            final TextView textView = (TextView) super.getView(position, convertView, parent); //pass the call to parent

            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            ViewTreeObserver vto = textView.getViewTreeObserver();
            // The parent's edges are known only after layout, so the width change waits for the
            // first global layout callback.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener removes itself on its first call, so each getView restyles its
                    // row only once and listeners do not pile up on reused rows.
                    ApiHelper.getInstance().removeOnGlobalLayoutListener(textView, this);

                    // Posting runs the change after the current layout pass instead of in the
                    // middle of it, on the thread that handled the callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            View parent = (View) textView.getParent();

                            // The row width is set to the parent's right edge; for example, a list
                            // whose right edge is at x = 600 gives a row 600 px wide.
                            textView.getLayoutParams().width = parent.getRight();
                            textView.setBackgroundColor(Color.WHITE);
                            textView.setTextColor(Color.BLACK);
                        }
                    });
                }
            });

            return textView;
        }
    }
}
