/*
 * Reads the device's Wi-Fi address from WifiManager as an int and starts a HostScanTask with it,
 * passing this fragment to the task. The results view, layout manager and adapter are built in
 * onCreateView, so they exist before onActivityCreated starts the scan. Row taps go through the
 * item touch listener and gestureDetector to SearchResultTapListener, which reads resultsView and
 * adapter directly from this fragment.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.RecyclerView.OnItemTouchListener;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.velnodor.wakeonlan.SearchResultAdapter;
import de.velnodor.wakeonlan.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Starts a host scan from the device's Wi-Fi address and lists the hosts found.
 */
public class NetworkSearchFragment extends Fragment {

	protected SearchResultAdapter adapter;
	/**
	 * The adapter gets this same list instance, so hosts added here change the adapter's count.
	 */
	protected List hosts = new LinkedList();
	protected LayoutManager layoutManager;
	protected RecyclerView resultsView;
	ProgressBar progressBar;
	GestureDetector gestureDetector;

	/**
	 * Created with the fragment instance, so the same listener object is added to each newly built
	 * RecyclerView.
	 */
	private OnItemTouchListener touchListener = new SearchTouchListener(this);

	private void startScan() {
		WifiManager myWifiManager = (WifiManager) this.getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
		// Without connection info, no scan is started.
		if (wifiInfo != null) {
			// The address stays in the int form WifiInfo returns; it is not converted before
			// reaching the task.
			int ipAddress = wifiInfo.getIpAddress();
			HostScanTask hostScanTask = new HostScanTask(this);
			hostScanTask.execute(ipAddress);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_local_area, container, false);
		// Nothing in this class reads the tag.
		view.setTag("RecyclerViewFragment");
		this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		this.resultsView = (RecyclerView) view.findViewById(R.id.recyclerView);
		this.layoutManager = new LinearLayoutManager(this.getActivity());
		this.resultsView.setLayoutManager(layoutManager);

		// A new adapter is built whenever the view is created, but hosts lives with the fragment,
		// so entries already found survive a rebuilt view.
		this.adapter = new SearchResultAdapter(this.hosts);
		this.resultsView.setAdapter(adapter);
		this.resultsView.addOnItemTouchListener(this.touchListener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so the views and adapter are already set when the scan task is
		// created.
		this.startScan();
		// Created after the scan starts. Until then the touch listener sees null and passes
		// touches through.
		this.gestureDetector = new GestureDetector(this.getActivity(), new SearchResultTapListener(this));
	}
}
