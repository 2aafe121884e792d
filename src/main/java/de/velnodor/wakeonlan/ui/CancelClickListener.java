/*
 * Cancels the dialog when pressed; NoHostDialogRunnable attaches it as the no-host dialog's
 * negative button.
 */
package de.velnodor.wakeonlan.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final NoHostDialogRunnable parent;

	CancelClickListener(final NoHostDialogRunnable noHostDialogRunnable) {
		this.parent = noHostDialogRunnable;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}

}
