/*
 * Tests the voice reminder section for 10/05/2024, which is picked in the menu before section 2
 * opens. Reminders are stored through userPref under "notifica-audio", with values of the form
 * "HH:mm_path", and are shown in a list ordered by time. record types a time and clicks the record
 * button twice, so each call adds one reminder. The tests cover time parsing, refusal of a bad
 * time, playback, moving a reminder up or down by the configured step, deletion with its file, and
 * the drawer icon for days that have reminders.
 */
package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

public class RecorderAudioTest extends AppTestBase {

	private Fragment__Recorder_Audio recorder;

	private void open() {
		startMenu();
		pickDate(2024, 5, 10);
		recorder = (Fragment__Recorder_Audio) openSection(2);
	}

	private void record(String time) {
		EditText field = (EditText) recorder.getView().findViewById(R.id.txtOraNotificaAudio);
		// Clears the field first so the new time is not appended to the previous one.
		field.setText("");
		type(field, time);
		View button = recorder.getView().findViewById(R.id.btnRegistraAudio);
		// The first click starts a recording and the second ends it; together they add one saved
		// reminder.
		button.performClick();
		button.performClick();
		idle();
	}

	private ListView list() {
		return (ListView) recorder.getView().findViewById(R.id.lstAudioPresenti);
	}

	private View row(int i) {
		// Builds a new row view from the adapter on every call, so it always reflects the current
		// data, not a cached row.
		return list().getAdapter().getView(i, null, list());
	}

	private String text(int i) {
		return ((TextView) row(i).findViewById(R.id.txtOraNotifica)).getText().toString();
	}

	private ArrayList<tbworktime> stored(String day) {
		return new userPref().prendiAudio(app, day, "notifica-audio");
	}

	@Test
	public void recordedRemindersAreListedInTimeOrder() {
		open();
		record("0930");
		assertEquals(1, list().getAdapter().getCount());
		// "0930", typed without a colon, is saved and shown as 09:30 after the selected date.
		assertEquals("10/05/2024 09:30", text(0));
		String val = stored("10/05/2024").get(0).getVal();
		assertTrue(val.startsWith("09:30_") && val.endsWith(".3gp") && val.contains("/TimeAtWork/AudioRecorder/"));
		record("8:15");
		assertEquals(2, list().getAdapter().getCount());
		// "8:15" is padded to 08:15 and sorted ahead of the earlier 09:30 reminder.
		assertEquals("10/05/2024 08:15", text(0));
		assertEquals("10/05/2024 09:30", text(1));
	}

	@Test
	public void aBadTimeIsRefusedAndNothingIsRecorded() {
		open();
		EditText field = (EditText) recorder.getView().findViewById(R.id.txtOraNotificaAudio);
		type(field, "25:00");
		recorder.getView().findViewById(R.id.btnRegistraAudio).performClick();
		assertEquals("Invalid time: use HH:mm", ShadowToast.getTextOfLatestToast());
		// A refused time never creates a recorder, and nothing is stored for the day.
		assertEquals(null, recorder.recorder);
		assertEquals(0, stored("10/05/2024").size());
	}

	@Test
	public void playStartsThePlayerOnTheRecording() {
		open();
		record("0930");
		// Takes the text after the first underscore as the file path; this holds only while the
		// path itself contains no underscore.
		String path = stored("10/05/2024").get(0).getVal().split("_")[1];
		// Registers a 1000 ms media entry for the recording's URI so the shadow player can prepare
		// and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(path))), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Adapter__Audio adapter = (Adapter__Audio) list().getAdapter();
		adapter.getView(0, null, list()).findViewById(R.id.btnPlaySound).performClick();
		assertTrue(adapter.mediaPlayer.isPlaying());
	}

	@Test
	public void upAndDownMoveByTheStepAcrossMidnightToo() {
		open();
		record("0930");
		row(0).findViewById(R.id.btnDown).performClick();
		idle();
		// With no step setting, Down moves the reminder later by 15 minutes, from 09:30 to 09:45.
		assertEquals("10/05/2024 09:45", text(0));
		setting("minuti-incremento", "30");
		// Rebinding makes the list read the new 30-minute step, so Up takes 09:45 to 09:15.
		recorder.bindaNotifiche();
		row(0).findViewById(R.id.btnUp).performClick();
		idle();
		assertEquals("10/05/2024 09:15", text(0));
		record("23:50");
		// Row 1 is 23:50. Adding 30 minutes gives 00:20, so the reminder moves to 11/05/2024 and
		// the list for 10/05 keeps only one row.
		row(1).findViewById(R.id.btnDown).performClick();
		idle();
		assertEquals(1, list().getAdapter().getCount());
		assertTrue(stored("11/05/2024").get(0).getVal().startsWith("00:20_"));
	}

	@Test
	public void deleteRemovesTheReminderAndItsRecording() throws Exception {
		open();
		record("0930");
		File file = new File(stored("10/05/2024").get(0).getVal().split("_")[1]);
		// Creates a real file at the stored path so its removal by delete can be checked.
		assertTrue(file.createNewFile());
		row(0).findViewById(R.id.btnCancelSound).performClick();
		confirm();
		assertEquals(0, list().getAdapter().getCount());
		assertEquals(0, stored("10/05/2024").size());
		assertFalse(file.exists());
	}

	@Test
	public void drawerShowsTheReminderIconOnDaysWithReminders() {
		open();
		ListView drawer = (ListView) menu.findViewById(R.id.listaMenu);
		// Row 2 of the drawer is the reminder section. Before any reminder exists, its icon is
		// R.drawable.icon.
		View icon = drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.btnSelectActivity);
		assertEquals(R.drawable.icon, shadowOf(icon.getBackground()).getCreatedFromResId());
		record("0930");
		// Picking the date again rebuilds the drawer, which now shows the reminder icon for that
		// day.
		pickDate(2024, 5, 10);
		icon = drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.btnSelectActivity);
		assertEquals(R.drawable.sicon, shadowOf(icon.getBackground()).getCreatedFromResId());
	}
}
