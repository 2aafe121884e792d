/*
 * Handles the negative button of the duplicate-host dialog by cancelling it, so the stored entry
 * stays and this listener saves nothing.
 */
package de.velnodor.wakeonlan.ui;

import android.content.DialogInterface;

class DuplicateCancelListener implements DialogInterface.OnClickListener {

    final DuplicateHostRunnable parent;

    DuplicateCancelListener(DuplicateHostRunnable duplicateHostAction) {
        this.parent = duplicateHostAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
