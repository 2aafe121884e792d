/*
 * Switches the edit form between a single IP field and a separate address and port pair when the
 * details checkbox changes. Checked hides the IP field and shows address and port; unchecked does
 * the reverse. isValidInput reads whichever field matches the checkbox state.
 */
package de.velnodor.wakeonlan.ui;

import android.view.View;
import android.widget.CompoundButton;

import de.velnodor.wakeonlan.R;

class MoreDetailsListener implements CompoundButton.OnCheckedChangeListener {

	final EditHostFragment fragment;

	MoreDetailsListener(final EditHostFragment editHostFragment) {
		this.fragment = editHostFragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Ignores events from any other compound button that shares this listener.
		if (buttonView.equals(fragment.moreDetailsCheckBox)) {

			if (isChecked) {

				fragment.ipAddressEditText.setVisibility(View.GONE);
				fragment.ipAddressTextView.setVisibility(View.GONE);
				// The symbolic hint is set while the field is hidden; unchecking replaces it with
				// the plain IP hint before the field is shown again.
				fragment.ipAddressEditText.setHint(R.string.hint_ip_symbolic);

				fragment.addressTextView.setVisibility(View.VISIBLE);
				fragment.addressEditText.setVisibility(View.VISIBLE);
				fragment.portTextView.setVisibility(View.VISIBLE);
				fragment.portEditText.setVisibility(View.VISIBLE);
			} else {
				fragment.addressTextView.setVisibility(View.GONE);
				fragment.addressEditText.setVisibility(View.GONE);
				fragment.portTextView.setVisibility(View.GONE);
				fragment.portEditText.setVisibility(View.GONE);

				fragment.ipAddressEditText.setHint(R.string.hint_ip);
				fragment.ipAddressEditText.setVisibility(View.VISIBLE);
				fragment.ipAddressTextView.setVisibility(View.VISIBLE);
			}

		}
	}

}
