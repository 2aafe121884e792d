/*
 * Watches the IP field of AddHostFragment and starts a MacLookupTask with the field's full text
 * whenever that text entirely matches the fragment's ipPattern. Only afterTextChanged acts; the
 * other two callbacks are empty.
 */
package de.velnodor.wakeonlan.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Once the IP field holds a whole dotted address, a background lookup for the matching MAC starts,
 * as it does when the field loses focus.
 */
class AddressTextWatcher implements TextWatcher {

    final AddHostFragment fragment;

    AddressTextWatcher(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // matches() needs the whole text to fit, so a partly typed address starts nothing. Each
        // further edit that still matches starts another task, one per keystroke.
        if (fragment.ipPattern.matcher(s).matches()) {
            MacLookupTask lookupTask = new MacLookupTask(fragment);
            lookupTask.execute(new String[]{s.toString()});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
