/*
 * Invoked from the background send thread, exactly once per send.
 */
package de.velnodor.wakeonlan.network;

public interface MagicPacketListener {
    void onSuccess();
    void onError(Exception e);
}
