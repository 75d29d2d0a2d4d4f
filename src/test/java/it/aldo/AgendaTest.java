/*
 * Robolectric tests of the agenda section, which keeps three entry types: hearings, deadlines and
 * appointments. Each type has its own menu item, editor dialog and list. An entry is stored per
 * day as seven fields joined by "_;", with BLANK standing for an empty field. The tests check what
 * opening, adding, editing, deleting and reusing recycled rows do to both the stored values and
 * the rows shown. Most tests open the section on 10/05/2024 through the drawer, and the seed
 * entries are written straight to the database before the section opens.
 */
package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

import it.aldo.coreUtils.utils;
import it.aldo.database.Convert;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

public class AgendaTest extends AppTestBase {

	/** Per type: menu item, editor time, editor second field, save button, list, row time, row second field. */
	private static final int[][] TYPES = {
		{R.id.action_settings_udienza, R.id.txtEditorAgendaAct_UDIENZE_Ora, R.id.txtEditorAgendaAct_UDIENZE_autorita_giudiziaria,
			R.id.btnEditorAgenda_udienza_Sel, R.id.lstAgendaActPresenti_CAUSE, R.id.txtAgendaAct_UDIENZE_Ora, R.id.txtAgendaAct_UDIENZE_autorita_giudiziaria},
		{R.id.action_settings_scadenza, R.id.txtEditorAgendaAct_SCADENZE_Ora, R.id.txtEditorAgendaAct_SCADENZE_tipo_scadenza,
			R.id.btnEditorAgenda_scadenza_Sel, R.id.lstAgendaActPresenti_SCADENZE, R.id.txtAgendaAct_SCADENZE_Ora, R.id.txtAgendaAct_SCADENZE_tipo_scadenza},
		{R.id.action_settings_appuntamento, R.id.txtEditorAgendaAct_APPUNTAMENTI_Ora, R.id.txtEditorAgendaAct_APPUNTAMENTI_con_chi,
			R.id.btnEditorAgenda_appuntamento_Sel, R.id.lstAgendaActPresenti_APPUNTAMENTI, R.id.txtAgendaAct_APPUNTAMENTI_Ora, R.id.txtAgendaAct_APPUNTAMENTI_con_chi}};
	/**
	 * The tipo strings under which each type is stored, indexed like the rows of TYPES.
	 */
	private static final String[] TIPI = {"udienze", "scadenze", "appuntamenti"};
	/**
	 * The toast text shown after a save, one per type in the same order.
	 */
	private static final String[] SAVED = {"Hearing saved", "Deadline saved", "Appointment saved"};

	private Fragment__AgendaAct agenda;

	private void open() {
		startMenu();
		// The month is passed 1-based; pickDate subtracts 1 for the picker.
		pickDate(2024, 5, 10);
		// Drawer position 5 is the Agenda section.
		agenda = (Fragment__AgendaAct) openSection(5);
	}

	private ListView list(int type) {
		return (ListView) agenda.getView().findViewById(TYPES[type][4]);
	}

	private View row(int type, int i) {
		// Passing a null convertView builds a fresh row view on each call, so every call reflects
		// the adapter's current data.
		return list(type).getAdapter().getView(i, null, list(type));
	}

	/**
	 * field indexes a TYPES row: 5 is the row's time and 6 is its second text.
	 */
	private String rowText(int type, int i, int field) {
		return ((TextView) row(type, i).findViewById(TYPES[type][field])).getText().toString();
	}

	private static Dialog editor() {
		return ShadowDialog.getLatestDialog();
	}

	private static EditText field(int id) {
		return (EditText) editor().findViewById(id);
	}

	private ArrayList<tbworktime> stored(String tipo) {
		// Reads the stored entries of one tipo for 10/05/2024 through the same prendiAudio query
		// that the audio list uses.
		return new userPref().prendiAudio(app, "10/05/2024", tipo);
	}

	private void store(String tipo, String val) {
		store("10/05/2024", tipo, val);
	}

