/*
 * Lists the saved host names from the hosts preference and hands removal to
 * RemoveHostClickListener. The list view comes from onViewCreated and the preferences from
 * onActivityCreated, and each onResume rebuilds the list from the current comma-separated string.
 * A host removed elsewhere therefore disappears when the fragment shows again.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.velnodor.wakeonlan.R;

public class RemoveHostFragment extends Fragment {

	private ListView hostListView;
	private ListAdapter hostAdapter;
	SharedPreferences hostsPrefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.remove_host_layout, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		this.hostListView = (ListView) v.findViewById(R.id.hostListView);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.hostsPrefs = this.getActivity().getSharedPreferences("hosts", Context.MODE_PRIVATE);
		this.enableHomeButton();
	}

	@Override
	public void onResume() {
		super.onResume();

		String hosts = hostsPrefs.getString("hosts", "");
		// With no hosts stored, no adapter or click listener is set in this pass.
		if (!hosts.equals("")) {
			// The same string goes to the listener, which rebuilds the stored list from it after
			// removing the clicked name.
			String[] hostsArray = hosts.split(",");
			this.hostAdapter = new ArrayAdapter(this.getActivity(),
					android.R.layout.simple_list_item_1, hostsArray);
			this.hostListView.setAdapter(this.hostAdapter);
			this.hostListView.setOnItemClickListener(new RemoveHostClickListener(
					this, hosts));
		}
	}

	private void enableHomeButton() {
        // The cast needs an AppCompatActivity, and the call needs its support action bar to be
        // set.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
