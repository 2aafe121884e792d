package de.velnodor.wakeonlan.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bv;
import android.view.MotionEvent;

/**
 * Forwards RecyclerView touches to the fragment's gesture detector. Returns false, not
 * intercepting, while the detector is still null.
 */
class SearchTouchListener implements bv {

	final HostListFragment fragment;

	SearchTouchListener(HostListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean a(RecyclerView rv, MotionEvent e) {
		if (this.fragment.gestureDetector != null) {
			return this.fragment.gestureDetector.onTouchEvent(e);
		}
		else {
			return false;
		}
	}

	@Override
	public void b(RecyclerView view, MotionEvent event) {
	}
}