	@Test
	public void openListsTheDaysEntriesOfEachTypeOrOneBlankRow() {
		store("scadenze", "11:00_;Tax_;120_;BLANK_;BLANK_;BLANK_;BLANK");
		open();
		// Each list has one row. The deadline list shows its stored entry, and the other two show
		// a blank placeholder whose delete button is hidden.
		for (int t = 0; t < 3; t++) assertEquals(1, list(t).getAdapter().getCount());
		assertEquals("11:00", rowText(1, 0, 5));
		assertEquals("Tax", rowText(1, 0, 6));
		assertEquals(View.VISIBLE, row(1, 0).findViewById(R.id.btnAgenda_udienza_Del).getVisibility());
		assertEquals("", rowText(0, 0, 5));
		assertEquals(View.GONE, row(0, 0).findViewById(R.id.btnAgenda_udienza_Del).getVisibility());
	}

	@Test
	public void menuOpensAnEmptyEditorOfEachTypeAndSaveListsTheEntry() {
		open();
		for (int t = 0; t < 3; t++) {
			menu.onOptionsItemSelected(new RoboMenuItem(TYPES[t][0]));
			assertTrue(editor().isShowing());
			assertEquals("", field(TYPES[t][1]).getText().toString());
			field(TYPES[t][1]).setText("9:30");
			field(TYPES[t][2]).setText("Second " + t);
			editor().findViewById(TYPES[t][3]).performClick();
			idle();
			assertEquals(SAVED[t], ShadowToast.getTextOfLatestToast());
			// The typed time "9:30" is stored as "09:30". The five untouched editor fields are
			// stored as BLANK.
			assertEquals("09:30_;Second " + t + "_;BLANK_;BLANK_;BLANK_;BLANK_;BLANK", stored(TIPI[t]).get(0).getVal());
			assertEquals("09:30", rowText(t, 0, 5));
			assertEquals("Second " + t, rowText(t, 0, 6));
		}
	}

