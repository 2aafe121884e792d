/*
 * Handles gestures on the search results, and only onSingleTapUp acts. It maps the tap's
 * coordinates to the row under them, that row's position to an ArpEntry from the adapter, and the
 * entry to a new AddHostFragment placed in content_frame on the back stack. It reads resultsView
 * and adapter straight from NetworkSearchFragment, so both must be set before a tap arrives.
 */
package de.velnodor.wakeonlan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.velnodor.wakeonlan.R;
import de.velnodor.wakeonlan.util.ArpEntry;

/**
 * Opens the add-host form prefilled with the tapped host's IP and hardware address. Every other
 * gesture returns false or does nothing, so it is left to other handlers.
 */
class SearchResultTapListener implements GestureDetector.OnGestureListener {

    final NetworkSearchFragment fragment;

    SearchResultTapListener(NetworkSearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The event coordinates are used as they arrive. findChildViewUnder works in the
        // RecyclerView's own frame, so the events must come from that view.
        View child = fragment.resultsView.findChildViewUnder(e.getX(), e.getY());
        // A tap outside any row finds no child and is not consumed.
        if (child != null) {
            int position = fragment.resultsView.getChildPosition(child);
            // Rows map to entries by position, so the entry comes from the adapter, not from the
            // row view.
            ArpEntry host = fragment.adapter.getEntry(position);
            // With no host for that row, false is returned and the tap falls through.
            if (host != null) {
                // Only the two address strings are passed on; the ArpEntry itself is not.
                Bundle arguments = new Bundle();
                // The form receives both addresses under these fixed keys, so any reader of the
                // arguments must use the same names.
                arguments.putString("IP_ADDRESS", host.getIpAddress());
                arguments.putString("HW_ADDRESS", host.getHwAddress());
                Fragment addHostFragment = new AddHostFragment();
                addHostFragment.setArguments(arguments);
                // Back returns to the search screen, whose fragment still holds the hosts already
                // found.
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, addHostFragment)
                        .addToBackStack(null)
                        .commit();
                // True marks the tap as consumed.
                return true;
            }
        }
        return false;
    }
}
