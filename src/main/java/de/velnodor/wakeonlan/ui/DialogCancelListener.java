/*
 * Closes the no-host dialog through cancel() when its negative button is pressed, with no change
 * to the fragment.
 */
package de.velnodor.wakeonlan.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final ShowNoHostDialogRunnable parent;

    DialogCancelListener(ShowNoHostDialogRunnable showDialog) {
        this.parent = showDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
