/*
 * Sends a Wake-on-LAN packet by starting a background thread that builds and transmits it. That
 * thread reads magicHeader, parseMacAddress and the listener from this object.
 */
package de.velnodor.wakeonlan.network;

public class MagicPacketSender {

    static final byte[] magicHeader = { (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF };

    MagicPacketListener listener;

    /**
     * Splits on colons, requires exactly six fields and parses each one as hex. A field such as
     * "1FF" parses to 511, which the cast truncates to 0xFF. An empty or non-hex field throws
     * NumberFormatException.
     */
    byte[] parseMacAddress(String macAddress) {
        byte[] macBytes = new byte[6];
        String[] macValues = macAddress.split(":");
        if(macValues.length != 6) {
            throw new RuntimeException("Invalid mac address");
        }

        int i = 0;
        for(String value : macValues) {
            macBytes[i++] = (byte) Integer.parseInt(value, 16);
        }
        return macBytes;
    }

    public void setListener(MagicPacketListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once; the outcome reaches the listener on the new thread. Because it is a daemon
     * thread, it does not keep the process alive.
     */
    public void sendWakeOnLan(String broadcastAddress, String macAddress, int port) {
        MagicPacketThread thread = new MagicPacketThread(this, macAddress, broadcastAddress, port);
        thread.setName("NetworkThread");
        thread.setDaemon(true);
        thread.start();
    }
}
