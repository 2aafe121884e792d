/*
 * Shows a long toast about the port range; isValidInput posts it when the port cannot be parsed or
 * is above 65535.
 */
package de.velnodor.wakeonlan.ui;

import android.widget.Toast;

import de.velnodor.wakeonlan.R;

class PortOutOfRangeNotifier implements Runnable {

	final EditHostFragment fragment;

	PortOutOfRangeNotifier(final EditHostFragment editHostFragment) {
		this.fragment = editHostFragment;
	}

	@Override
	public void run() {
		Toast.makeText(fragment.getActivity(), R.string.port_out_of_range, Toast.LENGTH_LONG).show();
	}

}
