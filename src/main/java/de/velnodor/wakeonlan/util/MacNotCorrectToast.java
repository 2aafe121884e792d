/*
 * Runnable posted to a Handler to show the "MAC was not correct" toast when the field structure is
 * wrong.
 */
package de.velnodor.wakeonlan.util;

import android.content.Context;
import android.widget.Toast;

import de.velnodor.wakeonlan.R;

final class MacNotCorrectToast implements Runnable {

    final Context context;

    MacNotCorrectToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.mac_was_not_correct, Toast.LENGTH_SHORT).show();
    }
}
