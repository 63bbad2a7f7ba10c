package com.sysabex.sdk.actions;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Reports touches on text fields under the "edit_text" tag, recording the field's current text, or
 * "***" when the field is detected as a password field.
 */
public class EditTextViewReader extends ViewActionReader<EditText>{

    public EditTextViewReader(EditText view){
        super(view);
        mElementTag = "edit_text";
    }

    @Override
    protected EventTrackInfo initTrackInfo() {
        EventTrackInfo trackInfo = super.initTrackInfo();
        trackInfo.Text = isPasswordField(mView) ? "***" : mView.getText().toString();
        return trackInfo;
    }

    /**
     * A field counts as a password field if it uses a password transformation method, or if its
     * input class and variation match one of four password types. Masking keeps only the class and
     * variation bits, so flags do not matter. For example, TYPE_CLASS_TEXT |
     * TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_NO_SUGGESTIONS reduces to the first
     * combination.
     */
    private static boolean isPasswordField(EditText view){
        if(view.getTransformationMethod() instanceof PasswordTransformationMethod){
            return true;
        }
        int variation = view.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
