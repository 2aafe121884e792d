/*
 * Keeps home-screen widgets tied to saved hosts and wakes a host when a broadcast names it. The
 * widget_ids preferences map each host name to its widget id. onEnabled and onUpdate use that map
 * with host_details to redraw widgets through WolWidgetConfigurationActivity.updateWidget, while
 * onDeleted and onDisabled prune it. onReceive first lets AppWidgetProvider dispatch the widget
 * lifecycle. Then, if the intent carries HOST_NAME and HOST_DETAILS as AlarmReceiver sets them, it
 * sends the magic packet and reports it by notification or toast depending on the settings.
 */
package de.velnodor.wakeonlan;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import de.velnodor.wakeonlan.network.MagicPacketSender;
import de.velnodor.wakeonlan.ui.SettingsFragment;

import java.util.Map;

public class WolAppWidgetProvider extends AppWidgetProvider {

    /**
     * The id is fixed, so each new wake notification replaces the previous one instead of piling
     * up.
     */
    private int notificationId = 12;

    /**
     * Returns the host's comma-separated details, or null when there are fewer than two entries,
     * as when a host has nothing stored and the lookup splits to a single element.
     */
    private String[] getHostDetails(final Context context, final String name) {
        final SharedPreferences prefsDetails = context.getSharedPreferences("host_details", Context.MODE_PRIVATE);
        final String[] hostDetails = prefsDetails.getString(name, "").split(",");

        return hostDetails.length > 1 ? hostDetails : null;
    }

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {

        Log.d(this.getClass().getSimpleName(), "onDeleted called");

        // When the user deletes the widget, delete the preference associated
        // with it.

        for (final int widgetId : appWidgetIds) {

            final SharedPreferences prefs = context.getSharedPreferences(
                    "widget_ids", Context.MODE_PRIVATE);
            String hostname = "";
            // Widget ids are stored as values, so finding the host means a linear scan that parses
            // each value as an integer; the first match wins.
            for (final Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                if (Integer.parseInt(e.getValue().toString()) == widgetId) {
                    hostname = e.getKey();
                    break;
                }

            }

            // If no entry matched, hostname is still empty and nothing stored under a real host is
            // removed.
            final SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.remove(hostname);
            prefsEditor.commit();
        }

    }

    @Override
    public void onDisabled(final Context context) {
        super.onDisabled(context);
        final SharedPreferences prefs = context.getSharedPreferences(
                "widget_ids", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        // Once the last widget is gone, the whole host-to-widget map is cleared.
        prefsEditor.clear();
        prefsEditor.commit();
    }

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
        final SharedPreferences prefs = context.getSharedPreferences(
                "widget_ids", Context.MODE_PRIVATE);

        // Redraws every recorded widget, skipping hosts whose details are missing or have fewer
        // than two entries.
        for (final Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            final String[] hostDetails = this.getHostDetails(context, e.getKey());

            if (hostDetails != null) {
                WolWidgetConfigurationActivity.updateWidget(Integer.parseInt(e
                        .getValue().toString()), context, AppWidgetManager
                        .getInstance(context), e.getKey(), hostDetails);
            }

        }

        Log.d(this.getClass().getSimpleName(), "onEnabled called");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The superclass call lets update, delete, enable and disable broadcasts still reach the
        // other callbacks before the wake handling below.
        super.onReceive(context, intent);

        final Bundle extras = intent.getExtras();

        if (extras != null) {

            final String hostname = extras.getString("HOST_NAME");
            final String[] hostDetails = extras.getStringArray("HOST_DETAILS");

            Log.d(this.getClass().getSimpleName(), "Hostname: " + hostname);

            // Two entries mean the port defaults to 9, while three use the second entry as the
            // port. For example, details {a, 7, b} send a and b to port 7.
            if (hostname != null && hostDetails != null && hostDetails.length > 1) {
                Log.d(this.getClass().getSimpleName(), "waking host");
                final MagicPacketSender mps = new MagicPacketSender();

                if (hostDetails.length == 2) {
                    mps.sendWakeOnLan(hostDetails[0], hostDetails[1], 9);
                } else {
                    mps.sendWakeOnLan(hostDetails[0], hostDetails[2],
                            Integer.parseInt(hostDetails[1]));
                }

                final SharedPreferences settings = context
                        .getSharedPreferences(SettingsFragment.TAG, Context.MODE_PRIVATE);
                if (settings.getBoolean("enableNotifications", false)) {
                    // A system notification is shown only from Honeycomb on and when the "toast"
                    // setting is off; otherwise the same message appears as a short toast.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                            && !context.getSharedPreferences(
                            SettingsFragment.TAG, Context.MODE_PRIVATE).getBoolean(
                            "toast", false)) {
                        final Notification notification;

                        // Notification.Builder.build() exists only from Jelly Bean on, so older
                        // versions fall back to getNotification().
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            notification = new Notification.Builder(context)
                                    .setContentTitle(
                                            context.getString(R.string.notification, hostname))
                                    .setContentInfo(
                                            context.getString(R.string.notification, hostname))
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .getNotification();
                        } else {
                            notification = new Notification.Builder(context)
                                    .setContentTitle(
                                            context.getString(R.string.notification, hostname))
                                    .setContentInfo(
                                            context.getString(R.string.notification, hostname))
                                    .setSmallIcon(R.drawable.ic_launcher).build();
                        }

                        final NotificationManager notificationManager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(this.notificationId,
                                notification);
                    } else {
                        Toast.makeText(
                                context,
                                context.getString(R.string.toast_notification,
                                        hostname), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        Log.d(this.getClass().getSimpleName(), "onReceive called");
    }

    @Override
    public void onUpdate(final Context context,
                         final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {

        // Each requested widget is matched to its host by scanning widget_ids. The details may be
        // null here and are passed to updateWidget as they are.
        for (final int widgetId : appWidgetIds) {

            final SharedPreferences prefs = context.getSharedPreferences(
                    "widget_ids", Context.MODE_PRIVATE);

            for (final Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                if (Integer.parseInt(e.getValue().toString()) == widgetId) {
                    WolWidgetConfigurationActivity.updateWidget(widgetId, context,
                            appWidgetManager, e.getKey(),
                            this.getHostDetails(context, e.getKey()));
                }

            }

        }
    }

}
