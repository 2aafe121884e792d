/*
 * Runnable posted to a Handler to show a toast for an IP octet outside 0–255.
 */
package de.velnodor.wakeonlan.util;

import android.content.Context;
import android.widget.Toast;

import de.velnodor.wakeonlan.R;

final class IncorrectValueToast implements Runnable {

    final Context context;
    final int value;

    IncorrectValueToast(Context context, int value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public void run() {
        // The rejected octet value is appended straight after the resource text.
        Toast.makeText(context, context.getString(R.string.incorrect_value) + value, Toast.LENGTH_SHORT).show();
    }
}