	@Test
	public void addHearingOnTheIntroPageOpensTheEditorAtOnceForToday() {
		// The section is never opened. The menu item alone opens the editor, and the entry lands
		// on today's date as completaGiorni pads it.
		startMenu();
		String today = utils.completaGiorni(Convert.dataIT2(new Date()));
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_udienza));
		field(R.id.txtEditorAgendaAct_UDIENZE_Ora).setText("10:00");
		editor().findViewById(R.id.btnEditorAgenda_udienza_Sel).performClick();
		assertEquals(1, new userPref().prendiAudio(app, today, "udienze").size());
	}

	@Test
	public void deadlineAddedAfterADayChangeInAnotherSectionIsOnTheNewDay() {
		startMenu();
		// The day is changed while the expense section is open. The scadenza menu item then
		// switches the content to the agenda, which is why agenda is taken from content()
		// afterwards.
		openSection(3);
		pickDate(2024, 5, 11);
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_scadenza));
		agenda = (Fragment__AgendaAct) content();
		field(R.id.txtEditorAgendaAct_SCADENZE_Ora).setText("11:10");
		editor().findViewById(R.id.btnEditorAgenda_scadenza_Sel).performClick();
		assertEquals(1, new userPref().prendiAudio(app, "11/05/2024", "scadenze").size());
		assertEquals("11:10", rowText(1, 0, 5));
	}

	@Test
	public void aBadTimeIsRefusedAndNothingIsStored() {
		open();
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_udienza));
		// "24:00" is out of range, so the save shows the time error and writes nothing.
		field(R.id.txtEditorAgendaAct_UDIENZE_Ora).setText("24:00");
		editor().findViewById(R.id.btnEditorAgenda_udienza_Sel).performClick();
		assertEquals("Invalid time: use HH:mm", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored("udienze").size());
	}

	@Test
	public void selectOpensTheEditorFilledAndSaveUpdatesTheSameEntry() {
		store("udienze", "10:00_;Court_;Judge_;42_;Rome_;Smith_;Order");
		open();
		long id = stored("udienze").get(0).getId();
		row(0, 0).findViewById(R.id.btnAgenda_udienza_Sel).performClick();
		assertEquals("10:00", field(R.id.txtEditorAgendaAct_UDIENZE_Ora).getText().toString());
		assertEquals("Smith", field(R.id.txtEditorAgendaAct_UDIENZE_provvedimento).getText().toString());
		assertEquals("Order", field(R.id.txtEditorAgendaAct_UDIENZE_parte).getText().toString());
		// Clearing the judge field stores BLANK at index 2. The save rewrites the row with the
		// same _id instead of adding a new one.
		field(R.id.txtEditorAgendaAct_UDIENZE_giudice).setText("");
		field(R.id.txtEditorAgendaAct_UDIENZE_Ora).setText("11:15");
		editor().findViewById(R.id.btnEditorAgenda_udienza_Sel).performClick();
		idle();
		assertEquals(1, stored("udienze").size());
		assertEquals(id, stored("udienze").get(0).getId());
		assertEquals("11:15_;Court_;BLANK_;42_;Rome_;Smith_;Order", stored("udienze").get(0).getVal());
		assertEquals("11:15", rowText(0, 0, 5));
	}

	@Test
	public void deleteAsksThenRemovesTheEntryOfEachType() {
		for (String tipo : TIPI) store(tipo, "10:00_;A_;B_;C_;D_;BLANK_;BLANK");
		open();
		for (int t = 0; t < 3; t++) {
			row(t, 0).findViewById(R.id.btnAgenda_udienza_Del).performClick();
			confirm();
			assertEquals(0, stored(TIPI[t]).size());
			// Once the only entry is deleted, the list falls back to its blank placeholder row.
			assertEquals("", rowText(t, 0, 5));
		}
	}

	@Test
	public void aRecycledRowSelectsAndDeletesTheEntryItNowShows() {
		for (String tipo : TIPI) {
			store(tipo, "10:00_;A_;B_;C_;D_;BLANK_;BLANK");
			store(tipo, "11:00_;E_;F_;G_;H_;BLANK_;BLANK");
		}
		open();
		for (int t = 0; t < 3; t++) {
			// Row 0's view is handed in as convertView for position 1. Its select and delete
			// buttons must then act on the 11:00 entry it now shows, not on the 10:00 entry it was
			// built for.
			View recycled = list(t).getAdapter().getView(1, row(t, 0), list(t));
			recycled.findViewById(R.id.btnAgenda_udienza_Sel).performClick();
			assertEquals("11:00", field(TYPES[t][1]).getText().toString());
			editor().dismiss();
			recycled.findViewById(R.id.btnAgenda_udienza_Del).performClick();
			confirm();
			assertEquals(1, stored(TIPI[t]).size());
			assertEquals("10:00_;A_;B_;C_;D_;BLANK_;BLANK", stored(TIPI[t]).get(0).getVal());
		}
	}

	@Test
	public void fieldsAreSevenJoinedWithBlankForEmptyOnes() {
		tbworktime t = new tbworktime();
		// save writes value at the given field index into a seven-field value. "9:30" goes in
		// unchanged, because only the editor turns it into HH:mm.
		utils.save("9:30", "0", t);
		assertEquals("9:30_;BLANK_;BLANK_;BLANK_;BLANK_;BLANK_;BLANK", t.getVal());
		utils.save("x", "6", t);
		assertEquals("9:30_;BLANK_;BLANK_;BLANK_;BLANK_;BLANK_;x", t.getVal());
		// "a_;b" has two fields, not seven, so save starts again from seven BLANKs and drops a and
		// b.
		t.setVal("a_;b");
		utils.save("c", "1", t);
		assertEquals("BLANK_;c_;BLANK_;BLANK_;BLANK_;BLANK_;BLANK", t.getVal());
		// scrivi turns BLANK back into "" for display.
		assertEquals("", utils.scrivi("BLANK"));
	}
}
