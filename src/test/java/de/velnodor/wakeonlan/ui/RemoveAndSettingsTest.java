/*
 * Tests removing hosts and the settings screen inside MainActivity. remove opens
 * RemoveHostFragment from the menu, clicks a row and expects the overview back. The settings tests
 * flip the notification switches and check enabled states, preview alpha values and the booleans
 * saved under SettingsFragment.TAG.
 */
package de.velnodor.wakeonlan.ui;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.widget.CompoundButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.velnodor.wakeonlan.Hosts;
import de.velnodor.wakeonlan.MainActivity;
import de.velnodor.wakeonlan.R;

import static de.velnodor.wakeonlan.Hosts.MAC;
import static de.velnodor.wakeonlan.Hosts.prefs;
import static de.velnodor.wakeonlan.Hosts.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoveAndSettingsTest {

    private MainActivity activity;

    private ListView list() {
        return (ListView) activity.findViewById(R.id.hostListView);
    }

    private void remove(int row) {
        shadowOf(activity).clickMenuItem(R.id.removeHost);
        assertTrue(shown(activity) instanceof RemoveHostFragment);
        shadowOf(list()).performItemClick(row);
        assertTrue(shown(activity) instanceof HostOverviewFragment);
    }

    private CompoundButton button(int id) {
        return (CompoundButton) activity.findViewById(id);
    }

    private void openSettings() {
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertTrue(shown(activity) instanceof SettingsFragment);
    }

    @Test
    public void aRemovedHostLeavesTheList() {
        Hosts.store("pc", "127.0.0.1,9," + MAC);
        Hosts.store("nas", "127.0.0.2,9," + MAC);
        activity = Hosts.startMain();
        remove(0);
        assertEquals("nas", prefs("hosts").getString("hosts", null));
        assertFalse(prefs("host_details").contains("pc"));
        assertEquals(1, list().getCount());
        assertEquals("nas", list().getAdapter().getItem(0));
    }

    /**
     * pc is stored twice, giving rows pc, nas, pc. Removing row 2 must drop both pc entries at
     * once; removing nas then leaves an empty name list, no details, and a dialog on screen.
     */
    @Test
    public void everyEqualNameGoesAndTheLastLeavesNone() {
        Hosts.store("pc", "127.0.0.1,9," + MAC);
        Hosts.store("nas", "127.0.0.2,9," + MAC);
        Hosts.store("pc", "127.0.0.1,9," + MAC);
        activity = Hosts.startMain();
        remove(2);
        assertEquals("nas", prefs("hosts").getString("hosts", null));
        remove(0);
        assertEquals("", prefs("hosts").getString("hosts", null));
        assertTrue(prefs("host_details").getAll().isEmpty());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void settingsAreSavedAndShownAgain() {
        activity = Hosts.startMain();
        openSettings();
        ActionBar bar = activity.getSupportActionBar();
        // Settings opens with its title and an up arrow. With notifications off, the toast choice
        // is disabled and its preview is drawn at half opacity.
        assertEquals("Settings", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(button(R.id.toastNotification).isEnabled());
        assertEquals(.5f, activity.findViewById(R.id.toastPreview).getAlpha(), 0f);

        // Enabling notifications enables the toast choice and shows the status-bar preview at full
        // opacity; each change is saved at once.
        button(R.id.enable_notifications).setChecked(true);
        assertTrue(button(R.id.toastNotification).isEnabled());
        assertEquals(1f, activity.findViewById(R.id.statusBarPreview).getAlpha(), 0f);
        button(R.id.toastNotification).setChecked(true);
        assertTrue(prefs(SettingsFragment.TAG).getBoolean("enableNotifications", false));
        assertTrue(prefs(SettingsFragment.TAG).getBoolean("toast", false));

        // Leaving through home removes the settings views, so reopening must read the saved values
        // back: toast on, status bar off.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(shown(activity) instanceof HostOverviewFragment);
        assertNull(activity.findViewById(R.id.enable_notifications));
        openSettings();
        assertTrue(button(R.id.enable_notifications).isChecked());
        assertTrue(button(R.id.toastNotification).isChecked());
        assertFalse(button(R.id.statusBarNotification).isChecked());
    }

    @Test
    public void theTwoWaysOfTellingExcludeEachOther() {
        activity = Hosts.startMain();
        openSettings();
        // Turning notifications on selects the status bar by default. Clicking either choice then
        // unchecks the other, and the "toast" preference is true only when toast is picked.
        button(R.id.enable_notifications).setChecked(true);
        assertTrue(button(R.id.statusBarNotification).isChecked());
        for (int[] pick : new int[][]{{R.id.toastNotification, R.id.statusBarNotification},
                {R.id.statusBarNotification, R.id.toastNotification}}) {
            button(pick[0]).performClick();
            assertTrue(button(pick[0]).isChecked());
            assertFalse(button(pick[1]).isChecked());
            assertEquals(pick[0] == R.id.toastNotification, prefs(SettingsFragment.TAG).getBoolean("toast", false));
        }
    }
}
