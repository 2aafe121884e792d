/*
 * Hosts the widget configuration screen. On first creation it places WidgetConfigFragment in the
 * content frame, and its options menu swaps in the add-host or remove-host fragment. The static
 * updateWidget builds one widget's views for a host and records in the widget_ids preferences
 * which widget id belongs to that host name.
 */
package de.velnodor.wakeonlan;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RemoteViews;

import de.velnodor.wakeonlan.ui.AddHostFragment;
import de.velnodor.wakeonlan.ui.RemoveHostFragment;
import de.velnodor.wakeonlan.ui.WidgetConfigFragment;

public class WolWidgetConfigurationActivity extends AppCompatActivity {

	private Handler handler = new Handler();

	// Shows the host name on the widget and sends its details to WolAppWidgetProvider on click.
	public static void updateWidget(int widgetId, Context context, AppWidgetManager appWidgetManager, String host, String[] details) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		views.setTextViewText(R.id.hostNameTextView, host);
		// The host name is the key, so a second widget for the same host overwrites the id stored
		// for the first.
		SharedPreferences settings = context.getSharedPreferences("widget_ids", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(host, widgetId);
		editor.commit();
		Intent intent = new Intent(context, WolAppWidgetProvider.class);
		intent.putExtra("HOST_NAME", host);
		intent.putExtra("HOST_DETAILS", details);
		// Using the widget id as request code keeps one PendingIntent per widget; with flags 0, an
		// equal intent under a shared code would reuse the first intent's extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent, 0);
		views.setOnClickPendingIntent(R.id.imageButton1, pendingIntent);
		appWidgetManager.updateAppWidget(widgetId, views);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// After a recreation the fragment manager restores the earlier fragment itself, so adding
		// one here would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.content_frame, new WidgetConfigFragment());
		t.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.widget_activity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemSelected = true;
		if (item.getItemId() == R.id.addHost) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.content_frame, new AddHostFragment());
			// Placing the swap on the back stack lets Back return to the previous fragment; the
			// remove branch does the same.
			trans.addToBackStack(null);
			trans.commit();
			return itemSelected;
		}
		else if (item.getItemId() == R.id.removeHost) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.content_frame, new RemoveHostFragment());
			trans.addToBackStack(null);
			trans.commit();
			return itemSelected;
		}
		// Items other than the two handled ones return false, leaving them to other handlers.
		return false;
	}
}
