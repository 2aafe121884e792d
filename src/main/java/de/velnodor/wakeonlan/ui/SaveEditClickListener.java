/*
 * Handles the save button of EditHostFragment. Invalid input does nothing here; valid input is
 * saved without adding a new entry to the host list.
 */
package de.velnodor.wakeonlan.ui;

import android.view.View;

class SaveEditClickListener implements View.OnClickListener {

	final EditHostFragment fragment;

	SaveEditClickListener(final EditHostFragment editHostFragment) {
		this.fragment = editHostFragment;
	}

	@Override
	public void onClick(final View v) {
		if (fragment.isValidInput()) {
			// Passes false, so the host list stays unchanged and only this host's details are
			// rewritten.
			fragment.saveHost(false);
		}
	}

}
