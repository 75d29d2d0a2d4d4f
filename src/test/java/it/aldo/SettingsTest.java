/*
 * Tests the two settings dialogs opened from the menu: the hours dialog and the pay slip dialog.
 * Each test fills the fields, presses OK and reads the values back from the "setting" rows. It
 * then reopens the dialog to check that the fields reload what was kept. The hours test also
 * checks the effects elsewhere: break fields appear in an already open Time section, and the
 * service reads the new values.
 */
package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import it.aldo.database.Convert;
import it.aldo.database.userPref;

public class SettingsTest extends AppTestBase {

	/**
	 * The check boxes run from Monday to Sunday, in the same order as NAMES, which are their
	 * setting keys. Index i pairs one with the other.
	 */
	private static final int[] DAYS = {R.id.chk01Lunedi, R.id.chk02Martedi, R.id.chk03Mercoledi, R.id.chk04Giovedi,
		R.id.chk05Venerdi, R.id.chk06Sabato, R.id.chk07Domenica};
	private static final String[] NAMES = {"Lunedì", "Martedì", "Mercoledì", "Giovedì", "Venerdì", "Sabato", "Domenica"};

	/**
	 * Returns the dialog shown most recently, so after a menu item is reselected it is the newly
	 * opened one.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static EditText field(int id) {
		return (EditText) dialog().findViewById(id);
	}

	private String stored(String tipo) {
		return userPref.prendiSetting(app, "setting", tipo).getVal();
	}

	@Test
	public void hoursSettingsAreStoredShownAgainAndApplied() {
		startMenu();
		Fragment__TimeAtWork time = (Fragment__TimeAtWork) openSection(1);
		assertEquals(View.GONE, time.getView().findViewById(R.id.txtPausaTime).getVisibility());
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_configurazione_ore));
		for (int i = 0; i < 5; i++) ((CheckBox) dialog().findViewById(DAYS[i])).setChecked(true);
		// In the hours dialog these two ids hold the hours per day and the break hours, stored as
		// orealgiorno and orepausagiorno.
		field(R.id.txtTerzoElemento).setText("8");
		field(R.id.txtScattiAnzianita).setText("1");
		field(R.id.txtMetriTolleranza).setText("150");
		field(R.id.txtMinutiNotificaAudio).setText("15");
		field(R.id.txtMinutiIncremento).setText("10");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		idle();
		assertFalse(dialog().isShowing());
		assertEquals("8", stored("orealgiorno"));
		assertEquals("1", stored("orepausagiorno"));
		assertEquals("150", stored("metri_tolleranza"));
		assertEquals("15", stored("minuti-notifica-audio"));
		assertEquals("10", stored("minuti-incremento"));
		// The first five days were checked and are stored as "si"; Saturday and Sunday are stored
		// as "no".
		for (int i = 0; i < 7; i++) assertEquals(i < 5 ? "si" : "no", stored(NAMES[i]));
		// Break hours of 1 make the break field visible in the Time section opened before the
		// dialog.
		assertEquals(View.VISIBLE, time.getView().findViewById(R.id.txtPausaTime).getVisibility());
		assertEquals("8", Service__CoreRemoteTimeAtWork.prendiSetting("orealgiorno"));
		// Saving also records today as the service's giornodicontrollo.
		assertEquals(Convert.dataIT2(new Date()), Service__CoreRemoteTimeAtWork.prendiSetting("giornodicontrollo"));
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_configurazione_ore));
		assertEquals("150", field(R.id.txtMetriTolleranza).getText().toString());
		assertTrue(((CheckBox) dialog().findViewById(R.id.chk05Venerdi)).isChecked());
		assertFalse(((CheckBox) dialog().findViewById(R.id.chk06Sabato)).isChecked());
	}

	@Test
	public void valuesThatFailTheirCheckAreStoredEmptyAndTheToleranceDefaultsToOne() {
		setting("Lunedì", "si");
		startMenu();
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_configurazione_ore));
		((CheckBox) dialog().findViewById(R.id.chk01Lunedi)).setChecked(false);
		// "8h" and "10" fail their checks and are stored empty. An empty tolerance becomes "1",
		// and unchecking Monday overwrites the seeded "si" with "no".
		field(R.id.txtTerzoElemento).setText("8h");
		field(R.id.txtScattiAnzianita).setText("10");
		field(R.id.txtMetriTolleranza).setText("");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("", stored("orealgiorno"));
		assertEquals("", stored("orepausagiorno"));
		assertEquals("1", stored("metri_tolleranza"));
		assertEquals("no", stored("Lunedì"));
	}

	@Test
	public void paySlipSettingsKeepOnlyAmounts() {
		int[] ids = {R.id.txtRetribbase, R.id.txtContingenza, R.id.txtTerzoElemento, R.id.txtScattiAnzianita,
			R.id.txtSuperminimo, R.id.txtStraordinario, R.id.txtOreGG};
		String[] tipi = {"RETRIBBASE", "CONTINGENZA", "TERZOELEMENTO", "SCATTI_ANZIANITA", "SUPERMINIMO", "STRAORDINARIO", "ore-gg"};
		String[] typed = {"1500.50", "500", "0.5", "12", "abc", "20.25", "8"};
		// Paired by index with typed: "abc" and the "0.5" typed for TERZOELEMENTO are stored
		// empty, while the other amounts are kept as typed.
		String[] kept = {"1500.50", "500", "", "12", "", "20.25", "8"};
		startMenu();
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_configurazione_bp));
		for (int i = 0; i < 7; i++) field(ids[i]).setText(typed[i]);
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		for (int i = 0; i < 7; i++) assertEquals(kept[i], stored(tipi[i]));
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_configurazione_bp));
		// The reopened dialog shows the kept values, including the empty ones.
		for (int i = 0; i < 7; i++) assertEquals(kept[i], field(ids[i]).getText().toString());
	}
}
