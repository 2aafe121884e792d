/*
 * Tests AddHostFragment inside MainActivity: each test opens the form from the menu, fills the
 * fields and presses save or try, then checks preferences, the shown fragment, dialogs and toasts.
 * Hosts are kept as a comma-joined name list under "hosts" plus one "address,port,MAC" entry per
 * name under "host_details". The port is 9 when only an IP is entered.
 */
package de.velnodor.wakeonlan.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;

import de.velnodor.wakeonlan.Hosts;
import de.velnodor.wakeonlan.MainActivity;
import de.velnodor.wakeonlan.R;

import static de.velnodor.wakeonlan.Hosts.MAC;
import static de.velnodor.wakeonlan.Hosts.idle;
import static de.velnodor.wakeonlan.Hosts.prefs;
import static de.velnodor.wakeonlan.Hosts.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddHostFragmentTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with its own fresh
     * MainActivity.
     */
    private final MainActivity activity = Hosts.startMain();

    private void openForm() {
        shadowOf(activity).clickMenuItem(R.id.addHost);
        assertTrue(shown(activity) instanceof AddHostFragment);
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private void fill(String name, String ip, String mac) {
        field(R.id.hostNameEditText).setText(name);
        field(R.id.ipAddressEditText).setText(ip);
        field(R.id.macAddressEditText).setText(mac);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void saveStoresTheHostAndTheListShowsIt() {
        openForm();
        fill("pc", "127.0.0.1", MAC);
        click(R.id.saveHostButton);
        assertTrue(shown(activity) instanceof HostOverviewFragment);
        assertEquals("pc", prefs("hosts").getString("hosts", null));
        assertEquals("127.0.0.1,9," + MAC, prefs("host_details").getString("pc", null));

        openForm();
        // With the details box checked, the IP field is left empty and the address field takes a
        // name such as localhost, which is stored with the given port in place of 9.
        fill("nas", "", MAC);
        ((CheckBox) activity.findViewById(R.id.moreDetailsCheckBox)).setChecked(true);
        field(R.id.addressEditText).setText("localhost");
        field(R.id.portEditText).setText("7");
        click(R.id.saveHostButton);
        assertEquals("pc,nas", prefs("hosts").getString("hosts", null));
        assertEquals("localhost,7," + MAC, prefs("host_details").getString("nas", null));
        assertEquals(2, ((ListView) activity.findViewById(R.id.hostListView)).getCount());
    }

    @Test
    public void aKnownNameIsOverwrittenOnlyAfterYes() {
        Hosts.store("pc", "127.0.0.2,9," + MAC);
        // The first round answers No and must leave the old details; the second answers Yes and
        // must overwrite them. Either way, home returns to the overview, and the name list keeps a
        // single pc.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            openForm();
            fill("pc", "127.0.0.1", MAC);
            click(R.id.saveHostButton);
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.host_already_in_list), shadowOf(prompt).getMessage());
            prompt.getButton(button).performClick();
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(shown(activity) instanceof HostOverviewFragment);
        }
        assertEquals("127.0.0.1,9," + MAC, prefs("host_details").getString("pc", null));
        assertEquals("pc", prefs("hosts").getString("hosts", null));
    }

    @Test
    public void theDetailsBoxSwapsTheIpFieldForAddressAndPort() {
        openForm();
        CheckBox details = (CheckBox) activity.findViewById(R.id.moreDetailsCheckBox);
        int[] plain = {R.id.ipAddressTextView, R.id.ipAddressEditText};
        int[] detailed = {R.id.addressTextView, R.id.addressEditText, R.id.portTextView, R.id.portEditText};
        // Both directions are checked: ticking the box hides the IP pair and shows address and
        // port, and unticking it restores the IP pair.
        for (boolean checked : new boolean[]{true, false}) {
            details.setChecked(checked);
            for (int id : plain) {
                assertEquals(checked ? View.GONE : View.VISIBLE, activity.findViewById(id).getVisibility());
            }
            for (int id : detailed) {
                assertEquals(checked ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void typingAMacInsertsTheColons() {
        openForm();
        EditText mac = field(R.id.macAddressEditText);
        // Appending one character at a time makes the text watcher run once per keystroke, as
        // typing would, so the colons must appear between each pair.
        for (char c : "0a1b2c3d4e5f".toCharArray()) {
            mac.append(String.valueOf(c));
        }
        assertEquals(MAC, mac.getText().toString());
    }

    @Test
    public void tryWakesTheEnteredHostWithoutSaving() throws Exception {
        // Port 9 is fixed here because the plain IP form sends to port 9.
        try (DatagramSocket socket = Hosts.listen(9)) {
            openForm();
            fill("pc", "127.0.0.1", MAC);
            click(R.id.trySettingsButton);
            Hosts.assertMagicPacket(socket);
        }
        // The toast follows the send, so it is awaited for up to about two seconds after the
        // packet arrived; the host must still be unsaved.
        for (int i = 0; i < 100 && !ShadowToast.showedToast("Wake-up packet sent"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(ShadowToast.showedToast("Wake-up packet sent"));
        assertFalse(prefs("host_details").contains("pc"));
    }

    @Test
    public void eachFailingCheckGivesItsToastAndStoresNothing() {
        // Each case breaks one rule on the same open form: empty name, three IP parts, a letter in
        // the IP, a part above 255, five MAC groups, an empty MAC group, and a non-hex digit,
        // which the message reports in upper case.
        String[][] cases = {
                {"", "127.0.0.1", MAC, "The host name must not be empty"},
                {"pc", "127.0.1", MAC, "An IP address has four parts, such as 192.168.0.10"},
                {"pc", "127.0.x.1", MAC, "The IP address may hold only digits and dots"},
                {"pc", "127.0.0.256", MAC, "Each part of the IP address lies between 0 and 255, not 256"},
                {"pc", "127.0.0.1", "0a:1b:2c:3d:4e", "A MAC address has six parts, such as 0a:1b:2c:3d:4e:5f"},
                {"pc", "127.0.0.1", "0a::2c:3d:4e:5f", "A MAC address has six parts, such as 0a:1b:2c:3d:4e:5f"},
                {"pc", "127.0.0.1", "0a:1b:2c:3d:4e:5g", "Illegal character in the MAC address: G"},
        };
        openForm();
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            click(R.id.saveHostButton);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) activity.findViewById(R.id.moreDetailsCheckBox)).setChecked(true);
        // A value too large even for an int gives the same range message as 65536.
        for (String port : new String[]{"65536", "99999999999"}) {
            field(R.id.portEditText).setText(port);
            click(R.id.saveHostButton);
            assertEquals("The port lies between 0 and 65535", ShadowToast.getTextOfLatestToast());
        }

        // After all the failures the form is still shown and neither preference holds anything.
        assertTrue(shown(activity) instanceof AddHostFragment);
        assertTrue(prefs("host_details").getAll().isEmpty());
        assertEquals("", prefs("hosts").getString("hosts", ""));
    }
}
