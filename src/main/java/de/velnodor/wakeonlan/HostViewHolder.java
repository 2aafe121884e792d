/*
 * Holds the host-name and MAC-address text views of one list row. It looks them up once in the
 * constructor, so the row can be filled without searching the view tree again.
 */
package de.velnodor.wakeonlan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class HostViewHolder extends RecyclerView.ViewHolder {
	private final TextView hostNameText;
	private final TextView macText;

	public HostViewHolder(View v) {
		super(v);
		hostNameText = (TextView) v.findViewById(R.id.hostNameTextView);
		macText = (TextView) v.findViewById(R.id.macAddressTextView);
	}

	public TextView getHostNameText() {
		return hostNameText;
	}

	public TextView getMacText() {
		return macText;
	}
}
