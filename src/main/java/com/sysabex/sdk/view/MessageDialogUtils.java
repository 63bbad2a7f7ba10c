/*
 * Shows an alert through AlertDialog.Builder. The shorter overloads all fall through to the
 * six-argument form: they default cancelable to true, and the message-only form passes an empty
 * title and no second button.
 */
package com.sysabex.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class MessageDialogUtils {

	public static void showAlertDialog(Context context, String title,
			String message, final Runnable okClick, final Runnable noClick) {
		showAlertDialog(context, title, message, okClick, noClick, true);
	}
	
	public static void showAlertDialog(Context context, String title, String message, final Runnable okClick, final Runnable noClick, boolean isCancelable) {
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
				.setMessage(message)
				.setTitle(title)
				.setPositiveButton("OK", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses before running the callback, and a null okClick just closes
						// the dialog.
						dialog.dismiss();

						if (okClick != null) {
							okClick.run();
						}
					}
				});

		// The NO button exists only when a callback is given, so message-only dialogs show OK
		// alone.
		if (noClick != null) {
			alertBuilder.setNegativeButton("NO", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					noClick.run();
				}
			});
		}
		// When false, the back key can't close the dialog and the buttons are the only way out.
		alertBuilder.setCancelable(isCancelable);
		alertBuilder.show();
	}

	public static void showAlertDialog(Context context, String message,
			final Runnable onOkClick) {
		showAlertDialog(context, message, onOkClick, true);
	}
	
	public static void showAlertDialog(Context context, String message,
			final Runnable onOkClick, boolean isCancelable) {
		showAlertDialog(context, "", message, onOkClick, null, isCancelable);
	}
}
