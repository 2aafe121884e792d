/*
 * Supplies the search-result RecyclerView with rows. Each row is inflated from search_list_item,
 * and each ArpEntry fills a row with its IP and hardware address. The entries list is shared with
 * whoever passed it in, so both addEntry and outside changes alter getItemCount. No notify method
 * is called here, so redrawing after a change is up to the caller.
 */
package de.velnodor.wakeonlan;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.velnodor.wakeonlan.util.ArpEntry;

import java.util.List;

/**
 * Adapter over a list of ArpEntry objects. The list reference is kept, not copied, so later
 * changes by the caller show up in the item count.
 */
public class SearchResultAdapter extends RecyclerView.Adapter {

	/**
	 * Raw List. Every read casts elements to ArpEntry, so any other element type throws
	 * ClassCastException when a row is bound or fetched.
	 */
	private List entries;

	public SearchResultAdapter(List entries) {
		super();
		this.entries = entries;
	}

	@Override
	public int getItemCount() {
		return entries.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always returns a HostViewHolder from
		// createHolder.
		bindHolder((HostViewHolder) holder, position);
	}

	public void bindHolder(HostViewHolder holder, int position) {
		Log.d("CustomAdapter", "Element " + position + " set.");
		// The host-name view shows the entry's IP address.
		holder.getHostNameText().setText(((ArpEntry) entries.get(position)).getIpAddress());
		holder.getMacText().setText(
				((ArpEntry) entries.get(position)).getHwAddress());
	}

	public boolean addEntry(ArpEntry element) {
		boolean success = false;
		// Duplicates are judged by ArpEntry equality. A duplicate leaves the list unchanged and
		// returns false.
		if (!this.entries.contains(element)) {
			this.entries.add(element);
			success = true;
		}
		return success;
	}

	public HostViewHolder createHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself. parent only
		// supplies the layout params.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
		HostViewHolder vh = new HostViewHolder(view);
		return vh;
	}

	public ArpEntry getEntry(int index) {
		ArpEntry returnEntry = null;
		// An index at or past the end returns null instead of throwing.
		if (index < this.entries.size()) {
			// A negative index is not caught by the bounds check and goes straight to List.get.
			returnEntry = (ArpEntry) this.entries.get(index);
		}
		return returnEntry;
	}

}
