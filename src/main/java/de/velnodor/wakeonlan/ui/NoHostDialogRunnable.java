/*
 * Shows a dialog on the overview screen offering to add a host and stores it in the fragment's
 * dialog field. Yes goes to OpenAddHostListener and no cancels.
 */
package de.velnodor.wakeonlan.ui;

import android.app.AlertDialog;

import de.velnodor.wakeonlan.R;

class NoHostDialogRunnable implements Runnable {

	final HostOverviewFragment fragment;

	NoHostDialogRunnable(final HostOverviewFragment hostOverviewFragment) {
		this.fragment = hostOverviewFragment;
	}

	@Override
	public void run() {

		AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
		// Not cancelable, so Back cannot dismiss it and one of the two buttons must be chosen.
		b.setMessage(R.string.dialog_msg_no_host_found).setCancelable(false)
				.setPositiveButton(R.string.yes, new OpenAddHostListener(this))
				.setNegativeButton(R.string.no, new CancelClickListener(this));

		fragment.dialog = b.create();
		fragment.dialog.show();
	}

}
