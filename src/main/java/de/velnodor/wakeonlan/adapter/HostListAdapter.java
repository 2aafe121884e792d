/*
 * Adapts a list of host names for an Android list view, showing each host's name, "address:port"
 * line and MAC address. The view reads each host's details from the "host_details" shared
 * preferences every time a row is drawn, so saved edits show on the next redraw. The stored value
 * is a comma-separated string of either two or three fields.
 */
package de.velnodor.wakeonlan.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.velnodor.wakeonlan.R;

import java.util.ArrayList;
import java.util.List;

public class HostListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Copied from the constructor's list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List hosts = new ArrayList();
    /**
     * Indexed by row position; getView pads it with nulls so that any position can be set.
     */
    private List ids = new ArrayList();

    public HostListAdapter(Context context, List hostList) {
        this.context = context;
        hosts.addAll(hostList);
    }

    /**
     * Returns {host, address, port, mac}. A stored "x,y" gives {host, "x", "9", "y"} and "x,p,y"
     * gives {host, "x", "p", "y"}. A stored value with only one field makes strings[1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] loadHostDetails(String host) {
        String[] details = new String[4];

        details[0] = host;
        SharedPreferences detailPreferences = context.getSharedPreferences("host_details", Context.MODE_PRIVATE);
        String detailString = detailPreferences.getString(host, null);
        if (detailString == null) {
            // With nothing stored, the row shows the literal text "null:null" and "null".
            details = new String[]{host, "null", "null", "null"};
        } else {
            String[] strings = detailString.split(",");
            if (strings.length == 2) {
                details[1] = strings[0];
                details[2] = "9";
                details[3] = strings[1];
            } else {
                details[1] = strings[0];
                details[2] = strings[1];
                details[3] = strings[2];
            }
        }
        return details;
    }

    @Override
    public int getCount() {
        return hosts.size();
    }

    @Override
    public Object getItem(int position) {
        return hosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.host_list_item, parent, false);
        }

        // For example, position 3 on an empty list adds four nulls, so the set call below stays in
        // range.
        while (ids.size() <= position) {
            ids.add(null);
        }
        ids.set(position, Long.valueOf(convertView.getId()));

        TextView hostNameTextView = (TextView) convertView.findViewById(R.id.hostNameTextView);
        TextView ipAddressTextView = (TextView) convertView.findViewById(R.id.ipAddressTextView);
        TextView macAddressTextView = (TextView) convertView.findViewById(R.id.macAddressTextView);

        // The cast requires every element of the host list to be a String.
        String host = (String) hosts.get(position);
        String[] details = loadHostDetails(host);

        hostNameTextView.setText(details[0]);
        ipAddressTextView.setText(details[1] + ":" + details[2]);
        macAddressTextView.setText(details[3]);

        return convertView;
    }
}
