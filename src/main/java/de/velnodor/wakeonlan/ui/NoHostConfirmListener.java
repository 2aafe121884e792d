/*
 * When the user agrees in the no-host dialog, replaces the content frame with a new
 * AddHostFragment so that a host can be entered.
 */
package de.velnodor.wakeonlan.ui;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import de.velnodor.wakeonlan.R;

class NoHostConfirmListener implements DialogInterface.OnClickListener {

    final ShowNoHostDialogRunnable parent;

    NoHostConfirmListener(ShowNoHostDialogRunnable showDialog) {
        this.parent = showDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Fragment addHostFragment = new AddHostFragment();
        // addToBackStack lets Back return to the widget configuration screen.
        parent.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, addHostFragment)
                        .addToBackStack(null)
                        .commit();
    }
}
