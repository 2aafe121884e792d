/*
 * Builds and shows the dialog that offers to add a host when the widget configuration finds no
 * stored hosts; WidgetConfigFragment posts it to its handler.
 */
package de.velnodor.wakeonlan.ui;

import android.app.AlertDialog;

import de.velnodor.wakeonlan.R;

class ShowNoHostDialogRunnable implements Runnable {

    final WidgetConfigFragment fragment;

    ShowNoHostDialogRunnable(WidgetConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // Not cancelable, so only the yes or no button closes it; yes opens AddHostFragment.
        builder.setMessage(R.string.dialog_msg_no_host_found)
                .setCancelable(false)
                .setPositiveButton(R.string.yes,
                        new NoHostConfirmListener(this))
                .setNegativeButton(R.string.no,
                        new DialogCancelListener(this));
        // Kept in fragment.dialog so the fragment holds a reference to the shown dialog.
        fragment.dialog = builder.create();
        fragment.dialog.show();
    }
}
