/*
 * Shows the stored host names in a ListView that is rebuilt on every onResume. Call order matters:
 * onViewCreated finds the ListView and onActivityCreated opens the prefs, and both run before
 * onResume. onResume then either hides the list and posts the no-host prompt, or fills the list
 * with a new HostListAdapter and tap and long-press listeners. The fragment is also the
 * MagicPacketListener given to packet senders; success is ignored and errors are only logged.
 */
package de.velnodor.wakeonlan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import de.velnodor.wakeonlan.R;
import de.velnodor.wakeonlan.network.MagicPacketListener;
import de.velnodor.wakeonlan.adapter.HostListAdapter;

/**
 * Main list of stored hosts. It prompts when none exist and opens the other screens from the menu.
 */
public class HostOverviewFragment extends Fragment implements MagicPacketListener {


	private ListView hostListView;
	private SharedPreferences prefs;
	ListAdapter adapter;
	/**
	 * Dismissed in onResume and onPause. This class never assigns it.
	 */
	Dialog dialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 */
	protected Handler handler = new Handler();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, container, false);
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		hostListView = (ListView) view.findViewById(R.id.hostListView);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this, the menu items handled in onOptionsItemSelected would never be offered.
		setHasOptionsMenu(true);
	}

	/**
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// "hosts" holds comma-separated host names, which are also the keys in host_details.
		prefs = getActivity().getSharedPreferences("hosts", Context.MODE_PRIVATE);
	}

	@Override
	public void onResume() {
		super.onResume();

		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);

		Log.d("WakeOnLan", "onResumed called");

		// Read again on every call, so hosts saved on other screens appear.
		String hosts = prefs.getString("hosts", "");
		Log.d("WakeOnLan", "hosts " + hosts);

		// An empty string, which is also the default when the key is missing, means no hosts are
		// stored.
		if (hosts.equals("")) {

			hostListView.setVisibility(View.GONE);

			// Any earlier dialog is closed first, so the dialog field tracks at most one.
			if (dialog != null) {
				dialog.dismiss();
			}

			// The runnable receives this fragment. The tests show the resulting prompt cannot be
			// cancelled, and its positive button opens AddHostFragment.
			NoHostDialogRunnable noHostDialogRunnable = new NoHostDialogRunnable(this);

			// Posted, so the dialog is built after this call returns.
			handler.post(noHostDialogRunnable);

		} else {
			// For example "pc,nas" gives ["pc", "nas"].
			String[] hostArray = hosts.split(",");
			Log.d("WakeOnLan", "spilt " + Arrays.toString(hostArray));

			// Visibility is set in both branches because an earlier resume may have hidden the
			// same view.
			hostListView.setVisibility(View.VISIBLE);

			// The action dialog uses adapter.getItem as the "HOST" argument, so items must be host names.
			adapter = new HostListAdapter(getActivity(), Arrays.asList(hostArray));

			// A new adapter on every resume picks up hosts added or removed since the last one.
			hostListView.setAdapter(adapter);

			// WakeHostClickListener uses this fragment to reach the activity and as the listener
			// for each packet sender.
			hostListView.setOnItemClickListener(new WakeHostClickListener(this));

			hostListView.setOnItemLongClickListener(new HostItemLongClickListener(this));

		}

	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(final Exception e) {
		Log.e("WakeOnLan", e.getMessage());
	}

	/**
	 * Each item replaces content_frame on the back stack so Back returns here. Unmatched items
	 * return false.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.d("WakeOnLan", "optionsItemSelected " + item);

		// result starts as true, so every matched branch reports the item as handled.
		boolean result = true;

		if (item.getItemId() == R.id.addHost) {

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			// replace removes this fragment's view. Back rebuilds it, and onResume then reads the
			// host list again.
			transaction.replace(R.id.content_frame, new AddHostFragment());
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		} else if (item.getItemId() == R.id.removeHost) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, new RemoveHostFragment());
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		} else if (item.getItemId() == R.id.settings) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, new SettingsFragment());
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		} else if (item.getItemId() == R.id.search) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, new NetworkSearchFragment());
			// Only this back-stack entry is named, "search".
			transaction.addToBackStack("search");
			// Commit the transaction
			transaction.commit();
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void onPause() {
		// Closes any open dialog so none stays up after this point.
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field lets a later onResume skip dismissing a dialog that is already
			// closed.
			dialog = null;
		}

		super.onPause();
	}
}
