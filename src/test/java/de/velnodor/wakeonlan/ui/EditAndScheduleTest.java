/*
 * Tests editing and scheduling hosts, both reached by long-pressing a row in MainActivity's list.
 * The edit form must refill from the stored details and write back only that host's entry. The
 * scheduler writes "hour:minute" under scheduling_prefs and repeat days under repeat, then sets
 * AlarmManager alarms whose PendingIntents the test fires to see the right host woken. A boot
 * broadcast must set stored schedules again.
 */
package de.velnodor.wakeonlan.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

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
public class EditAndScheduleTest {

    private MainActivity activity;

    /** Long-presses the row and picks the action: 0 edits, 1 schedules. */
    private void choose(int row, int action) {
        ListView list = (ListView) activity.findViewById(R.id.hostListView);
        // The listener is called directly with the row's child view and position, so the row must
        // already be laid out; the dialog that follows lists the actions.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(action);
        idle();
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void editRewritesOnlyThisHostsDetails() {
        Hosts.store("pc", "127.0.0.1,7," + MAC);
        // nas is stored without a port, and the form must show the default 9 for it.
        Hosts.store("nas", "127.0.0.2," + MAC);
        activity = Hosts.startMain();
        choose(0, 0);
        // In edit mode the name field is disabled, so a host cannot be renamed through it; back
        // returns to the list.
        assertFalse(activity.findViewById(R.id.hostNameEditText).isEnabled());
        assertEquals("7", text(R.id.portEditText));
        activity.onBackPressed();
        choose(1, 0);
        assertEquals("nas", text(R.id.hostNameEditText));
        assertEquals("127.0.0.2", text(R.id.ipAddressEditText));
        assertEquals("9", text(R.id.portEditText));

        ((EditText) activity.findViewById(R.id.ipAddressEditText)).setText("127.0.0.300");
        // Three failed saves follow, each showing the toast for the rule it breaks: an IP part of
        // 300, then a port overflowing int in detail mode, then an empty MAC group after switching
        // back to the IP field.
        activity.findViewById(R.id.saveHostButton).performClick();
        idle();
        assertEquals("Each part of the IP address lies between 0 and 255, not 300", ShadowToast.getTextOfLatestToast());
        CheckBox details = (CheckBox) activity.findViewById(R.id.moreDetailsCheckBox);
        details.setChecked(true);
        ((EditText) activity.findViewById(R.id.portEditText)).setText("99999999999");
        activity.findViewById(R.id.saveHostButton).performClick();
        idle();
        assertEquals("The port lies between 0 and 65535", ShadowToast.getTextOfLatestToast());
        details.setChecked(false);
        ((EditText) activity.findViewById(R.id.ipAddressEditText)).setText("127.0.0.3");
        ((EditText) activity.findViewById(R.id.macAddressEditText)).setText("0a::2c:3d:4e:5f");
        activity.findViewById(R.id.saveHostButton).performClick();
        idle();
        assertEquals("A MAC address has six parts, such as 0a:1b:2c:3d:4e:5f", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.macAddressEditText)).setText(MAC);
        activity.findViewById(R.id.saveHostButton).performClick();
        assertTrue(shown(activity) instanceof HostOverviewFragment);
        assertEquals("127.0.0.3,9," + MAC, prefs("host_details").getString("nas", null));
        assertEquals("pc,nas", prefs("hosts").getString("hosts", null));
    }

    @Test
    public void eachSavedScheduleIsSetAtItsHourOnEachDayAndWakesItsOwnHost() throws Exception {
        // Make it afternoon here, so that a 12-hour clock would set 9:00 for 21:00.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a GMT offset between -12 and +11 that makes the local hour 15; the +36 keeps the
        // dividend positive. With UTC hour 10: (15-10+36)%24-12 = 41%24-12 = 5, so GMT+5 and 10+5
        // = 15. With UTC hour 0: 51%24-12 = -9, and 0-9 wraps to 15.
        int offset = (15 - utcHour + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        long now = System.currentTimeMillis();
        try (DatagramSocket pc = Hosts.listen(0); DatagramSocket nas = Hosts.listen(0)) {
            Hosts.store("pc", "127.0.0.1," + pc.getLocalPort() + "," + MAC);
            Hosts.store("nas", "127.0.0.1," + nas.getLocalPort() + "," + MAC);
            activity = Hosts.startMain();
            choose(0, 1);
            assertTrue(shown(activity) instanceof SchedulerFragment);
            TimePicker picker = (TimePicker) activity.findViewById(R.id.timePicker);
            picker.setCurrentHour(9);
            picker.setCurrentMinute(5);
            ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
            // Tuesday is clicked twice, which turns it off again, so only Monday and Friday are
            // saved as repeat days.
            activity.findViewById(R.id.monday).performClick();
            activity.findViewById(R.id.friday).performClick();
            activity.findViewById(R.id.tuesday).performClick();
            activity.findViewById(R.id.tuesday).performClick();
            activity.findViewById(R.id.save).performClick();
            idle();

            assertTrue(shown(activity) instanceof HostOverviewFragment);
            // Minutes are stored without padding, so 9:05 reads "9:5".
            assertEquals("9:5", prefs("scheduling_prefs").getString("pc", null));
            assertEquals("MON|FRI", prefs("repeat").getString("pc", null));
            choose(1, 1);
            picker = (TimePicker) activity.findViewById(R.id.timePicker);
            picker.setCurrentHour(8);
            picker.setCurrentMinute(30);
            activity.findViewById(R.id.save).performClick();
            idle();

            // Three alarms are expected: pc repeats weekly on Monday and Friday at 9:05, while nas
            // has one non-weekly alarm at 8:30, so a weekly interval tells the two hosts apart.
            List<ScheduledAlarm> set = shadowOf(alarms()).getScheduledAlarms();
            assertEquals(3, set.size());
            List<Integer> days = new ArrayList<>();
            for (ScheduledAlarm alarm : set) {
                boolean weekly = alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY * 7;
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                assertEquals(weekly ? 9 : 8, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(weekly ? 5 : 30, at.get(Calendar.MINUTE));
                // Every trigger must lie within the coming week, so none is set in the past.
                assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() < now + AlarmManager.INTERVAL_DAY * 7);
                if (weekly) {
                    days.add(at.get(Calendar.DAY_OF_WEEK));
                }
                // Firing each alarm's PendingIntent must wake the host it belongs to, on that
                // host's own socket, and report it with a toast.
                alarm.operation.send();
                idle();
                Hosts.assertMagicPacket(weekly ? pc : nas);
                assertEquals(weekly ? "Waking pc" : "Waking nas", ShadowToast.getTextOfLatestToast());
            }
            Collections.sort(days);
            assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.FRIDAY), days);

            // Saving pc's schedule again with the form as it opens drops its repeat days;
            // afterwards only two alarms remain and none of them repeats.
            choose(0, 1);
            activity.findViewById(R.id.save).performClick();
            idle();
            assertFalse(prefs("repeat").contains("pc"));
            assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());
            for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
                assertEquals(0, alarm.getIntervalMs());
            }
        }
    }

    @Test
    public void aRebootSetsEveryStoredScheduleAgain() {
        Hosts.store("pc", "127.0.0.1,9," + MAC);
        // The time is stored in the same "hour:minute" form the scheduler writes.
        prefs("scheduling_prefs").edit().putString("pc", "18:30").commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // The reboot must set an RTC_WAKEUP alarm at 18:30 and remove pc's stored schedule.
        ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertFalse(prefs("scheduling_prefs").contains("pc"));
    }
}
