/*
 * Finds hosts on the local IPv4 subnet in the background and adds them to the
 * NetworkSearchFragment's list. On a worker thread it sends a one-byte UDP packet to the echo port
 * of each address from .1 to .254, waits briefly, then reads the ARP table and drops entries whose
 * hardware address is all zeros. Back on the UI thread each new entry goes into the fragment's
 * adapter, and the progress bar is hidden whatever the outcome.
 */
package de.velnodor.wakeonlan.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;

import de.velnodor.wakeonlan.util.ArpEntry;
import de.velnodor.wakeonlan.util.ArpTableReader;

class HostScanTask extends AsyncTask<Integer, Void, Set<ArpEntry>> {

    final NetworkSearchFragment fragment;

    HostScanTask(NetworkSearchFragment f) {
        super();
        this.fragment = f;
    }

    /**
     * Scans a subnet for hosts
     * @param params The IPv4 address as a little-endian int; its last octet is replaced by 1 to 254
     * @return the ARP entries with a hardware address, or null on error
     */
    protected Set<ArpEntry> scanNetwork(Integer... params) {
        try {
            int intAddress = params[0];
            byte[] addr = BigInteger.valueOf(intAddress)
                    .toByteArray();
            // toByteArray gives the shortest two's-complement form, so a value whose top byte is
            // zero and whose next byte is below 0x80 comes out shorter than four bytes, and the
            // scan then returns null.
            if (addr.length != 4) {
                return null;
            }
            final byte[] byteAddress = {addr[3], addr[2], addr[1], addr[0]};
            // Binding local port 3000 throws a SocketException if the port is taken, which also
            // ends in null.
            DatagramSocket dp = new DatagramSocket(3000);
            try {
                for (int i = 1; i < 255; i++) {
                    byteAddress[3] = (byte) i;
                    // The payload content does not matter; sending makes the system resolve each
                    // target's hardware address so that it can appear in the ARP table.
                    DatagramPacket packet = new DatagramPacket(" ".getBytes(), 1);
                    packet.setPort(7); // echo protocol
                    InetAddress a = InetAddress.getByAddress(byteAddress);
                    packet.setAddress(a);
                    dp.send(packet);
                    // The 2 ms pause spaces out the 254 sends, so the loop takes at least about
                    // half a second.
                    Thread.sleep(2);
                }
            } finally {
                dp.close();
            }
            // A further short wait before the ARP table is read.
            Thread.sleep(10);
            ArpTableReader reader = new ArpTableReader();
            reader.refresh();
            Set<ArpEntry> result = reader.getEntries();
            Log.d("RecyclerViewFragment", result.toString());
            // Removal goes through the iterator so the set can change while it is being walked.
            Iterator<ArpEntry> it = result.iterator();
            while (it.hasNext()) {
                ArpEntry next = it.next();
                if ("00:00:00:00:00:00".equals(next.getHwAddress())) {
                    it.remove();
                }
            }
            return result;
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Every caught exception ends here with null, which showResults reports as an error toast.
        return null;
    }

    /**
     * Runs on the UI thread. Only entries the adapter did not already hold cause a refresh. With
     * null, a toast appears only while getActivity() is non-null. The progress bar is hidden in both cases.
     */
    protected void showResults(Set<ArpEntry> entries) {
        super.onPostExecute(entries);
        if (entries != null) {
            for (ArpEntry e : entries) {
                // notifyDataSetChanged runs only for entries that addEntry reports as added.
                if (fragment.adapter.addEntry(e)) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), "Error searching hosts", Toast.LENGTH_SHORT).show();
            }
        }
        // Hidden after both success and failure.
        fragment.progressBar.setVisibility(View.GONE);
    }

    /**
     * This class publishes no progress of its own, so this only forwards to the base method.
     */
    protected void reportProgress(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Set<ArpEntry> doInBackground(Integer... params) {
        return scanNetwork(params);
    }

    @Override
    protected void onPostExecute(Set<ArpEntry> entries) {
        showResults(entries);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        reportProgress(values);
    }
}
