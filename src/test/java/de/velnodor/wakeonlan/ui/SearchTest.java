/*
 * Robolectric tests of the network search screen. Each test gets a new MainActivity from the field
 * initializer. The helpers fake a loopback Wi-Fi address, open the search from the menu, and poll
 * until the progress bar is gone. The shown rows are then compared with /proc/net/arp, which the
 * test reads on its own. Other tests cover the failure toast when no address is set, and tapping a
 * result, which prefills the add form and saves back to the host list. The last test covers how
 * the adapter handles duplicate and out-of-range entries.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.velnodor.wakeonlan.Hosts;
import de.velnodor.wakeonlan.MainActivity;
import de.velnodor.wakeonlan.R;
import de.velnodor.wakeonlan.SearchResultAdapter;
import de.velnodor.wakeonlan.util.ArpEntry;
import de.velnodor.wakeonlan.util.ArpTableReader;

import static de.velnodor.wakeonlan.Hosts.MAC;
import static de.velnodor.wakeonlan.Hosts.idle;
import static de.velnodor.wakeonlan.Hosts.prefs;
import static de.velnodor.wakeonlan.Hosts.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts from its own
     * activity and state.
     */
    private final MainActivity activity = Hosts.startMain();

    /** Opens the search with the Wi-Fi address 127.0.0.1 and waits for the sweep to end. */
    private RecyclerView search() throws Exception {
        // Loopback is set as the Wi-Fi address so the sweep has an address to work from; the
        // failure test leaves this out.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(activity).clickMenuItem(R.id.search);
        assertTrue(shown(activity) instanceof NetworkSearchFragment);
        View progress = activity.findViewById(R.id.progressbar);
        // Waits at most 250 rounds of 20 ms, about five seconds, calling idle() between sleeps.
        // The assertion after the loop makes a sweep that never ends fail here instead of
        // comparing partial rows.
        for (int i = 0; i < 250 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return layOut();
    }

    /**
     * Measures and lays out the list at a fixed 320 by 480 so that getChildAt sees row views. It
     * is called again after the adapter changes.
     */
    private RecyclerView layOut() {
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.recyclerView);
        results.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 320, 480);
        return results;
    }

    /** "ip mac" of each line of the ARP table after its header, as the file holds them. */
    private Set<String> arpTable(boolean withZeroMacs) throws Exception {
        Set<String> rows = new HashSet<>();
        List<String> lines = Files.readAllLines(Paths.get("/proc/net/arp"));
        for (String line : lines.subList(1, lines.size())) {
            String[] columns = line.trim().split("\\s+");
            // With withZeroMacs false, rows whose address is all zeros are dropped, which matches
            // what the list is expected to show.
            if (withZeroMacs || !"00:00:00:00:00:00".equals(columns[3])) {
                rows.add(columns[0] + " " + columns[3]);
            }
        }
        return rows;
    }

    @Test
    public void theSweepListsWhatTheArpTableKnows() throws Exception {
        RecyclerView results = search();
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.hostNameTextView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.macAddressTextView)).getText());
        }
        // Both sides are sets, so row order and repeated rows do not affect the comparison.
        assertEquals(arpTable(false), rows);
    }

    @Test
    public void aSweepWithoutAnAddressSaysItFailed() throws Exception {
        // No Wi-Fi info is set here, and the loop waits up to 100 rounds of 20 ms for any toast.
        shadowOf(activity).clickMenuItem(R.id.search);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Error searching hosts", ShadowToast.getTextOfLatestToast());
        // The progress bar must be hidden on failure as well as on success.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void aTappedResultFillsTheAddFormAndSavingReturnsToTheList() throws Exception {
        RecyclerView results = search();
        SearchResultAdapter adapter = (SearchResultAdapter) results.getAdapter();
        // A result as the sweep adds it, on loopback whatever the machine's ARP table holds.
        adapter.addEntry(new ArpEntry("127.0.0.1", "0x1", "0x2", MAC, "*", "lo"));
        adapter.notifyDataSetChanged();
        layOut();
        // The added entry is last. Its child index equals its adapter position only while every
        // row fits in the 480-pixel layout.
        View row = results.getChildAt(adapter.getItemCount() - 1);
        // The touch lands 5 pixels inside the row's top-left corner, and the up event follows the
        // down by 50 ms as a tap.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        results.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        results.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(shown(activity) instanceof AddHostFragment);
        assertEquals("127.0.0.1", ((EditText) activity.findViewById(R.id.ipAddressEditText)).getText().toString());
        assertEquals(MAC, ((EditText) activity.findViewById(R.id.macAddressEditText)).getText().toString());

        ((EditText) activity.findViewById(R.id.hostNameEditText)).setText("pc");
        activity.findViewById(R.id.saveHostButton).performClick();
        assertTrue(shown(activity) instanceof HostOverviewFragment);
        // The host is stored under the typed name "pc", as the IP, 9 and the MAC joined by commas.
        assertEquals("127.0.0.1,9," + MAC, prefs("host_details").getString("pc", null));
        // Saving leaves no fragments on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, ((ListView) activity.findViewById(R.id.hostListView)).getCount());
    }

    @Test
    public void theRowsRestOnTheArpTableAndOnEntryEquality() throws Exception {
        ArpTableReader reader = new ArpTableReader();
        reader.refresh();
        Set<String> read = new HashSet<>();
        for (Object entry : reader.getEntries()) {
            read.add(((ArpEntry) entry).getIpAddress() + " " + ((ArpEntry) entry).getHwAddress());
        }
        // The reader must return every row, including those with all-zero addresses.
        assertEquals(arpTable(true), read);

        SearchResultAdapter adapter = new SearchResultAdapter(new ArrayList());
        assertTrue(adapter.addEntry(new ArpEntry("127.0.0.1", "0x1", "0x2", MAC, "*", "lo")));
        // This entry shares IP and MAC with the first and differs only in flags and device, and it
        // is refused.
        assertFalse(adapter.addEntry(new ArpEntry("127.0.0.1", "0x0", "0x0", MAC, "*", "eth0")));
        assertTrue(adapter.addEntry(new ArpEntry("127.0.0.2", "0x1", "0x2", MAC, "*", "lo")));
        assertEquals(2, adapter.getItemCount());
        assertEquals("127.0.0.2", adapter.getEntry(1).getIpAddress());
        // An index past the end returns null.
        assertNull(adapter.getEntry(2));
    }
}
