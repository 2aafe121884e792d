/*
 * Deletes the clicked host. It removes the host's entry from host_details, filters the name out of
 * the comma-separated hosts string captured when the listener was built, saves the result and pops
 * the back stack.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class RemoveHostClickListener implements AdapterView.OnItemClickListener {

	final RemoveHostFragment fragment;
	final String hosts;

	RemoveHostClickListener(RemoveHostFragment fragment, String hosts) {
		this.fragment = fragment;
		this.hosts = hosts;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		// The row view is cast to TextView, and its text is the key in both preference files.
		String host = ((TextView) v).getText().toString();

		SharedPreferences prefs = this.fragment.getActivity().getSharedPreferences("host_details", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(host);
		editor.commit();
		SharedPreferences.Editor hostsEditor = fragment.hostsPrefs.edit();

		// Every entry equal to the name is dropped, including duplicates; "a,b,a" minus "a" leaves
		// only "b".
		String[] hostsArray = hosts.split(",");
		List list = new ArrayList();
		for (int i = 0; i < hostsArray.length; i++) {
			if (!hostsArray[i].equals(host)) {
				list.add(hostsArray[i]);
			}
		}
		// Commas go between entries only, so removing the last remaining host stores an empty
		// string.
		String newHosts = "";
		for (int i = 0; i < list.size(); i++) {
			if (i < list.size() - 1) {
				newHosts = newHosts + list.get(i) + ",";
			}
			else {
				newHosts = newHosts + list.get(i);
			}
		}

		hostsEditor.putString("hosts", newHosts);
		hostsEditor.commit();
		fragment.getActivity().getSupportFragmentManager().popBackStack();

	}

}
