/*
 * Builds and shows the action chooser for one long-pressed host row, run later through the
 * overview fragment's handler. The item titles come from the actions array resource, and the
 * chosen index goes to an ActionSelectListener that reads back this runnable's listener and
 * position.
 */
package de.velnodor.wakeonlan.ui;

import android.app.AlertDialog;

import de.velnodor.wakeonlan.R;

class ActionDialogRunnable implements Runnable {
	final HostItemLongClickListener listener;
	final int position;

	ActionDialogRunnable(final HostItemLongClickListener hostItemLongClickListener, final int pos) {
		this.listener = hostItemLongClickListener;
		this.position = pos;
	}

	@Override
	public void run() {
		String title = this.listener.fragment.getString(R.string.choose_action);
		String[] actions = this.listener.fragment.getResources().getStringArray(R.array.actions);

		AlertDialog.Builder builder = new AlertDialog.Builder(this.listener.fragment.getActivity());
		builder.setTitle(title);
		builder.setItems(actions, new ActionSelectListener(this));

		// Kept in the fragment's dialog field so the fragment can reach the open dialog.
		this.listener.fragment.dialog = builder.create();
		this.listener.fragment.dialog.show();
	}

}
