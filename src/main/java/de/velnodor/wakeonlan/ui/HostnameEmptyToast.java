/*
 * Shows a short toast saying the host name must not be empty, using the fragment's activity as it
 * is when the runnable runs.
 */
package de.velnodor.wakeonlan.ui;

import android.widget.Toast;

import de.velnodor.wakeonlan.R;

class HostnameEmptyToast implements Runnable {

    final AddHostFragment fragment;

    HostnameEmptyToast(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), R.string.hostname_must_not_be_empty, Toast.LENGTH_SHORT).show();
    }
}
