/*
 * Runnable posted to a Handler to show a toast naming the invalid MAC character.
 */
package de.velnodor.wakeonlan.util;

import android.content.Context;
import android.widget.Toast;

import de.velnodor.wakeonlan.R;

final class IllegalMacCharToast implements Runnable {

    final Context context;
    final char character;

    IllegalMacCharToast(Context context, char character) {
        this.context = context;
        this.character = character;
    }

    @Override
    public void run() {
        // The message is the resource text with the offending character appended directly after
        // it.
        Toast.makeText(
                context,
                context.getResources().getString(R.string.illegal_character_in_mac_address) + character,
                Toast.LENGTH_SHORT
        ).show();
    }
}
