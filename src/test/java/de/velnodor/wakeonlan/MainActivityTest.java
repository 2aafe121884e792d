/*
 * End-to-end checks of the host overview under Robolectric, each starting with fresh preferences.
 * They cover the no-host prompt, waking a host by a tap, the long-press actions, the menu screens
 * and Up, recreation with a form open, and rows for hosts without details. Hosts.store seeds the
 * preferences before startMain, because the overview reads them in onResume.
 */
package de.velnodor.wakeonlan;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;

import de.velnodor.wakeonlan.ui.AddHostFragment;
import de.velnodor.wakeonlan.ui.EditHostFragment;
import de.velnodor.wakeonlan.ui.HostOverviewFragment;
import de.velnodor.wakeonlan.ui.RemoveHostFragment;
import de.velnodor.wakeonlan.ui.SchedulerFragment;
import de.velnodor.wakeonlan.ui.SettingsFragment;

import static de.velnodor.wakeonlan.Hosts.idle;
import static de.velnodor.wakeonlan.Hosts.shown;
import static de.velnodor.wakeonlan.Hosts.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutHostsThePromptAsksToAddOne() {
        // Nothing is stored, so "hosts" is empty and the prompt is posted.
        MainActivity activity = startMain();
        assertTrue(shown(activity) instanceof HostOverviewFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.hostListView).getVisibility());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Not cancelable, so Back or an outside touch cannot close it; only its buttons can.
        assertFalse(shadowOf(prompt).isCancelable());

        // The negative button only closes the prompt; the overview stays in content_frame.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertTrue(shown(activity) instanceof HostOverviewFragment);

        // A second start, still with no hosts, posts a new prompt, and getLatestDialog returns
        // that newer one.
        activity = startMain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shown(activity) instanceof AddHostFragment);
    }

    @Test
    public void aTapWakesTheHost() throws Exception {
        // pc's three-field entry aims the packet at the socket's chosen port. Try-with-resources
        // closes the socket even if an assertion fails.
        try (DatagramSocket socket = Hosts.listen(0)) {
            Hosts.store("pc", "127.0.0.1," + socket.getLocalPort() + "," + Hosts.MAC);
            Hosts.store("nas", "127.0.0.1," + Hosts.MAC);
            MainActivity activity = startMain();
            ListView list = (ListView) activity.findViewById(R.id.hostListView);
            assertEquals(View.VISIBLE, list.getVisibility());
            // onResume sets the title from app_name.
            assertEquals("Wake on LAN", activity.getSupportActionBar().getTitle());
            // Rows follow the stored order, pc then nas, so child 1 is nas.
            View nas = list.getChildAt(1);
            assertEquals("nas", ((TextView) nas.findViewById(R.id.hostNameTextView)).getText().toString());
            assertEquals("127.0.0.1:9", ((TextView) nas.findViewById(R.id.ipAddressTextView)).getText().toString());
            assertEquals(Hosts.MAC, ((TextView) nas.findViewById(R.id.macAddressTextView)).getText().toString());

            // Row 0 is pc. Its packet must reach the socket within the five-second timeout.
            shadowOf(list).performItemClick(0);
            Hosts.assertMagicPacket(socket);
            assertEquals("Wake-up packet sent to pc", ShadowToast.getTextOfLatestToast());

            // Removing only the details leaves nas in the list. Its tap reads "", which splits
            // into one part and leads to the error toast.
            Hosts.prefs("host_details").edit().remove("nas").commit();
            shadowOf(list).performItemClick(1);
            assertEquals("An error occurred: ", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aLongPressOffersEditAndSchedule() {
        Hosts.store("pc", "127.0.0.1,9," + Hosts.MAC);
        MainActivity activity = startMain();
        // In the action dialog, Edit is item 0 and Schedule is item 1. Each opens its screen with
        // HOST set to the pressed row's name.
        String[] chosen = {"Edit", "Schedule"};
        Class<?>[] opened = {EditHostFragment.class, SchedulerFragment.class};
        for (int which = 0; which < 2; which++) {
            // Looked up again in each round, because returning from the back stack builds the
            // overview's view anew.
            ListView list = (ListView) activity.findViewById(R.id.hostListView);
            // Calls the listener directly with row 0's view instead of simulating a touch.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            idle();
            AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(chosen[which], shadowOf(actions).getItems()[which].toString());
            shadowOf(actions).clickOnItem(which);
            Fragment fragment = shown(activity);
            assertEquals(opened[which], fragment.getClass());
            assertEquals("pc", fragment.getArguments().getString("HOST"));

            // Home returns to the overview, and each later round starts from there.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            idle();
            assertTrue(shown(activity) instanceof HostOverviewFragment);
        }
    }

    @Test
    public void theMenuOpensTheOtherScreensOnTheBackStack() {
        // One host is stored so the list shows and no prompt dialog covers the menu.
        Hosts.store("pc", "127.0.0.1,9," + Hosts.MAC);
        MainActivity activity = startMain();
        // The search item is left out, because that screen starts a network scan.
        int[] items = {R.id.addHost, R.id.removeHost, R.id.settings};
        Class<?>[] opened = {AddHostFragment.class, RemoveHostFragment.class, SettingsFragment.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(opened[i], shown(activity).getClass());
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(shown(activity) instanceof HostOverviewFragment);
        }
        // Checks that none of the round trips produced any toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aTurnedScreenKeepsTheOpenFormAndOneListBehindIt() {
        Hosts.store("pc", "127.0.0.1,9," + Hosts.MAC);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.addHost);
        // recreate() restarts the activity with saved state, and the restored back stack must
        // bring the form back.
        MainActivity activity = controller.recreate().get();
        assertTrue(shown(activity) instanceof AddHostFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HostOverviewFragment);
        // Exactly one child is expected. A higher count would mean a second overview view was
        // added to content_frame during recreation.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildCount());
    }

    @Test
    public void theEndKeyShowsTheLastHostByNameEvenWithoutDetails() {
        // Eight hosts, pc0 to pc7, make a list whose last row may start off screen.
        for (int i = 0; i < 8; i++) {
            Hosts.store("pc" + i, "127.0.0.1,9," + Hosts.MAC);
        }
        // pc7 keeps its name in "hosts" but loses its details.
        Hosts.prefs("host_details").edit().remove("pc7").commit();
        ListView list = (ListView) startMain().findViewById(R.id.hostListView);
        // KEYCODE_MOVE_END moves the list to its last row, and idle lets the resulting layout run.
        list.onKeyDown(KeyEvent.KEYCODE_MOVE_END, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_END));
        idle();
        View last = list.getChildAt(list.getChildCount() - 1);
        // The row takes its name from the host list alone, so missing details must not drop it or
        // leave it blank.
        assertEquals("pc7", ((TextView) last.findViewById(R.id.hostNameTextView)).getText().toString());
    }
}
