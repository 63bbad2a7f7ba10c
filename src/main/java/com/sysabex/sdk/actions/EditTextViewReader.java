package com.sysabex.sdk.actions;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Reports the field's contents unless the field looks like a password input.
 */
public class EditTextViewReader extends ViewActionReader<EditText> {
	public EditTextViewReader(EditText editTextView) {
		super(editTextView);
		mElementTag = "edit_text";
	}

	@Override
	public void performAction(String action) {
		BaseActionReader.EventTrackInfo trackInfo = getTrackInfo();
		trackInfo.mAction = action;
		// Password fields send a null text, so their contents never leave the device.
		trackInfo.mText = isPasswordInput() ? null : mView.getText().toString();
		trackAction(trackInfo.serialize());
	}

	private boolean isPasswordInput() {
		// Masking keeps only the class and variation bits, so flags such as multi-line don't stop
		// a match.
		int variation = mView.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
		// The transformation-method check also catches fields hidden by setTransformationMethod
		// rather than by input type.
		return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
				|| variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
				|| variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
				|| variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
				|| mView.getTransformationMethod() instanceof PasswordTransformationMethod;
	}
}
