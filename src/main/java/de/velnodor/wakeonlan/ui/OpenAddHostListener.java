/*
 * Handles the positive button of the no-host prompt. It reaches the activity through
 * NoHostDialogRunnable's fragment field and puts an AddHostFragment, with no arguments, into
 * content_frame.
 */
package de.velnodor.wakeonlan.ui;

import android.content.DialogInterface;
import android.support.v4.app.FragmentTransaction;

import de.velnodor.wakeonlan.R;

class OpenAddHostListener implements DialogInterface.OnClickListener {

	final NoHostDialogRunnable parent;

	OpenAddHostListener(final NoHostDialogRunnable noHostDialogRunnable) {
		this.parent = noHostDialogRunnable;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		// Opens the add-host form on the back stack, then closes the dialog so it is not left over
		// the form.
		FragmentTransaction transaction = parent.fragment.getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, new AddHostFragment());
		// Back then returns to the overview, and its onResume reads the host list again.
		transaction.addToBackStack(null);
		// Commit the transaction
		transaction.commit();
		dialog.dismiss();
	}

}
