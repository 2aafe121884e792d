/*
 * Drives the app's home-screen widget and launcher shortcut through Robolectric, playing the
 * launcher's part. configureWidget and createShortcut run WolWidgetConfigurationActivity the way
 * the home screen would and check the result it hands back. The tests then press the widget's
 * button, fire WolAppWidgetProvider broadcasts directly, or start ShortcutActivity with the kept
 * intent. Hosts, widget bindings and settings all live in shared preferences that each test writes
 * before it acts. So every test reads as store, act, then assert on preferences, views, UDP
 * sockets, toasts or notifications.
 */
package de.velnodor.wakeonlan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;

import de.velnodor.wakeonlan.ui.AddHostFragment;
import de.velnodor.wakeonlan.ui.RemoveHostFragment;
import de.velnodor.wakeonlan.ui.SettingsFragment;

import static de.velnodor.wakeonlan.Hosts.MAC;
import static de.velnodor.wakeonlan.Hosts.idle;
import static de.velnodor.wakeonlan.Hosts.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndShortcutTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);

    /** Plays the home screen: puts a widget down and configures it with the row's host. */
    private int configureWidget(int row) {
        // The shadow manager hands out a widget id with the provider's layout. The configuration
        // activity must return RESULT_OK with this same id in its result intent, which is the
        // contract the home screen relies on before it keeps the widget.
        int id = shadowOf(widgets).createWidget(WolAppWidgetProvider.class, R.layout.widget_layout);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity activity = Robolectric.buildActivity(WolWidgetConfigurationActivity.class, configure).setup().get();
        idle();
        // Clicking a row both picks the host and must finish the activity at once, as the next two
        // assertions check.
        shadowOf((ListView) activity.findViewById(R.id.hostListView)).performItemClick(row);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        return id;
    }

    private PendingIntent buttonIntent(int id) {
        // FLAG_NO_CREATE only looks up an existing PendingIntent and yields null when none
        // matches. Matching uses the request code and the intent's component but not its extras,
        // so this finds the button intent only if the provider registered it with the widget id as
        // request code.
        return PendingIntent.getBroadcast(app, id, new Intent(app, WolAppWidgetProvider.class), PendingIntent.FLAG_NO_CREATE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void settings(boolean enabled, boolean toast) {
        // commit writes synchronously, so the provider reads the new values on the very next
        // broadcast.
        prefs(SettingsFragment.TAG).edit().putBoolean("enableNotifications", enabled).putBoolean("toast", toast).commit();
    }

    @Test
    public void aConfiguredWidgetShowsItsHostAndHoldsItsDetails() {
        Hosts.store("pc", "127.0.0.1,9," + MAC);
        Hosts.store("nas", "127.0.0.2,7," + MAC);
        // Row 1 is nas, the second stored host, so the binding, the label and the button extras
        // below must all name nas and carry its details split into address, port and MAC.
        int id = configureWidget(1);
        assertEquals(id, prefs("widget_ids").getInt("nas", -1));
        TextView name = (TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.hostNameTextView);
        assertEquals("nas", name.getText().toString());
        Intent button = shadowOf(buttonIntent(id)).getSavedIntent();
        assertEquals("nas", button.getStringExtra("HOST_NAME"));
        assertArrayEquals(new String[]{"127.0.0.2", "7", MAC}, button.getStringArrayExtra("HOST_DETAILS"));

        // A second configuration run, this time with no widget id, lists only one of the two hosts
        // once nas is bound to a widget.
        Activity next = Robolectric.buildActivity(WolWidgetConfigurationActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get();
        idle();
        assertEquals(1, ((ListView) next.findViewById(R.id.hostListView)).getCount());
    }

    @Test
    public void theWidgetsButtonWakesTheHostAndNotifies() throws Exception {
        settings(true, false);
        // Port 0 lets the system choose a free port, and that port is written into the host's
        // details so the packet from the widget button reaches this socket.
        try (DatagramSocket socket = Hosts.listen(0)) {
            Hosts.store("pc", "127.0.0.1," + socket.getLocalPort() + "," + MAC);
            shadowOf(widgets).getViewFor(configureWidget(0)).findViewById(R.id.imageButton1).performClick();
            idle();
            Hosts.assertMagicPacket(socket);
        }
        // With notifications on and toast off, the wake is reported in the status bar, with the
        // host's name in the title.
        assertEquals("Wake-up packet sent to pc",
                shadowOf(notifications().getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void aWakeIsToldAsTheSettingsSay() {
        // This broadcast carries only address and MAC. The test checks how the wake is reported
        // under three settings in turn: off shows nothing, on with toast shows a toast and no
        // notification, and on without toast posts exactly one notification.
        Intent wake = new Intent(app, WolAppWidgetProvider.class)
                .putExtra("HOST_NAME", "pc").putExtra("HOST_DETAILS", new String[]{"127.0.0.1", MAC});
        settings(false, false);
        app.sendBroadcast(wake);
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, notifications().size());

        settings(true, true);
        app.sendBroadcast(wake);
        idle();
        assertEquals("Waking pc", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notifications().size());

        settings(true, false);
        app.sendBroadcast(wake);
        idle();
        assertEquals(1, notifications().size());
    }

    private void lifecycle(String action) {
        // Every lifecycle broadcast carries widget id 5. For ENABLED the provider redraws the
        // widget stored under pc regardless of that id; for DELETED it is the id whose binding
        // must go.
        app.sendBroadcast(new Intent(action).setClass(app, WolAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
        idle();
    }

    @Test
    public void theProviderBindsDropsAndClearsWidgets() {
        Hosts.store("pc", "127.0.0.1,9," + MAC);
        int id = shadowOf(widgets).createWidget(WolAppWidgetProvider.class, R.layout.widget_layout);
        prefs("widget_ids").edit().putInt("pc", id).commit();
        lifecycle(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        TextView name = (TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.hostNameTextView);
        assertEquals("pc", name.getText().toString());

        // nas is bound to id 5, so the DELETED broadcast for id 5 must remove that entry and leave
        // pc's binding untouched; DISABLED then empties the whole map.
        prefs("widget_ids").edit().putInt("nas", 5).commit();
        lifecycle(AppWidgetManager.ACTION_APPWIDGET_DELETED);
        assertFalse(prefs("widget_ids").contains("nas"));
        assertEquals(id, prefs("widget_ids").getInt("pc", -1));
        lifecycle(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertTrue(prefs("widget_ids").getAll().isEmpty());
    }

    @Test
    public void withoutHostsTheConfigurationOffersToAddOne() {
        // The intent has no widget id, and with no stored hosts the activity opens a dialog: No
        // leaves it showing the empty-list text, Yes brings up AddHostFragment.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        WolWidgetConfigurationActivity activity = Robolectric.buildActivity(WolWidgetConfigurationActivity.class, configure).setup().get();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        TextView empty = (TextView) activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No host to choose", empty.getText().toString());

        ActivityController<WolWidgetConfigurationActivity> controller =
                Robolectric.buildActivity(WolWidgetConfigurationActivity.class, configure).setup();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Hosts.shown(controller.get()) instanceof AddHostFragment);
        // Recreating the activity must keep AddHostFragment in front, and the activity's own menu
        // can still swap to RemoveHostFragment.
        activity = controller.recreate().get();
        assertTrue(Hosts.shown(activity) instanceof AddHostFragment);
        shadowOf(activity).clickMenuItem(R.id.removeHost);
        assertTrue(Hosts.shown(activity) instanceof RemoveHostFragment);
    }

    /** Plays the launcher: asks for a shortcut and returns the intent that it would keep. */
    private Intent createShortcut() {
        // ACTION_CREATE_SHORTCUT makes the same activity act as a shortcut picker, returning a
        // name, the launcher icon resource and an inner intent instead of a widget binding.
        Activity activity = Robolectric.buildActivity(WolWidgetConfigurationActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.hostListView);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("pc", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(app.getResources().getResourceName(R.drawable.ic_launcher),
                ((Intent.ShortcutIconResource) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
        return result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }

    @Test
    public void aShortcutNamesItsHost() {
        Hosts.store("pc", "127.0.0.1,9," + MAC);
        // pc is bound to widget 5, yet createShortcut still expects it as the single row, so
        // shortcut picking keeps hosts that already have a widget.
        prefs("widget_ids").edit().putInt("pc", 5).commit();
        Intent shortcut = createShortcut();
        assertEquals(Intent.ACTION_RUN, shortcut.getAction());
        assertEquals(ShortcutActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("pc", shortcut.getStringExtra("HOST_NAME"));
    }

    @Test
    public void theShortcutWakesItsHost() throws Exception {
        settings(true, true);
        try (DatagramSocket socket = Hosts.listen(0)) {
            Hosts.store("pc", "127.0.0.1," + socket.getLocalPort() + "," + MAC);
            // The packet is already waiting on the socket once setup returns, but finishing comes
            // later, so the loop waits up to 100 rounds of 20 ms, about two seconds, before the
            // final check.
            Activity activity = Robolectric.buildActivity(ShortcutActivity.class, createShortcut()).setup().get();
            Hosts.assertMagicPacket(socket);
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                idle();
            }
            assertTrue(activity.isFinishing());
        }
        assertEquals("Waking pc", ShadowToast.getTextOfLatestToast());
    }
}
