/*
 * Runnable posted to a Handler to show the "illegal character in IP address" toast on that
 * handler's thread.
 */
package de.velnodor.wakeonlan.util;

import android.content.Context;
import android.widget.Toast;

import de.velnodor.wakeonlan.R;

final class IllegalCharacterIpToast implements Runnable {

    final Context context;

    IllegalCharacterIpToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.illegal_character_ip_address, Toast.LENGTH_SHORT).show();
    }
}
