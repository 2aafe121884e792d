/*
 * Wakes the tapped host. The row's displayed name is the key into "host_details", and its
 * comma-separated value gives the address, port and MAC for a new MagicPacketSender, with the
 * overview fragment as listener. A toast then reports either the send or an unusable entry.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import de.velnodor.wakeonlan.R;
import de.velnodor.wakeonlan.network.MagicPacketSender;

class WakeHostClickListener implements AdapterView.OnItemClickListener {

	final HostOverviewFragment fragment;

	WakeHostClickListener(final HostOverviewFragment hostOverviewFragment) {
		this.fragment = hostOverviewFragment;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position,
			final long id) {

		// The name comes from the row view, so the row layout must contain hostNameTextView.
		String host = ((TextView) view.findViewById(R.id.hostNameTextView)).getText().toString();

		MagicPacketSender sender = new MagicPacketSender();
		sender.setListener(fragment);

		// get details
		SharedPreferences prefs = fragment.getActivity().getSharedPreferences("host_details",
				Context.MODE_PRIVATE);
		// A missing entry yields "", which splits into one element and reaches the error branch.
		String details = prefs.getString(host, "");

		// split drops trailing empty strings. For example, "addr,9," gives two parts and is read
		// as address "addr" and MAC "9".
		String[] detailParts = details.split(",");
		if (detailParts.length == 3) {
			// details are stored as address, port, MAC
			sender.sendWakeOnLan(detailParts[0], detailParts[2], Integer.parseInt(detailParts[1]));
		} else if (detailParts.length == 2) {
			// Two-field entries hold address and MAC, and the port defaults to 9.
			sender.sendWakeOnLan(detailParts[0], detailParts[1], 9);
		} else {
			Log.e("WakeOnLan", "host-details invalid: " + detailParts.length);
			Toast.makeText(fragment.getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT)
					.show();
			// The early return keeps the success toast below from replacing the error toast.
			return;
		}

		// Shown as soon as sendWakeOnLan returns. HostOverviewFragment's onSuccess is empty, so
		// this toast is the only success feedback. For host "pc" the tests read "Wake-up packet
		// sent to pc".
		Toast.makeText(fragment.getActivity(),
				fragment.getActivity().getString(R.string.notification, host), Toast.LENGTH_SHORT)
				.show();
	}

}
