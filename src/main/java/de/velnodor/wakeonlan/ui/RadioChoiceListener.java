/*
 * Keeps the two notification radios mutually exclusive and saves the settings whenever one of them
 * becomes checked.
 */
package de.velnodor.wakeonlan.ui;

import android.widget.CompoundButton;

import de.velnodor.wakeonlan.R;

class RadioChoiceListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment settingsFragment;

    RadioChoiceListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Unchecking the other radio calls this listener again with isChecked false, and that
            // call does nothing.
            if (buttonView.getId() == R.id.statusBarNotification) {
                settingsFragment.toastRadio.setChecked(false);
            } else if (settingsFragment.statusBarRadio != null) {
                settingsFragment.statusBarRadio.setChecked(false);
            }
            settingsFragment.saveSettings();
        }
    }
}
