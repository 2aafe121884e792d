/*
 * Inserts colons into the MAC address field as the user types, so that each pair of hex digits is
 * separated from the next.
 */
package de.velnodor.wakeonlan.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class MacTextWatcher implements TextWatcher {

    final AddHostFragment fragment;
    /**
     * Length before the current edit, so deletions, which shrink the text, add no colon.
     */
    private int previousLength;

    MacTextWatcher(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
        previousLength = -1;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > previousLength) {
            Log.d("AddHostActivity", "Editable length: " + s.length());
            // Example: typing "AA" reaches length 2 and ":" is appended, giving "AA:". The next
            // pair reaches length 5, and so on up to length 14 for the fifth colon.
            switch (s.length()) {
                case 14:
                case 11:
                case 8:
                case 5:
                case 2:
                    fragment.macAddressEditText.append(":");
                    // Places the cursor at s.length() after the append.
                    fragment.macAddressEditText.setSelection(s.length());
                    break;
                default:
                    // do nothing
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
