/*
 * Shows the notification settings and keeps them in the SharedPreferences file named by TAG.
 * onViewCreated finds the views, onActivityCreated sets up the action bar and attaches the switch
 * listener, and onResume loads the stored values into the views before attaching the radio
 * listener. Below Honeycomb the status bar radio and preview are not looked up and stay null, so
 * the toast radio is the only choice there.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import de.velnodor.wakeonlan.R;

/**
 * Displays and manages the settings options.
 */
public class SettingsFragment extends Fragment {

    /**
     * Serves as both the preferences file name and the log tag.
     */
    public static String TAG = "SettingsActivity";
    private CompoundButton notificationsSwitch;
    /**
     * Null below Honeycomb, so each use is null-checked.
     */
    RadioButton statusBarRadio;
    RadioButton toastRadio;
    /**
     * Assigned only from Honeycomb, so it is used only inside version checks.
     */
    ImageView statusBarPreview;
    ImageView toastPreview;
    /**
     * Sets the enabled state and opacity from enableNotifications, then the radio checks, and the
     * switch last. If the stored switch value differs from the current one,
     * NotificationSwitchListener fires and saves all settings again.
     */
    private void loadSettings() {
        SharedPreferences prefs = this.getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        boolean enableNotifications = prefs.getBoolean("enableNotifications", false);
        if (enableNotifications) {
            if (statusBarRadio != null) {
                statusBarRadio.setEnabled(true);
            }
            toastRadio.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                statusBarPreview.setAlpha(1f);
                toastPreview.setAlpha(1f);
            }

        } else {
            if (statusBarRadio != null) {
                statusBarRadio.setEnabled(false);
            }
            toastRadio.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                statusBarPreview.setAlpha(.5f);
                toastPreview.setAlpha(.5f);
            }
        }
        if (statusBarRadio != null) {
            statusBarRadio.setChecked(prefs.getBoolean("statusBar", true));
        }
        // Below Honeycomb the toast radio defaults to checked because it is the only choice; from
        // Honeycomb it defaults to unchecked, beside the status bar radio's default of true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            toastRadio.setChecked(prefs.getBoolean("toast", true));
        } else {
            toastRadio.setChecked(prefs.getBoolean("toast", false));
        }
        notificationsSwitch.setChecked(enableNotifications);
    }

    /**
     * Writes the current state of all views to the app settings
     */
    final void saveSettings() {
        SharedPreferences prefs = this.getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("enableNotifications", notificationsSwitch.isChecked());
        if (statusBarRadio != null) {
            editor.putBoolean("statusBar", statusBarRadio.isChecked());
        }
        editor.putBoolean("toast", toastRadio.isChecked());
        Log.d(TAG, "shared prefs updated");
        // commit() writes synchronously and returns only once the values are stored.
        editor.commit();
    }

    /**
     * Stores the default settings values for the app in shared preferences
     * while notifications are not enabled.
     *
     * @param context Some context
     */
    public static void applyDefaults(Context context) {
        // Acts only while notifications are off; it then turns them on with the toast style, so a
        // stored "off" is replaced on each call.
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        boolean enableNotifications = prefs.getBoolean("enableNotifications", false);
        if (!enableNotifications) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("enableNotifications", true);
            editor.putBoolean("statusBar", false);
            editor.putBoolean("toast", true);
            Log.d(TAG, "shared prefs updated");
            editor.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.settings_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar views are looked up only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            statusBarRadio = (RadioButton) view.findViewById(R.id.statusBarNotification);
        }
        toastRadio = (RadioButton) view.findViewById(R.id.toastNotification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            statusBarPreview = (ImageView) view.findViewById(R.id.statusBarPreview);
        }
        toastPreview = (ImageView) view.findViewById(R.id.toastPreview);
        notificationsSwitch = (CompoundButton) view.findViewById(R.id.enable_notifications);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.settings));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The switch listener is attached before onResume calls loadSettings, so loading a
        // differing stored value fires it.
        notificationsSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the radio listener is attached only after loading, so those
        // setChecked calls save nothing through it; on later resumes the listener from the
        // previous resume is still attached.
        loadSettings();
        CompoundButton.OnCheckedChangeListener choiceListener = new RadioChoiceListener(this);
        if (statusBarRadio != null) {
            statusBarRadio.setOnCheckedChangeListener(choiceListener);
        }
        toastRadio.setOnCheckedChangeListener(choiceListener);
    }
}
