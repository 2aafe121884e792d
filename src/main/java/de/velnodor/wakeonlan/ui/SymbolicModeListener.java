/*
 * Switches the add-host form between a plain IP address field and a detailed form with host
 * address and port rows, driven only by the fragment's moreDetailsCheckBox. Both branches change
 * the same set of views, so either state fully undoes the other.
 */
package de.velnodor.wakeonlan.ui;

import android.view.View;
import android.widget.CompoundButton;

import de.velnodor.wakeonlan.R;

class SymbolicModeListener implements CompoundButton.OnCheckedChangeListener {

    final AddHostFragment fragment;

    SymbolicModeListener(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Buttons other than moreDetailsCheckBox are ignored.
        if (buttonView.equals(fragment.moreDetailsCheckBox)) {
            // Checked: the IP field and its label are hidden and the address and port rows are
            // shown; the IP hint is switched to the symbolic one even though the field is hidden.
            if (isChecked) {
                fragment.ipAddressEditText.setVisibility(View.GONE);
                fragment.ipAddressTextView.setVisibility(View.GONE);
                fragment.ipAddressEditText.setHint(R.string.hint_ip_symbolic);
                fragment.addressTextView.setVisibility(View.VISIBLE);
                fragment.hostAddressEditText.setVisibility(View.VISIBLE);
                fragment.portTextView.setVisibility(View.VISIBLE);
                fragment.portEditText.setVisibility(View.VISIBLE);
            } else {
                fragment.addressTextView.setVisibility(View.GONE);
                fragment.hostAddressEditText.setVisibility(View.GONE);
                fragment.portTextView.setVisibility(View.GONE);
                fragment.portEditText.setVisibility(View.GONE);
                // Unchecked: the address and port rows are hidden, the plain IP hint is restored,
                // and the IP field and its label become visible again.
                fragment.ipAddressEditText.setHint(R.string.hint_ip);
                fragment.ipAddressEditText.setVisibility(View.VISIBLE);
                fragment.ipAddressTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
