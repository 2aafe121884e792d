/*
 * Reacts to a host picked from the configuration list and finishes the activity in one of two
 * ways. When the launching intent asks for a shortcut, it builds an intent that starts
 * ShortcutActivity for that host and returns it as the result. Otherwise it binds the host to the
 * widget being configured and returns the widget id. Either way the host's stored details are read
 * first from the host_details preferences.
 */
package de.velnodor.wakeonlan.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.velnodor.wakeonlan.R;
import de.velnodor.wakeonlan.ShortcutActivity;

class HostItemClickListener implements AdapterView.OnItemClickListener {

    final WidgetConfigFragment fragment;

    HostItemClickListener(WidgetConfigFragment widgetConfigFragment) {
        this.fragment = widgetConfigFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // retrieve the chosen item
        // Cast to TextView because they are the only item in the layout
        String hostName = ((TextView) itemView).getText().toString();
        // host_details maps each host name to a comma-separated string of its details.
        SharedPreferences detailsPrefs = fragment.getActivity().getSharedPreferences("host_details"
                , Context.MODE_PRIVATE);
        // A name with no stored details yields "", so the split gives a one-element array holding
        // an empty string.
        String[] hostDetails = detailsPrefs.getString(hostName, "").split(",");

        if (fragment.getActivity().getIntent().getAction().equals(Intent.ACTION_CREATE_SHORTCUT)) {
            /* Create a shortcut Intent that contains the host name and starts the
             * ShortcutActivity. It is passed under Intent.EXTRA_SHORTCUT_INTENT */
            Intent launchWol = new Intent();
            // The host name is the only data ShortcutActivity receives, and FLAG_ACTIVITY_NEW_TASK
            // lets the launcher start it outside this app's task.
            launchWol.putExtra("HOST_NAME", hostName);
            launchWol.setAction(Intent.ACTION_RUN);
            launchWol.setComponent(new ComponentName(fragment.getActivity(), ShortcutActivity.class));
            launchWol.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchWol);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, hostName);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(fragment.getActivity(), R.drawable.ic_launcher));
            // The same shortcut intent is both broadcast and set as the activity result before the
            // activity finishes.
            fragment.getActivity().sendBroadcast(shortcutIntent);
            fragment.getActivity().setResult(Activity.RESULT_OK, shortcutIntent);
            fragment.getActivity().finish();
        } else {
            // updateWidget also records the host name against this widget id in widget_ids, and
            // WidgetConfigFragment leaves such hosts out of later widget configuration lists.
            WidgetConfigFragment.updateWidget(fragment.appWidgetId, fragment.getActivity(), AppWidgetManager.getInstance(fragment.getActivity()),
                    hostName, hostDetails);
            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            // The widget host expects the same id back together with RESULT_OK.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, fragment.appWidgetId);
            fragment.getActivity().setResult(Activity.RESULT_OK, resultValue);
            fragment.getActivity().finish();
        }
    }
}
