/*
 * Drives the scheduler screen's contextual action bar. Choosing save stores the picked time under
 * the host name in schedulePrefs and stores or removes the repeat days in repeatPrefs. It then
 * broadcasts ALARM_ADDED with the host and finishes the action mode. However the mode ends,
 * onDestroyActionMode pops the back stack.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.velnodor.wakeonlan.R;

import java.util.LinkedList;
import java.util.List;

class SchedulerActionModeCallback implements ActionMode.Callback {

	final SchedulerFragment fragment;

	SchedulerActionModeCallback(SchedulerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		fragment.getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode,
			Menu menu) {
		MenuInflater inflater = actionMode.getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean success;
		if (item.getItemId() == R.id.save) {
			SettingsFragment.applyDefaults(fragment.getActivity());
			Integer hour = fragment.timePicker.getCurrentHour();
			Integer minute = fragment.timePicker.getCurrentMinute();
			SharedPreferences.Editor editor = fragment.schedulePrefs.edit();
			// Hour and minute are joined without zero padding, so 7:05 is stored as "7:5".
			editor.putString(fragment.host, hour + ":" + minute);
			editor.commit();

			SharedPreferences.Editor repeatPrefsEditor = fragment.repeatPrefs.edit();
			// Days are written only when repeat is checked. Unchecking removes any earlier "repeat"
			// entry for the host.
			if (fragment.repeatCheckBox.isChecked()) {
				View v = fragment.getView();
				// With no fragment view, the repeat entry is neither written nor removed.
				if (v != null) {
					// Days are gathered from Monday to Sunday, and a non-null view tag marks a
					// chosen day. Example: Monday and Friday tagged give "MON|FRI"; none tagged
					// gives an empty string.
					List list = new LinkedList();
					if (v.findViewById(
							R.id.monday).getTag() != null) {
						list.add("MON");
					}
					if (v.findViewById(
							R.id.tuesday).getTag() != null) {
						list.add("TUE");
					}
					if (v.findViewById(
							R.id.wednesday).getTag() != null) {
						list.add("WED");
					}
					if (v.findViewById(
							R.id.thursday).getTag() != null) {
						list.add("THU");
					}
					if (v.findViewById(
							R.id.friday).getTag() != null) {
						list.add("FRI");
					}
					if (v.findViewById(
							R.id.saturday).getTag() != null) {
						list.add("SAT");
					}
					if (v.findViewById(
							R.id.sunday).getTag() != null) {
						list.add("SUN");
					}
					String text = TextUtils.join("|", list);
					repeatPrefsEditor.putString(
							fragment.host, text);
					repeatPrefsEditor.commit();

				}

			} else {
				repeatPrefsEditor.remove(fragment.host).commit();
			}

			// Sent after both commits, so a receiver reading the preferences sees the saved time
			// and days.
			Intent intent = new Intent("example.wol.action.ALARM_ADDED");
			intent.putExtra("HOST", fragment.host);
			fragment.getActivity().sendBroadcast(intent);
			// Finishing the mode calls onDestroyActionMode, which leaves the scheduler screen.
			fragment.actionMode.finish();
			success = true;
		} else {
			success = false;
		}
		return success;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returns false because the menu is never changed after creation.
		return false;
	}


}
