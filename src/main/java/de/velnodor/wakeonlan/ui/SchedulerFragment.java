/*
 * Builds the schedule screen for the host named in the "HOST" argument. The host is read in
 * onCreate and the views in onViewCreated; the action mode and both preference files are set up in
 * onActivityCreated. The action mode's callback holds the saving. While this screen shows, the up
 * indicator is a done icon, and onPause switches it back to the back arrow.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TimePicker;

import de.velnodor.wakeonlan.R;

/**
 * Schedule screen for one host: time picker, repeat checkbox and seven day toggles.
 * SchedulerActionModeCallback writes the result.
 */
public class SchedulerFragment extends Fragment {

	/**
	 * Built once per fragment instance, and holds this fragment.
	 */
	private ActionMode.Callback actionModeCallback = new SchedulerActionModeCallback(
			this);

	ActionMode actionMode;

	SharedPreferences schedulePrefs;

	SharedPreferences repeatPrefs;

	String host;

	CheckBox repeatCheckBox;

	TimePicker timePicker;

	/**
	 * One listener is shared by all seven day views. Each view's tag records whether that day is
	 * selected.
	 */
	private View.OnClickListener dayClickListener = new DayClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.scheduler_layout, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		this.repeatCheckBox = (CheckBox) v.findViewById(R.id.checkBox);
		// The layout must contain all seven day ids. For a missing one, findViewById returns null
		// and setOnClickListener throws.
		View.OnClickListener mListener = this.dayClickListener;
		v.findViewById(R.id.monday).setOnClickListener(mListener);
		v.findViewById(R.id.tuesday).setOnClickListener(mListener);
		v.findViewById(R.id.wednesday).setOnClickListener(mListener);
		v.findViewById(R.id.thursday).setOnClickListener(mListener);
		v.findViewById(R.id.friday).setOnClickListener(mListener);
		v.findViewById(R.id.saturday).setOnClickListener(mListener);
		v.findViewById(R.id.sunday).setOnClickListener(mListener);

		this.timePicker = (TimePicker) v.findViewById(R.id.timePicker);

		// This changes only the display. The hour saved is 0–23 either way.
		this.timePicker.setIs24HourView(true);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments is null when the fragment was created without setArguments.
		Bundle extras = getArguments();
		if (extras != null) {
			// Without arguments, host stays null, and both preference files are keyed by host.
			this.host = extras.getString("HOST");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.actionMode = ((AppCompatActivity) this.getActivity())
				.startSupportActionMode(this.actionModeCallback);
		((AppCompatActivity) this.getActivity()).getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_cab_done_holo_dark);
		((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// "scheduling_prefs" holds "hour:minute" per host, and "repeat" holds the day list per
		// host.
		this.schedulePrefs = this.getActivity().getSharedPreferences("scheduling_prefs",
				Context.MODE_PRIVATE);
		this.repeatPrefs = getActivity().getSharedPreferences("repeat",
				Context.MODE_PRIVATE);

	}

	@Override
	public void onPause() {
		super.onPause();
		((AppCompatActivity) this.getActivity())
				.getSupportActionBar().setHomeAsUpIndicator(
						R.drawable.abc_ic_ab_back_mtrl_am_alpha);

	}
}
