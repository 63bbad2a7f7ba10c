/*
 * Builds and shows AlertDialogs with an OK button and an optional NO button; each button dismisses
 * the dialog before running its Runnable. The shorter overloads fill in defaults: cancelable true,
 * an empty title and no NO button.
 */
package com.sysabex.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialogUtils {

    public static void showAlertDialog(Context context, String title, String message, final Runnable okClick,
            final Runnable noClick) {
        showAlertDialog(context, title, message, okClick, noClick, true);
    }

    public static void showAlertDialog(Context context, String title, String message, final Runnable okClick,
            final Runnable noClick, boolean isCancelable) {

        // The OK button is always added; with a null okClick it only dismisses.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context).setMessage(message)
                .setTitle(title).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        if (okClick != null)
                            okClick.run();
                    }
                });

        // NO appears only when a noClick action is given.
        if (noClick != null) {
            alertBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    noClick.run();
                }
            });
        }

        // When cancelable, the back key closes the dialog without running either Runnable.
        alertBuilder.setCancelable(isCancelable);
        alertBuilder.show();
    }

    public static void showAlertDialog(Context context, String message, Runnable onOkClick) {
        showAlertDialog(context, message, onOkClick, true);
    }

    public static void showAlertDialog(Context context, String message, Runnable onOkClick, boolean isCancelable) {
        showAlertDialog(context, "", message, onOkClick, null, isCancelable);
    }
}
