/*
 * Toggles a weekday label on click. A null tag means unselected, so the first click colors the
 * label blue and sets a tag, and the next click restores the default color and clears it. The tag
 * object carries no data; only null versus non-null counts.
 */
package de.velnodor.wakeonlan.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import de.velnodor.wakeonlan.R;

class DayClickListener implements View.OnClickListener {

	final SchedulerFragment fragment;

	DayClickListener(SchedulerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Log.d("SchedulerActivity", "repeatDayClicked");
		if (v != null) {
			if (v.getTag() == null) {
				((TextView) v).setTextColor(fragment.getResources().getColor(
						R.color.blue));
				v.setTag(new Object());
			}
			else {
				((TextView) v).setTextColor(fragment.getResources().getColor(
						android.R.color.primary_text_dark));
				v.setTag(null);
			}

		}

	}
}
