/*
 * Routes touches on the search RecyclerView to the fragment's gestureDetector. When the detector
 * returns true, the RecyclerView intercepts the event from its rows. With no detector, nothing is
 * intercepted.
 */
package de.velnodor.wakeonlan.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnItemTouchListener;
import android.view.MotionEvent;

class SearchTouchListener implements OnItemTouchListener {

	final NetworkSearchFragment fragment;

	SearchTouchListener(NetworkSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		if (this.fragment.gestureDetector != null) {
			return this.fragment.gestureDetector.onTouchEvent(e);
		}
		else {
			return false;
		}
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent event) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
