/*
 * Registers wake alarms for hosts with a saved time, either for one host when its schedule is
 * added or for all of them after boot. onReceive gathers the "HH:MM" time from scheduling_prefs,
 * the weekday list from repeat and the comma-separated details from host_details, then passes them
 * to scheduleAlarm. Its alarms broadcast the host name and details to WolAppWidgetProvider. Each
 * host uses request code hashCode()*8 for its one-shot alarm and +1 to +7 for weekly alarms,
 * Sunday to Saturday.
 */
package de.velnodor.wakeonlan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Index i maps to Calendar.DAY_OF_WEEK value i+1, as Calendar numbers Sunday as 1.
	 */
	private static final String[] DAY_NAMES = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

	private void scheduleAlarm(Context context, AlarmManager am,
			SharedPreferences prefs, Calendar c, String hostname,
			String[] hostDetails, String timeString, String repeatString) {
		String[] timeSplit = timeString.split(":");
		int hour = Integer.parseInt(timeSplit[0]);
		int minute = Integer.parseInt(timeSplit[1]);
		c.set(GregorianCalendar.HOUR_OF_DAY, hour);
		c.set(GregorianCalendar.MINUTE, minute);

		// setup the intent
		Intent intent = new Intent(context,
				WolAppWidgetProvider.class);
		intent.putExtra("HOST_NAME", hostname);
		intent.putExtra("HOST_DETAILS", hostDetails);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				hostname.hashCode() * 8, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// In the one-shot case a time already past today moves to tomorrow, e.g. 07:30 checked at
		// 09:00 fires tomorrow at 07:30.
		if (repeatString == null) {
			if (c.getTimeInMillis() < System.currentTimeMillis()) {
				c.add(GregorianCalendar.DAY_OF_YEAR, 1);
			}
			// a host that repeated before keeps no weekly alarm
			for (int i = 0; i < DAY_NAMES.length; i++) {
				am.cancel(PendingIntent.getBroadcast(context, hostname.hashCode() * 8 + i + 1,
						intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
			am.set(AlarmManager.RTC_WAKEUP, c.getTime().getTime(), pendingIntent);
			// Removing the time keeps a later boot from scheduling the one-shot alarm again.
			prefs.edit().remove(hostname).commit();
		} else {
			for (int i = 0; i < DAY_NAMES.length; i++) {
				if (repeatString.contains(DAY_NAMES[i])) {
					// This moves c's day within its current week. The clone lets a past day go to
					// next week without shifting c for the later weekdays in this loop.
					c.set(GregorianCalendar.DAY_OF_WEEK, i + 1);
					Calendar next = (Calendar) c.clone();
					if (next.getTimeInMillis() < System.currentTimeMillis()) {
						next.add(GregorianCalendar.WEEK_OF_YEAR, 1);
					}
					pendingIntent = PendingIntent.getBroadcast(context, hostname.hashCode() * 8
							+ i + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					am.setInexactRepeating(AlarmManager.RTC_WAKEUP, next.getTime()
							.getTime(), AlarmManager.INTERVAL_DAY * 7,
							pendingIntent);
				}
			}
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AlarmReceiver", "AlarmReceiver received Broadcast");

        if (intent != null) {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			SharedPreferences prefs = context.getSharedPreferences(
					"scheduling_prefs", Context.MODE_PRIVATE);
			SharedPreferences prefsRepeat = context.getSharedPreferences(
					"repeat", Context.MODE_PRIVATE);
			SharedPreferences prefsDetails = context.getSharedPreferences(
					"host_details", Context.MODE_PRIVATE);

			Calendar c = GregorianCalendar.getInstance();
			if ("example.wol.action.ALARM_ADDED".equals(intent.getAction())) {

				String hostname = intent.getStringExtra("HOST");

				String[] hostDetails = prefsDetails.getString(hostname, "")
						.split(",");
				String timeString = prefs.getString(hostname, null);
				String repeatString = prefsRepeat.getString(hostname, null);

				if (timeString != null) {
					scheduleAlarm(context, am, prefs, c,
							hostname, hostDetails, timeString, repeatString);
				}

			} else if ("android.intent.action.BOOT_COMPLETED".equals(intent
					.getAction())) {
				// Alarms do not survive a reboot, so every host with a stored time is scheduled
				// again. The same calendar c is shared across hosts, and each call resets its hour
				// and minute.
				for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
					String[] hostDetails = prefsDetails
							.getString(e.getKey(), "").split(",");
					String timeString = prefs.getString(e.getKey(), null);
					String repeatString = prefsRepeat.getString(e.getKey(),
							null);

					scheduleAlarm(context, am, prefs, c,
							e.getKey(), hostDetails, timeString, repeatString);
				}
			}
		}
	}
}
