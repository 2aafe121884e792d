/*
 * Reports a result from ShortcutActivity when run, then finishes that activity. With the
 * enableNotifications preference off it reports nothing. Otherwise it posts a system notification,
 * or shows a short toast when the toast preference is set or the platform predates Honeycomb.
 */
package de.velnodor.wakeonlan;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import de.velnodor.wakeonlan.ui.SettingsFragment;

class ShortcutNotifier implements Runnable {

	final ShortcutActivity activity;
	final String message;
	final String title;

	ShortcutNotifier(ShortcutActivity activity, String message, String title) {
		this.activity = activity;
		this.message = message;
		this.title = title;
	}

	@Override
	public void run() {
		if (this.activity
				.getSharedPreferences(SettingsFragment.TAG, Context.MODE_PRIVATE).getBoolean(
						"enableNotifications", false)) {
			// Notification.Builder exists only from Honeycomb on, so older platforms always take
			// the toast branch below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !this.activity
					.getSharedPreferences(SettingsFragment.TAG, Context.MODE_PRIVATE).getBoolean("toast",
							false)) {
				Notification noti;
				// Below Jelly Bean the builder is finished with getNotification, because build is
				// not available there.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					noti = new Notification.Builder(this.activity).setContentTitle(title)
							.setContentInfo(message)
							.setSmallIcon(R.drawable.ic_launcher).getNotification();
				}
				else {
					noti = new Notification.Builder(this.activity).setContentTitle(title)
							.setContentInfo(message)
							.setSmallIcon(R.drawable.ic_launcher).build();
				}
				NotificationManager nm = (NotificationManager) this.activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Posting under the activity's notificationId replaces an earlier notification
				// with the same id instead of adding a second one.
				nm.notify(this.activity.notificationId, noti);
			}
			else {
				Toast.makeText(this.activity, message,
						Toast.LENGTH_SHORT).show();
			}
		}
		// Runs on every path, so the activity closes even when notifications are disabled.
		this.activity.finish();
	}
}
