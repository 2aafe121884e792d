/*
 * Fills the add-host form's MAC field from the device's ARP table. doInBackground passes the
 * parameters to lookupMac, which sends a one-byte datagram to the host so the system resolves its
 * hardware address. It then scans the table for an entry whose IP equals the first parameter.
 * onPostExecute runs on the UI thread and writes a found address into the fragment's field.
 */
package de.velnodor.wakeonlan.ui;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Set;

import de.velnodor.wakeonlan.util.ArpEntry;
import de.velnodor.wakeonlan.util.ArpTableReader;

class MacLookupTask extends AsyncTask {

	final AddHostFragment fragment;

	MacLookupTask(AddHostFragment addHostFragment) {
		this.fragment = addHostFragment;
	}

	/**
	 * Sends a packet to the host so that it shows up in the ARP table, then
	 * looks up its hardware address there.
	 */
	protected String lookupMac(final String... params) {
		DatagramSocket datagramSocket = null;
		try {
			InetAddress address = InetAddress.getByName(params[0]);

			// Binds local port 3000; if that port is taken, a SocketException ends the lookup with
			// null.
			datagramSocket = new DatagramSocket(3000);
			byte[] buffer = " ".getBytes();
			int port = 7;

			DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length, address, port);

			datagramSocket.send(datagramPacket);

			datagramSocket.close();

			ArpTableReader arp = new ArpTableReader();
			arp.refresh();

			Set<ArpEntry> entries = arp.getEntries();
			if (entries != null) {
				for (ArpEntry entry : entries) {
					// Compares against params[0] exactly as given, not against the resolved
					// address.
					if (entry.getIpAddress().equals(params[0])) {
						Thread.sleep(10);

						return entry.getHwAddress();
					}
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// Closes the socket when an exception skipped the close inside the try block.
			if (datagramSocket != null) {
				datagramSocket.close();
			}
		}

		return null;
	}

	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		if (result != null) {

			// An all-zero address string is not written into the field.
			if (!"00:00:00:00:00:00".equals(result)) {
				fragment.macAddressEditText.setText(result);
			}
		}
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		// The cast requires the caller to pass a String array whose first element is the host.
		return lookupMac((String[]) params);
	}

	@Override
	protected void onPostExecute(final Object result) {
		// Bridges the raw-typed callback to the String overload above.
		onPostExecute((String) result);
	}

}
