/*
 * Handles the positive button of the duplicate-host dialog by reaching back through the runnable
 * and the click listener to the fragment and saving.
 */
package de.velnodor.wakeonlan.ui;

import android.content.DialogInterface;

class DuplicateConfirmListener implements DialogInterface.OnClickListener {

    final DuplicateHostRunnable parent;

    DuplicateConfirmListener(DuplicateHostRunnable duplicateHostAction) {
        this.parent = duplicateHostAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes false, where AddHostClickListener passes true for names not yet stored.
        parent.parent.fragment.executeSaveOperation(false);
    }
}
