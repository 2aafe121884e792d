/*
 * Shows a long toast saying the port is out of range, using the fragment's activity as it is when
 * the runnable runs.
 */
package de.velnodor.wakeonlan.ui;

import android.widget.Toast;

import de.velnodor.wakeonlan.R;

class PortRangeToast implements Runnable {

    final AddHostFragment fragment;

    PortRangeToast(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), R.string.port_out_of_range, Toast.LENGTH_LONG).show();
    }
}
