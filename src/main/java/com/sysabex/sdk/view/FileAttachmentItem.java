/*
 * Shows a file attachment as a white 200 dp square card centered in a FrameLayout parent. A body
 * holds a file icon above a text line that starts as the full path. A 32 dp delete button is added
 * after the body, so it draws over the top right corner. Callers change the text with setFileName
 * and react to deletion through setOnDeleteListener, and both find their view by id.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.adapters.IAttachment;
import com.sysabex.sdk.view.res.drawable.BitmapStatesButtonDrawable;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.Colors;

public class FileAttachmentItem extends FrameLayout implements IAttachmentView {

    /**
     * Path given at construction; it is shown as the initial file name and returned by getPath.
     */
    private String _path;

    public FileAttachmentItem(Context context, String path) {
        super(context);

        _path = path;

        init();
    }

    //  IAttachmentView
    @Override
    public IAttachment getAttachment() {
        return null;
    }

    @Override
    public String getPath() {
        return _path;
    }


    @Override
    public void update() {

    }

    private void init() {
        setBackgroundColor(Color.WHITE);

        addBody();
        addButtons();

        int padding = dpiToPixel(5);
        // The card gets 5 dp side padding but no vertical padding, so the delete button sits
        // against the top edge.
        setPadding(padding, 0, padding, 0);

        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
                dpiToPixel(200), dpiToPixel(200)
        );

        fParams.gravity = Gravity.CENTER;
        setLayoutParams(fParams);
    }

    private void addBody() {

        /*  Add background  */
        FrameLayout body = new FrameLayout(getContext());
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        body.setLayoutParams(fParams);

        // One 20 dp value serves as the inner layout's side padding, the image's margin on every
        // side and the gap under the file name.
        int margin = dpiToPixel(20);

        addView(body);

        /*  Add layout with image and file name */
        LinearLayout layout = new LinearLayout(getContext());
        fParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(fParams);
        layout.setBackgroundColor(Colors.backgroundColor());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(margin, 0, margin, 0);

        body.addView(layout);

        /*  Add image   */
        ImageView imgView = new ImageView(getContext());
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        lParams.setMargins(margin,margin,margin, margin);
        // With weight 1 the image takes the height the file name below it leaves, so the file name
        // keeps its own height.
        lParams.weight = 1;
        imgView.setLayoutParams(lParams);

        imgView.setImageBitmap(ImageProvider.file(getContext()));
        layout.addView(imgView);

        /*  Add file name   */
        TextView txt = new TextView(getContext());
        txt.setText(_path);

        lParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        lParams.setMargins(0, 0, 0, margin);
        txt.setLayoutParams(lParams);

        txt.setTextColor(Color.rgb(141, 141, 141));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // This id is how setFileName finds the text later.
        txt.setId(R.id.ub_file_name);
        txt.setGravity(Gravity.CENTER);

        layout.addView(txt);
    }

    private void addButtons() {

        /*  Delete button   */
        Button deleteBtn = new Button(getContext());
        Bitmap deleteBmp = ImageProvider.delete_attachment(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dpiToPixel(32), dpiToPixel(32)
        );
        // RIGHT with no vertical gravity places the button at the top right, within the card's
        // padding.
        params.gravity = Gravity.RIGHT;
        deleteBtn.setLayoutParams(params);


        ApiHelper.getInstance().setBackgroundDrawable(
                deleteBtn,
                new BitmapStatesButtonDrawable(
                        deleteBmp,
                        Color.WHITE,
                        Color.WHITE,
                        Color.rgb(255, 103, 102),
                        Color.rgb(229, 91, 91))
        );
        // setOnDeleteListener finds the button through this id.
        deleteBtn.setId(R.id.ub_attachment_delete_btn);

        addView(deleteBtn);
    }


    public void setFileName(String fileName) {
        TextView txt = (TextView) findViewById(R.id.ub_file_name);

        // Returns quietly if no child has the id.
        if (txt == null)
            return;

        txt.setText(fileName);
    }


    public void setOnDeleteListener(View.OnClickListener listener) {

        // A null listener is ignored, so passing null does not remove a listener already set.
        if (listener == null)
            return;

        Button btn = (Button) findViewById(R.id.ub_attachment_delete_btn);

        if (btn == null)
            return;

        btn.setOnClickListener(listener);
    }

    private int dpiToPixel(int dpi) {
        return UIConverter.dpiToPixel(dpi, getContext());
    }
}
