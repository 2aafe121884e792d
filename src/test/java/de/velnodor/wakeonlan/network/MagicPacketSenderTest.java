/*
 * Checks that MagicPacketSender parses MAC addresses and reports through its MagicPacketListener
 * from sendWakeOnLan: success for a six-group address, and the thrown exception's type otherwise.
 */
package de.velnodor.wakeonlan.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MagicPacketSenderTest {

    /** What the listener heard: "success" or the exception's class name. */
    private String outcome(String mac) throws InterruptedException {
        // A blocking queue carries the outcome across threads. poll returns null if neither
        // callback fires within five seconds, so a silent sender fails the assertion instead of
        // hanging.
        final BlockingQueue<String> heard = new ArrayBlockingQueue<>(2);
        MagicPacketSender sender = new MagicPacketSender();
        sender.setListener(new MagicPacketListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onError(Exception e) {
                heard.add(e.getClass().getSimpleName());
            }
        });
        sender.sendWakeOnLan("127.0.0.1", mac, 9);
        return heard.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void onlySixHexGroupsMakeAMacAddress() throws Exception {
        // Mixed case parses the same, and ff must become the signed byte -1.
        assertArrayEquals(new byte[]{0x0A, 0x1B, 0x2C, 0x3D, 0x4E, (byte) 0xFF},
                new MagicPacketSender().parseMacAddress("0A:1b:2C:3d:4E:ff"));
        assertEquals("success", outcome("0a:1b:2c:3d:4e:5f"));
        assertEquals("RuntimeException", outcome("0a:1b:2c:3d:4e"));
        assertEquals("NumberFormatException", outcome("0a:1b:2c:3d:4e:5g"));
    }
}
