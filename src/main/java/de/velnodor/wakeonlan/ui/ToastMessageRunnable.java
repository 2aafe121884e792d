/*
 * Holds a message and shows it as a short toast on the fragment's activity, looked up at the
 * moment the runnable runs.
 */
package de.velnodor.wakeonlan.ui;

import android.widget.Toast;

class ToastMessageRunnable implements Runnable {

    final AddHostFragment fragment;
    final String message;

    ToastMessageRunnable(AddHostFragment addHostFragment, String message) {
        this.fragment = addHostFragment;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
