/*
 * Background thread that builds the magic packet and sends it twice over UDP broadcast. The first
 * send goes to the address as given, and the second goes to the same address with its last byte
 * set to 255. It reports onSuccess only after both sends, and onError for any exception.
 */
package de.velnodor.wakeonlan.network;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

class MagicPacketThread extends Thread {

    /**
     * Source of the MAC parser, the header and the listener.
     */
    final MagicPacketSender owner;
    final String macAddress, broadcastAddress;
    final int port;

    MagicPacketThread(MagicPacketSender parent, String macAddress, String broadcastAddress, int port) {
        this.owner = parent;
        this.macAddress = macAddress;
        this.broadcastAddress = broadcastAddress;
        this.port = port;
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            byte[] macBytes = owner.parseMacAddress(macAddress);
            // 6 header bytes plus 16 copies of the 6-byte MAC, which is 102 bytes.
            byte[] bytes = new byte[MagicPacketSender.magicHeader.length + 16 * macBytes.length];
            System.arraycopy(MagicPacketSender.magicHeader, 0, bytes, 0, MagicPacketSender.magicHeader.length);
            int offset = MagicPacketSender.magicHeader.length;
            for(int i = 0; i < 16; i++) {
                System.arraycopy(macBytes, 0, bytes, offset, macBytes.length);
                offset += macBytes.length;
            }

            InetAddress address = InetAddress.getByName(broadcastAddress);
            // Rebuilds the address from its raw bytes, so the target is the resolved numeric
            // address.
            InetAddress subnetBroadcastAddress = InetAddress.getByAddress(address.getAddress());
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length, subnetBroadcastAddress, port);
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.send(packet);
            socket.close();

            // Do another try
            Log.d("NetworkManager", "address byte lenght=" + address.getAddress().length);

            // getAddress returns a fresh array each call, so changing b does not alter address.
            byte[] b = address.getAddress();
            // Bytes are signed, so an octet of 200 is logged as -56.
            Log.d("NetworkManager", String.format("%d.%d.%d.%d", b[0], b[1], b[2], b[3]));
            // -1 as a byte is 0xFF, so a.b.c.d becomes a.b.c.255.
            b[3] = -1;
            Log.d("NetworkManager", String.format("%d.%d.%d.%d", b[0], b[1], b[2], b[3]));
            subnetBroadcastAddress = InetAddress.getByAddress(b);

            Log.d("NetworkManager", "MagicPacket: " + Arrays.toString(bytes));
            packet = new DatagramPacket(bytes, bytes.length, subnetBroadcastAddress, port);
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.send(packet);
            socket.close();
        } catch(Exception e) {
            Log.e("NetworkManager", "Message: " + e.getMessage());
            if(owner.listener != null) {
                owner.listener.onError(e);
            }
            return;
        } finally {
            // Closing an already closed DatagramSocket has no effect, so the second close after a
            // normal send does no harm.
            if(socket != null) {
                socket.close();
            }
        }
        if(owner.listener != null) {
            owner.listener.onSuccess();
        }
    }
}
