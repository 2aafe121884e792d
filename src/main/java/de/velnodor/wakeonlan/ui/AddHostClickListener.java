package de.velnodor.wakeonlan.ui;

import android.view.View;

/**
 * Saves the entered host once the input checks pass. A name already in hostDetailsPrefs needs
 * confirmation before it is overwritten.
 */
class AddHostClickListener implements View.OnClickListener {

    final AddHostFragment fragment;

    AddHostClickListener(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isValidInput()) {
            if (fragment.hostDetailsPrefs.contains(fragment.hostName)) {
                // the hostname is already in use
                // ask the user if it should be overwritten
                if (fragment.duplicateDialog == null) {
                    // Show the dialog through the handler
                    Runnable r = new DuplicateHostRunnable(this);
                    fragment.handler.post(r);
                }
            } else {
                // true is passed for a new name. The confirm path passes false.
                fragment.executeSaveOperation(true);
            }
        }
    }
}
