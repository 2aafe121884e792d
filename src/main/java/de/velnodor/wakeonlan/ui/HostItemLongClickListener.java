/*
 * Turns a long press on a host row into the action dialog by posting an ActionDialogRunnable with
 * the row's position to the overview fragment's handler.
 */
package de.velnodor.wakeonlan.ui;

import android.view.View;
import android.widget.AdapterView;

class HostItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HostOverviewFragment fragment;

	HostItemLongClickListener(final HostOverviewFragment hostOverviewFragment) {
		this.fragment = hostOverviewFragment;
	}

	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view, final int position,
			final long id) {
		ActionDialogRunnable dialogRunnable = new ActionDialogRunnable(this, position);
		fragment.handler.post(dialogRunnable);
		// Returning true consumes the long press, so no ordinary item click follows.
		return true;
	}

}
