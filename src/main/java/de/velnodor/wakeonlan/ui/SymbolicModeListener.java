package de.velnodor.wakeonlan.ui;

import android.view.View;
import android.widget.CompoundButton;

import de.velnodor.wakeonlan.R;

/**
 * Switches between the IP and port fields and the symbolic address fields.
 */
class SymbolicModeListener implements CompoundButton.OnCheckedChangeListener {

    final AddHostFragment fragment;

    SymbolicModeListener(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Buttons other than symbolicCheckBox are ignored.
        if (buttonView.equals(fragment.symbolicCheckBox)) {
            if (isChecked) {
                fragment.ipAddressEditText.setVisibility(View.GONE);
                fragment.portEditText.setVisibility(View.GONE);
                fragment.ipAddressEditText.setHint(R.string.hint_ip_symbolic);
                fragment.addressLabel.setVisibility(View.VISIBLE);
                fragment.addressEditText.setVisibility(View.VISIBLE);
                fragment.addressDetailsView.setVisibility(View.VISIBLE);
                fragment.addressHelpView.setVisibility(View.VISIBLE);
            } else {
                fragment.addressLabel.setVisibility(View.GONE);
                fragment.addressEditText.setVisibility(View.GONE);
                fragment.addressDetailsView.setVisibility(View.GONE);
                fragment.addressHelpView.setVisibility(View.GONE);
                fragment.ipAddressEditText.setHint(R.string.hint_ip);
                fragment.ipAddressEditText.setVisibility(View.VISIBLE);
                fragment.portEditText.setVisibility(View.VISIBLE);
            }
        }
    }
}
