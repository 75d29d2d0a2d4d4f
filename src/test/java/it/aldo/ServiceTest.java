/*
 * Tests the background service, which runs on a timer. Each tick compares the device fix with the
 * work position and its tolerance to stamp the day's entry, break, break end or exit, or to raise
 * a notification instead. It also raises voice and agenda reminders that fall inside a time
 * window. Before each test the static timer, the cached settings and the utils activity and
 * context are reset, so nothing carries over between tests. Each test fakes the local time with a
 * custom time zone, seeds settings and stamps, and runs exactly one tick through tick(). Tests
 * that change settings between ticks set the static setting field to null, so the next tick
 * reloads them.
 */
package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import it.aldo.coreUtils.utils;
import it.aldo.database.Convert;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

public class ServiceTest extends AppTestBase {
	/**
	 * Italian day names are the setting keys for workdays, with the value "si" or "no".
	 */
	private static final String[] DAYS = {"Lunedì", "Martedì", "Mercoledì", "Giovedì", "Venerdì", "Sabato", "Domenica"};
	private TimeZone zone;
	private String today;

	@Before
	public void freshProcess() {
		zone = TimeZone.getDefault();
		// Stops the previous test's timer and clears the static state, so each test starts as a
		// fresh process.
		stopTimer();
		Service__CoreRemoteTimeAtWork.timer = null;
		utils.setActivity(null);
		utils.saveContext(null);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Makes the local time hour:minute now, by the time zone's offset, and sets today. */
	private void clock(int hour, int minute) {
		long now = System.currentTimeMillis();
		// The offset is the target minute of the day minus the current UTC minute of the day. For
		// example, UTC 10:20 with a target of 9:00 gives -80 minutes, so new Date() reads 09:00 in
		// the new zone.
		long offset = (hour * 60L + minute) * 60000L - (now % 86400000L) / 60000L * 60000L;
		while (offset > 12 * 3600000L) offset -= 86400000L;
		while (offset <= -12 * 3600000L) offset += 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "TAW"));
		// Today is derived after the zone change, so near midnight it follows the faked local day.
		today = Convert.dataIT2(new Date());
	}

	private void workdays(String val) {
		for (String d : DAYS) setting(d, val);
	}

	/** The device at lat,lng; the work position at 45,9 with a tolerance of 100 metres. */
	private void device(double lat, double lng) {
		// Latitude 45.1 is about 11 km from 45.0 and counts as away. Latitude 45.0003 is about 33
		// m away, inside the 100-metre tolerance.
		setting("work_position", "45.0,9.0");
		setting("metri_tolleranza", "100");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Starts the service as the receiver does, then waits for the timer's first tick to end. */
	private void tick() throws InterruptedException {
		stopTimer();
		Service__CoreRemoteTimeAtWork.timer = null;
		// Nulling the static timer lets startCommand create and schedule a new one.
		Robolectric.buildService(Service__CoreRemoteTimeAtWork.class).create().startCommand(0, 1);
		final CountDownLatch done = new CountDownLatch(1);
		// A Timer runs its tasks one at a time on a single thread. This task, due 1 ms from now,
		// therefore counts down only after a tick already due has finished.
		Service__CoreRemoteTimeAtWork.timer.schedule(new TimerTask() {
			public void run() {
				done.countDown();
			}
		}, 1);
		// Fails the test if no tick completes within 20 seconds.
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	private String stamp(String tipo) {
		return userPref.prendiSetting(app, today, tipo).getVal();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private String notified() {
		List<Notification> all = notifications();
		assertEquals(1, all.size());
		return String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void menuStartsAndBindsTheServiceWhichSchedulesOneTimer() {
		startMenu();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("it.aldo.Service__CoreRemoteTimeAtWork", started.getComponent().getClassName());
		Timer timer = Service__CoreRemoteTimeAtWork.timer;
		assertNotNull(timer);
		// service and stopTimer come from the base class; the task captured here is the one the
		// menu's start scheduled.
		Object task = service.timerTask;
		assertNotNull(task);
		// A second start must reuse the same timer and task rather than schedule a second tick.
		service.onStart(started, 1);
		assertSame(timer, Service__CoreRemoteTimeAtWork.timer);
		assertSame(task, service.timerTask);
	}

	@Test
	public void bootStartsTheServiceWhoseTickRemindsOfTheEntry() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals("it.aldo.Service__CoreRemoteTimeAtWork", shadowOf(app).getNextStartedService().getComponent().getClassName());
		clock(9, 0);
		workdays("si");
		// An entry stamped on an earlier day sets the usual entry time of 08:00, which has passed
		// by 09:00. Away from work, the tick reminds instead of stamping.
		userPref.salvaDay(app, "01/01/2024", "08:00", "ingresso");
		device(45.1, 9.0);
		tick();
		assertEquals("Time to stamp your entry", notified());
		assertEquals("", stamp("ingresso"));
	}

	@Test
	public void entryIsStampedAtWorkOnceItsUsualTimeHasPassed() throws Exception {
		clock(9, 0);
		workdays("si");
		userPref.salvaDay(app, "01/01/2024", "08:00", "ingresso");
		// About 33 m from work, inside the tolerance, the entry is stamped at the faked 09:00 and
		// no notification is raised.
		device(45.0003, 9.0);
		tick();
		assertEquals("09:00", stamp("ingresso"));
		assertEquals(0, notifications().size());
	}

	@Test
	public void exitIsStampedAwayAfterTheHoursOrRemindedAtWork() throws Exception {
		clock(16, 30);
		workdays("si");
		// With 8 hours a day, an entry at 08:00 makes the exit due at 16:00. At 16:30 at work a
		// reminder is raised; once away, the exit is stamped.
		setting("orealgiorno", "8");
		userPref.salvaDay(app, today, "08:00", "ingresso");
		device(45.0, 9.0);
		tick();
		assertEquals("Time to stamp your exit", notified());
		device(45.1, 9.0);
		tick();
		assertEquals("16:30", stamp("uscita"));
	}

	@Test
	public void breakIsStampedAwayAndItsEndBackAtWork() throws Exception {
		clock(12, 45);
		workdays("si");
		setting("orepausagiorno", "1");
		// An earlier day's break from 12:30 to 13:30 sets the usual break. At 12:45 away from work
		// the break start is stamped, and at 13:40 back at work the break end is stamped.
		userPref.salvaDay(app, "01/01/2024", "12:30", "pausa");
		userPref.salvaDay(app, "01/01/2024", "13:30", "pausafine");
		userPref.salvaDay(app, today, "08:00", "ingresso");
		device(45.1, 9.0);
		tick();
		assertEquals("12:45", stamp("pausa"));
		clock(13, 40);
		device(45.0, 9.0);
		// Cleared so the second tick loads its settings afresh rather than reusing the first
		// tick's copy.
		Service__CoreRemoteTimeAtWork.setting = null;
		tick();
		assertEquals("13:40", stamp("pausafine"));
	}

	@Test
	public void aDayOffOrADayThatIsNotAWorkdayIsLeftAlone() throws Exception {
		clock(9, 0);
		// With every day set to "no", even being at work after the usual entry time stamps
		// nothing.
		workdays("no");
		userPref.salvaDay(app, "01/01/2024", "08:00", "ingresso");
		device(45.0, 9.0);
		tick();
		assertEquals("", stamp("ingresso"));
		workdays("si");
		// A day-off record for today also stops stamping, even on a workday, and no reminder is
		// raised either.
		userPref.salvaDayOff(app, today, "day_off", "valore_a_caxx");
		Service__CoreRemoteTimeAtWork.setting = null;
		tick();
		assertEquals("", stamp("ingresso"));
		assertEquals(0, notifications().size());
	}

	private void reminder(String time, String path) {
		userPref.salvaAudioDay(app, today, time + "_" + path, "notifica-audio");
	}

	@Test
	public void voiceReminderInsideTheWindowRingsWithItsRecording() throws Exception {
		clock(12, 0);
		setting("minuti-notifica-audio", "15");
		// 12:10 lies inside the 15-minute window after 12:00, so the notification plays the
		// recording's file as its sound.
		reminder("12:10", "/sdcard/TimeAtWork/AudioRecorder/a.3gp");
		tick();
		assertEquals("You have a voice reminder", notified());
		assertEquals(Uri.fromFile(new File("/sdcard/TimeAtWork/AudioRecorder/a.3gp")), notifications().get(0).sound);
	}

	@Test
	public void voiceRemindersOutsideTheWindowOrPastAreNotRaised() throws Exception {
		clock(12, 0);
		setting("minuti-notifica-audio", "15");
		// 12:20 is beyond the window and 11:55 is already past, so neither reminder rings.
		reminder("12:20", "/sdcard/b.3gp");
		reminder("11:55", "/sdcard/c.3gp");
		tick();
		assertEquals(0, notifications().size());
		// A window that is not a plain number raises nothing.
		setting("minuti-notifica-audio", "15 min");
		Service__CoreRemoteTimeAtWork.setting = null;
		tick();
		assertEquals(0, notifications().size());
	}

	@Test
	public void silentModeRaisesTheReminderWithoutSound() throws Exception {
		clock(12, 0);
		setting("minuti-notifica-audio", "15");
		// Silent mode still raises the reminder, but with no sound.
		setting("notifichesilenziose", "si");
		reminder("12:05", "/sdcard/a.3gp");
		tick();
		assertEquals("You have a voice reminder", notified());
		assertNull(notifications().get(0).sound);
	}

	@Test
	public void agendaEntryInsideTheWindowIsRaised() throws Exception {
		clock(12, 0);
		setting("minuti-notifica-audio", "15");
		// utils.save builds the stored agenda value for 12:10, inside the 15-minute window.
		store(today, "udienze", utils.save("12:10", "0", new tbworktime()).getVal());
		tick();
		assertEquals("You have an agenda appointment", notified());
	}

	@Test
	public void agendaTimesTypedInAnyFormAreKeptAsHHmmAndReminded() throws Exception {
		clock(8, 50);
		setting("minuti-notifica-audio", "30");
		startMenu();
		Fragment__AgendaAct agenda = (Fragment__AgendaAct) openSection(5);
		// Each row holds the menu item, the time field, the save button, the list and the list
		// row's time view for one agenda type. The rows are paired by index with typed and tipi.
		int[][] ids = {
			{R.id.action_settings_udienza, R.id.txtEditorAgendaAct_UDIENZE_Ora, R.id.btnEditorAgenda_udienza_Sel, R.id.lstAgendaActPresenti_CAUSE, R.id.txtAgendaAct_UDIENZE_Ora},
			{R.id.action_settings_scadenza, R.id.txtEditorAgendaAct_SCADENZE_Ora, R.id.btnEditorAgenda_scadenza_Sel, R.id.lstAgendaActPresenti_SCADENZE, R.id.txtAgendaAct_SCADENZE_Ora},
			{R.id.action_settings_appuntamento, R.id.txtEditorAgendaAct_APPUNTAMENTI_Ora, R.id.btnEditorAgenda_appuntamento_Sel, R.id.lstAgendaActPresenti_APPUNTAMENTI, R.id.txtAgendaAct_APPUNTAMENTI_Ora}};
		// All three forms are normalised to 09:15, which is 25 minutes after the faked 08:50 and
		// so inside the 30-minute window.
		String[] typed = {"0915", "915", "9:15"};
		String[] tipi = {"udienze", "scadenze", "appuntamenti"};
		for (int t = 0; t < 3; t++) {
			menu.onOptionsItemSelected(new RoboMenuItem(ids[t][0]));
			Dialog editor = ShadowDialog.getLatestDialog();
			((EditText) editor.findViewById(ids[t][1])).setText(typed[t]);
			editor.findViewById(ids[t][2]).performClick();
			tbworktime saved = new userPref().prendiAudio(app, today, tipi[t]).get(0);
			assertTrue(saved.getVal().startsWith("09:15_;"));
			ListView list = (ListView) agenda.getView().findViewById(ids[t][3]);
			assertEquals("09:15", ((TextView) list.getAdapter().getView(0, null, list).findViewById(ids[t][4])).getText().toString());
			tick();
			assertEquals("You have an agenda appointment", notified());
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			new userPref().deleteAudio(app, saved.getId());
		}
	}
}
