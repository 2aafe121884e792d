/*
 * Handles a choice in the host action dialog by opening a screen for the host at the stored list
 * position. Both branches read the host name from the overview fragment's adapter and pass it
 * under the HOST key. They swap the new fragment into content_frame and add the transaction to the
 * back stack, so Back returns to the list.
 */
package de.velnodor.wakeonlan.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.velnodor.wakeonlan.R;

class ActionSelectListener implements DialogInterface.OnClickListener {
	final ActionDialogRunnable parent;

	ActionSelectListener(final ActionDialogRunnable actionDialogRunnable) {
		this.parent = actionDialogRunnable;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// 0 opens the edit form and 1 the schedule screen; any other index does nothing.
		if (which == 0) {
			Bundle b = new Bundle();
			Fragment f = new EditHostFragment();
			f.setArguments(b);
			// EditHostFragment reads this key in onActivityCreated to load the host's stored
			// details.
			b.putString("HOST", this.parent.listener.fragment.adapter.getItem(this.parent.position).toString());
			this.parent.listener.fragment.getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, f).addToBackStack(null).commit();
			dialog.dismiss();
		} else if (which == 1) {
			Bundle b = new Bundle();
			Fragment f = new SchedulerFragment();
			f.setArguments(b);

			b.putString("HOST", this.parent.listener.fragment.adapter.getItem(this.parent.position).toString());
			this.parent.listener.fragment.getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, f).addToBackStack(null).commit();
			dialog.dismiss();
		}
	}

}
