/*
 * Starts a MAC lookup for the address typed into the IP field whenever that field loses focus,
 * handing the field's text to a new MacLookupTask.
 */
package de.velnodor.wakeonlan.ui;

import android.view.View;

class AddHostFocusListener implements View.OnFocusChangeListener {

    final AddHostFragment fragment;

    AddHostFocusListener(AddHostFragment addHostFragment) {
        this.fragment = addHostFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            final String hostStr = fragment.ipAddressEditText.getText().toString();
            // An empty field starts no lookup, and each focus loss with text starts a fresh task.
            if (hostStr.length() > 0) {
                MacLookupTask lookupTask = new MacLookupTask(fragment);
                lookupTask.execute(new String[]{hostStr});
            }
        }
    }
}
