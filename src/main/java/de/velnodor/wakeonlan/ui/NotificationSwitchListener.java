/*
 * Enables or disables the notification style radios along with the master switch, dims their
 * previews to half opacity when it is off, and saves all settings after each change.
 */
package de.velnodor.wakeonlan.ui;

import android.os.Build;
import android.widget.CompoundButton;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment settingsFragment;

    NotificationSwitchListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // statusBarRadio is null below Honeycomb because SettingsFragment only looks it up
            // from that version on.
            if (settingsFragment.statusBarRadio != null) {
                settingsFragment.statusBarRadio.setEnabled(true);
            }
            settingsFragment.toastRadio.setEnabled(true);
            // setAlpha exists only from Honeycomb, and the status bar preview is only looked up
            // from that version too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settingsFragment.statusBarPreview.setAlpha(1f);
                settingsFragment.toastPreview.setAlpha(1f);
            }
        } else {
            if (settingsFragment.statusBarRadio != null) {
                settingsFragment.statusBarRadio.setEnabled(false);
            }
            settingsFragment.toastRadio.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settingsFragment.statusBarPreview.setAlpha(.5f);
                settingsFragment.toastPreview.setAlpha(.5f);
            }
        }
        // This save also runs when loadSettings sets the switch to a stored value that differs
        // from its current state.
        settingsFragment.saveSettings();
    }
}
