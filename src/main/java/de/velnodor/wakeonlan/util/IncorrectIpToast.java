/*
 * Runnable posted to a Handler to show the "incorrect IP" toast when the field count is wrong.
 */
package de.velnodor.wakeonlan.util;

import android.content.Context;
import android.widget.Toast;

import de.velnodor.wakeonlan.R;

final class IncorrectIpToast implements Runnable {

    final Context context;

    IncorrectIpToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.incorrect_ip, Toast.LENGTH_SHORT).show();
    }
}
