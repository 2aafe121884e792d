/*
 * Builds and shows the yes/no dialog asking whether an existing host entry should be overwritten;
 * AddHostClickListener posts it to the fragment's handler.
 */
package de.velnodor.wakeonlan.ui;

import android.app.AlertDialog;

import de.velnodor.wakeonlan.R;

class DuplicateHostRunnable implements Runnable {

    final AddHostClickListener parent;

    DuplicateHostRunnable(AddHostClickListener addHostAction) {
        this.parent = addHostAction;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.fragment.getActivity());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setMessage(R.string.host_already_in_list)
                .setCancelable(false)
                .setPositiveButton(R.string.yes,
                        new DuplicateConfirmListener(this))
                .setNegativeButton(R.string.no,
                        new DuplicateCancelListener(this));
        // Storing the dialog makes duplicateDialog non-null, and AddHostClickListener checks that
        // before posting another one.
        parent.fragment.duplicateDialog = builder.create();
        parent.fragment.duplicateDialog.show();
    }
}
