/*
 * Sends a wake-on-LAN packet for the host named in a launching ACTION_RUN intent and reports the
 * outcome. onResume looks up the host's comma-separated details in host_details and starts
 * MagicPacketSender with this activity as listener. onSuccess and onError then post a
 * ShortcutNotifier through the handler with a title and message.
 */
package de.velnodor.wakeonlan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import de.velnodor.wakeonlan.network.MagicPacketListener;
import de.velnodor.wakeonlan.network.MagicPacketSender;

public class ShortcutActivity extends Activity implements MagicPacketListener {

    private String hostName;
    /**
     * Created together with the activity, so posted notifiers run on that thread's looper, the
     * main thread.
     */
    private Handler handler = new Handler();
    public static String NOTIFICATION_TAG = "notification";
    int notificationId = 12;

    private void showMessage(String title, String message) {
        this.handler.post(new ShortcutNotifier(this, message, title));
    }

    @Override
    public void onError(Exception e) {
        String title = this.getApplicationContext().getResources().getString(R.string.error_occurred);
        showMessage(title, e.getLocalizedMessage());

    }

    @Override
    public void onSuccess() {
        final String title = this.getApplicationContext().getResources().getString(R.string.notification, this.hostName);
        final String toast = this.getApplicationContext().getResources().getString(R.string.toast_notification, this.hostName);

        showMessage(title, toast);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getIntent().getAction().equals(Intent.ACTION_RUN)) {

            hostName = getIntent().getExtras().getString("HOST_NAME");

            final MagicPacketSender mps = new MagicPacketSender();
            mps.setListener(ShortcutActivity.this);

            SharedPreferences prefsDetails = getSharedPreferences("host_details", Context.MODE_PRIVATE);
            String[] hostDetails = prefsDetails.getString(hostName, "").split(",");

            // Three entries send the first and third with the second as port, while two entries
            // use port 9. A host without stored details splits to a single entry, and the activity
            // finishes without sending.
            if (hostDetails != null && hostDetails.length == 3) {
                mps.sendWakeOnLan(hostDetails[0], hostDetails[2], Integer.parseInt(hostDetails[1]));
            } else if (hostDetails != null && hostDetails.length == 2) {
                mps.sendWakeOnLan(hostDetails[0], hostDetails[1], 9);
            } else {
                finish();
            }
        }
    }
}
