/*
 * Shared fixtures for the Robolectric tests. startMain and shown drive MainActivity and drain the
 * main looper, so posted work such as the no-host prompt has already run. store writes a host in
 * the form the overview and the tap listener read. listen and assertMagicPacket capture one UDP
 * magic packet on loopback.
 */
package de.velnodor.wakeonlan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: stores hosts as the app's forms store them, and catches magic packets on loopback.
 */
public final class Hosts {

    /**
     * Must match the byte array built in assertMagicPacket.
     */
    public static final String MAC = "0a:1b:2c:3d:4e:5f";

    private Hosts() {
    }

    /** Starts the app as its launcher does. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Robolectric's paused main looper holds posted runnables until it is idled. Without this
        // call, the overview's posted prompt would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment in content_frame once the main looper has run. */
    public static Fragment shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void store(String name, String details) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences hosts = context.getSharedPreferences("hosts", Context.MODE_PRIVATE);
        String list = hosts.getString("hosts", "");
        // Appends with a comma: store("pc", …) and then store("nas", …) leave "pc,nas". A name
        // that is already stored is appended again. commit() is synchronous, so the write is done
        // before the activity reads it.
        hosts.edit().putString("hosts", list.isEmpty() ? name : list + "," + name).commit();
        context.getSharedPreferences("host_details", Context.MODE_PRIVATE).edit().putString(name, details).commit();
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A socket on 127.0.0.1 at the given port (0: any free one) that waits five seconds at most. */
    public static DatagramSocket listen(int port) throws IOException {
        // Binds to loopback only. Port 0 lets the system pick a port, which callers read back with
        // getLocalPort.
        DatagramSocket socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        // receive then throws SocketTimeoutException after 5000 ms, so a missing packet fails the
        // test instead of hanging it.
        socket.setSoTimeout(5000);
        return socket;
    }

    /** Receives one packet and checks that it is the magic packet for MAC. */
    public static void assertMagicPacket(DatagramSocket socket) throws IOException {
        // The buffer is larger than the 102 bytes expected, so a longer packet shows up as a
        // length mismatch instead of being cut to size.
        DatagramPacket packet = new DatagramPacket(new byte[256], 256);
        socket.receive(packet);
        // Six 0xFF bytes, then the MAC 16 times at offsets 6, 12 … 96: 6 + 16 × 6 = 102.
        byte[] expected = new byte[102];
        Arrays.fill(expected, 0, 6, (byte) 0xFF);
        byte[] mac = {0x0a, 0x1b, 0x2c, 0x3d, 0x4e, 0x5f};
        for (int i = 6; i < 102; i += 6) {
            System.arraycopy(mac, 0, expected, i, 6);
        }
        // Only the received length is compared, not the whole buffer.
        assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));
    }
}
