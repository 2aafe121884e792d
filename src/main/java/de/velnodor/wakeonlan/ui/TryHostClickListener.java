/*
 * Lets the add-host form try its entries before saving. If isValidInput passes, the fragment's
 * current hostAddress and macAddress go to a new MagicPacketSender, with the fragment as its
 * listener.
 */
package de.velnodor.wakeonlan.ui;

import android.util.Log;
import android.view.View;

import de.velnodor.wakeonlan.network.MagicPacketSender;

/**
 * Sends a Wake-on-LAN packet to the entered host without saving it. The fragment receives the
 * result as listener.
 */
class TryHostClickListener implements View.OnClickListener {

    final AddHostFragment fragment;

    TryHostClickListener(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
    }

    @Override
    public void onClick(View v) {
        boolean isValid = fragment.isValidInput();
        // The log runs before the validity check is acted on, so it also prints the fields when
        // the input is invalid.
        Log.d("AddHostActivity", "ip: " + fragment.hostAddress
                + " mac: " + fragment.macAddress);
        if (isValid) {
            // Port 9 is the discard port commonly used for Wake-on-LAN.
            MagicPacketSender wolTask = new MagicPacketSender();
            // A new sender on every click, so each valid click sends once and reports to the
            // fragment.
            wolTask.setListener(fragment);
            // only reached after the input check passed
            wolTask.sendWakeOnLan(fragment.hostAddress,
                    fragment.macAddress,
                    9);
        }
    }
}
