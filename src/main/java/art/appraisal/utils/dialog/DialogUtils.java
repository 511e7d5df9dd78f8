/*
 * Builds and shows alert dialogs. The untitled form and the one-button form both end in
 * showTitleDialog, which sets the title, message, both buttons and the dismiss listener, then
 * shows the dialog at once.
 */
package art.appraisal.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    public static void showDialog(Context context, String message,
                                  String positive, DialogInterface.OnClickListener positiveListener,
                                  String negative, DialogInterface.OnClickListener negativeListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        // Passes a null title, so the dialog is shown without one.
        showTitleDialog(context, null, message, positive, positiveListener, negative, negativeListener, dismissListener);
    }

    public static void showTitleDialog(Context context, String title, String message,
                                       String positive, DialogInterface.OnClickListener positiveListener,
                                       String negative, DialogInterface.OnClickListener negativeListener,
                                       DialogInterface.OnDismissListener dismissListener) {
        // A button whose label is null is left off the dialog. A click on any shown button closes
        // the dialog, and dismissListener runs after that.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .setOnDismissListener(dismissListener)
                .show();
    }

    /**
     * A message with one button that closes it.
     */
    public static void show(Context context, String message, String button,
                            DialogInterface.OnDismissListener dismissListener) {
        // Only the positive button gets a label. Its listener is null, so a click just closes the
        // dialog and then dismissListener runs.
        showDialog(context, message, button, null, null, null, dismissListener);
    }
}
