package de.velnodor.wakeonlan.ui;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;

import de.velnodor.wakeonlan.R;
import de.velnodor.wakeonlan.WolAppWidgetProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * Lets the user pick a saved host for a home-screen widget or, when started with
 * ACTION_CREATE_SHORTCUT, for a shortcut.
 */
public class WidgetConfigFragment extends Fragment {

    Dialog dialog;
    private ListView hostListView;
    private ListAdapter hostAdapter;
    private Handler handler = new Handler();
    private SharedPreferences hostsPrefs;
    private SharedPreferences widgetIdsPrefs;
    /**
     * Stays 0 when no extras arrive.
     */
    protected int appWidgetId;

    /**
     * Updates the layout of the widget with the given id
     *
     * @param appWidgetId the Id of the widget to update
     * @param context     some Context
     * @param manager     the widget manager, use AppWidgetManager.getInstance(context) if unsure
     * @param hostName    the hostname to show in the widget layout
     * @param hostDetails the details for the given hostname
     */
    public static void updateWidget(final int appWidgetId, Context context,
                                    AppWidgetManager manager, String hostName, String[] hostDetails) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setTextViewText(R.id.hostNameTextView, hostName);
        // Maps host name to widget id, and the host list later hides hosts found here. A second
        // widget for the same name overwrites the stored id.
        SharedPreferences.Editor editor = context.getSharedPreferences("widget_ids", Context.MODE_PRIVATE).edit();
        editor.putInt(hostName, appWidgetId);
        editor.commit();

        // Send the host to the widget provider when the button is clicked
        Intent intent = new Intent(context, WolAppWidgetProvider.class);
        intent.putExtra("HOST_NAME", hostName);
        intent.putExtra("HOST_DETAILS", hostDetails);
        // The widget id is the request code, so each widget gets its own PendingIntent. With flags
        // 0, an existing match keeps the extras it was first created with.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
        views.setOnClickPendingIntent(R.id.imageButton1, pendingIntent);

        // Instruct the widget manager to update the widget
        manager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.configure_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostListView = (ListView) view.findViewById(R.id.hostListView);
        hostListView.setEmptyView(view.findViewById(R.id.empty));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostsPrefs = getActivity().getSharedPreferences("hosts", Context.MODE_PRIVATE);
        widgetIdsPrefs = getActivity().getSharedPreferences("widget_ids", Context.MODE_PRIVATE);
        Bundle extras = getActivity().getIntent().getExtras();
        // A missing id defaults to 0 (AppWidgetManager.INVALID_APPWIDGET_ID)
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A comma-separated list of host names, where empty means none are saved.
        String hosts = hostsPrefs.getString("hosts", "");
        if (hosts.equals("")) {
            // Show the no-host dialog through the handler
            Runnable r = new ShowNoHostDialogRunnable(this);
            handler.post(r);
        } else {
            // A host name that contains a comma is split into separate entries.
            String[] hostArray = hosts.split(",");
            List<String> hostList = new LinkedList<>();
            for (String s : hostArray) {
                // In shortcut mode every host is listed. For widgets, hosts already bound to a
                // widget are left out.
                if (getActivity().getIntent().getAction().equals(Intent.ACTION_CREATE_SHORTCUT)
                        || !widgetIdsPrefs.contains(s)) {
                    hostList.add(s);
                }
            }
            hostAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, hostList);
            hostListView.setAdapter(hostAdapter);
            hostListView.setOnItemClickListener(new HostItemClickListener(this));
        }
    }
}
