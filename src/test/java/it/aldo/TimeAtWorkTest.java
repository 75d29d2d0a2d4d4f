/*
 * Tests the Time section for the day picked in the menu. Stamps are saved per day through
 * userPref.salvaDay under ingresso, pausa, pausafine and uscita, and read back with prendiSetting.
 * The tests cover typed stamps, the cancel and back-copy buttons, the day-off and silent toggles,
 * and when the break fields are shown. They also cover the month's statistics dialog and the xls
 * export, which is read back with jxl. The statistics and export tests first load the settings
 * into the service's static field, which supplies the daily hours.
 */
package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import it.aldo.database.tbworktime;
import it.aldo.database.userPref;
import jxl.Sheet;
import jxl.Workbook;

public class TimeAtWorkTest extends AppTestBase {

	private Fragment__TimeAtWork time;

	private Fragment__TimeAtWork openTime(int year, int month, int day) {
		startMenu();
		pickDate(year, month, day);
		time = (Fragment__TimeAtWork) openSection(1);
		return time;
	}

	private View view(int id) {
		return time.getView().findViewById(id);
	}

	private String stored(String day, String tipo) {
		return userPref.prendiSetting(app, day, tipo).getVal();
	}

	private int background(int id) {
		// The resource id the view's background drawable was created from.
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void typedStampsAreSavedForTheShownDayOnlyWhenComplete() {
		openTime(2024, 5, 10);
		// "0830" is saved as 08:30 and "17:15" as typed. "2560" and "13:3" are not valid complete
		// times, so nothing is saved for the break.
		type((EditText) view(R.id.txtIngressoTime), "0830");
		type((EditText) view(R.id.txtUscitaTime), "17:15");
		type((EditText) view(R.id.txtPausaTime), "2560");
		type((EditText) view(R.id.txtFinePausaTime), "13:3");
		assertEquals("08:30", stored("10/05/2024", "ingresso"));
		assertEquals("17:15", stored("10/05/2024", "uscita"));
		assertEquals("", stored("10/05/2024", "pausa"));
		assertEquals("", stored("10/05/2024", "pausafine"));
		// Switching to another day reloads the fields from that day's stamps, so the typed entry
		// reappears on returning.
		time.aggiornaData("09/05/2024");
		assertEquals("", ((EditText) view(R.id.txtIngressoTime)).getText().toString());
		time.aggiornaData("10/05/2024");
		assertEquals("08:30", ((EditText) view(R.id.txtIngressoTime)).getText().toString());
	}

	@Test
	public void cancelClearsAStampAndBackCopiesItFromAnEarlierDay() {
		userPref.salvaDay(app, "30/12/2023", "09:00", "uscita");
		userPref.salvaDay(app, "02/01/2024", "08:00", "ingresso");
		openTime(2024, 1, 2);
		// Cancel clears the stamp only after confirm.
		view(R.id.btnCancelIngresso).performClick();
		confirm();
		assertEquals("", stored("02/01/2024", "ingresso"));
		// Back copies the exit from the latest earlier day that has one: 30/12/2023 serves both
		// 02/01/2024 and 01/01/2024, across the year change.
		view(R.id.btnBackUscita).performClick();
		confirm();
		assertEquals("09:00", ((EditText) view(R.id.txtUscitaTime)).getText().toString());
		assertEquals("09:00", stored("02/01/2024", "uscita"));
		time.aggiornaData("01/01/2024");
		view(R.id.btnBackUscita).performClick();
		confirm();
		assertEquals("09:00", stored("01/01/2024", "uscita"));
	}

	@Test
	public void dayOffButtonTogglesTheDayOff() {
		openTime(2024, 5, 10);
		view(R.id.btnAllDayStop).performClick();
		assertEquals(" This is a dayOff :)))", ShadowToast.getTextOfLatestToast());
		// The day-off button stores one record for the day, and a second click removes it.
		assertEquals(1, new userPref().prendiDay(app, "10/05/2024").size());
		view(R.id.btnAllDayStop).performClick();
		assertEquals(" This not is a dayOff   :( ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new userPref().prendiDay(app, "10/05/2024").size());
	}

	@Test
	public void silentButtonTogglesTheSettingAndItsImage() {
		setting("notifichesilenziose", "si");
		openTime(2024, 5, 10);
		// With silent set to "si" the button shows nonsilent. Each click flips both the setting
		// and the image.
		assertEquals(R.drawable.nonsilent, background(R.id.btnSilentNot));
		view(R.id.btnSilentNot).performClick();
		assertEquals("no", stored("setting", "notifichesilenziose"));
		assertEquals(R.drawable.silent, background(R.id.btnSilentNot));
		view(R.id.btnSilentNot).performClick();
		assertEquals("si", stored("setting", "notifichesilenziose"));
		assertEquals(R.drawable.nonsilent, background(R.id.btnSilentNot));
	}

	@Test
	public void breakFieldsShowOnlyWithBreakHours() {
		openTime(2024, 5, 10);
		assertEquals(View.GONE, view(R.id.txtPausaTime).getVisibility());
		assertEquals(View.GONE, view(R.id.btnCancelFinePausa).getVisibility());
		setting("orepausagiorno", "1");
		// The section is reopened so it reads the new break hours.
		openTime(2024, 5, 10);
		assertEquals(View.VISIBLE, view(R.id.txtPausaTime).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.btnCancelFinePausa).getVisibility());
	}

	private void stamps(String day, String entry, String exit) {
		userPref.salvaDay(app, day, entry, "ingresso");
		userPref.salvaDay(app, day, exit, "uscita");
	}

	private void loadServiceSettings() {
		// The service's settings supply orealgiorno, the daily hours used for the surplus.
		Service__CoreRemoteTimeAtWork.setting = userPref.prendiSettings(app, "setting", "10/05/2024");
	}

	@Test
	public void statisticsListCompleteDaysWithSurplusThenTheTotal() {
		setting("orealgiorno", "4");
		stamps("02/05/2024", "08:00", "12:30");
		stamps("03/05/2024", "08:00", "13:00");
		userPref.salvaDay(app, "06/05/2024", "08:00", "ingresso");
		stamps("02/04/2024", "08:00", "12:00");
		loadServiceSettings();
		openTime(2024, 5, 10);
		view(R.id.btnTutte).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.lstPresenti);
		// With 4 daily hours, 02/05 gives 4.5 hours (surplus 0.5) and 03/05 gives 5 (surplus 1).
		// 06/05 has no exit and 02/04 is in another month, so the list holds two days plus a total
		// of 9.5 and 1.5.
		assertEquals(3, list.getAdapter().getCount());
		tbworktime first = (tbworktime) list.getAdapter().getItem(0);
		assertEquals("02/05/2024", first.getDay());
		// Values are formatted with String.format, so the expected text follows the same
		// default-locale decimal separator.
		assertEquals(String.format("%.2f", 4.5), first.getVal());
		assertEquals(String.format("%.2f", 0.5), first.getCount());
		tbworktime total = (tbworktime) list.getAdapter().getItem(2);
		assertEquals("2 gg", total.getDay());
		assertEquals(String.format("%.2f", 9.5), total.getVal());
		assertEquals(String.format("%.2f", 1.5), total.getCount());
	}

	@Test
	public void aDayCountsOnlyWhenCompleteAndBreaksAreTakenOff() {
		userPref u = new userPref();
		stamps("02/05/2024", "08:00", "17:30");
		userPref.salvaDay(app, "02/05/2024", "12:30", "pausa");
		userPref.salvaDay(app, "02/05/2024", "13:30", "pausafine");
		stamps("03/05/2024", "08:00", "12:00");
		// Called with break hours "1" and 8 hours a day in milliseconds. 02/05 counts 9.5 hours
		// minus the one-hour break, which is 8.5 with a surplus of 0.5. 03/05 has no break stamps,
		// so only one day and the total are returned.
		ArrayList<tbworktime> withBreak = u.prendiStatistichePerMeseAnno(app, "05/2024", "1", 8 * 3600000L);
		assertEquals(2, withBreak.size());
		assertEquals(String.format("%.2f", 8.5), withBreak.get(0).getVal());
		assertEquals(String.format("%.2f", 0.5), withBreak.get(0).getCount());
		// With no break hours, both days count and 02/05 keeps its full 9.5 hours. With a daily
		// time of 0, the surplus shows 0.00.
		ArrayList<tbworktime> noBreak = u.prendiStatistichePerMeseAnno(app, "05/2024", "", 0);
		assertEquals(3, noBreak.size());
		assertEquals(String.format("%.2f", 9.5), noBreak.get(0).getVal());
		assertEquals(String.format("%.2f", 0.0), noBreak.get(0).getCount());
		assertEquals("2 gg", noBreak.get(2).getDay());
	}

	/** 21/03/2025 stamped in full with a break, beside a complete 17/03/2025, shown in the Time section. */
	private void fullDayWithBreak() {
		setting("orealgiorno", "8");
		setting("orepausagiorno", "1");
		stamps("17/03/2025", "08:00", "17:30");
		userPref.salvaDay(app, "17/03/2025", "12:00", "pausa");
		userPref.salvaDay(app, "17/03/2025", "13:00", "pausafine");
		stamps("21/03/2025", "08:00", "17:00");
		userPref.salvaDay(app, "21/03/2025", "12:00", "pausa");
		userPref.salvaDay(app, "21/03/2025", "12:59", "pausafine");
		loadServiceSettings();
		openTime(2025, 3, 21);
	}

	@Test
	public void statisticsLeaveOutADayWhoseExitWasCleared() {
		fullDayWithBreak();
		view(R.id.btnCancelUscita).performClick();
		confirm();
		view(R.id.btnTutte).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstPresenti);
		// With its exit cleared, 21/03 drops out, leaving 17/03 and a "1 gg" total of 8.5.
		assertEquals(2, list.getAdapter().getCount());
		tbworktime total = (tbworktime) list.getAdapter().getItem(1);
		assertEquals("1 gg", total.getDay());
		assertEquals(String.format("%.2f", 8.5), total.getVal());
	}

	@Test
	public void exportLeavesOutADayWhoseBreakStartWasCleared() throws Exception {
		fullDayWithBreak();
		view(R.id.btnCancelPausa).performClick();
		confirm();
		view(R.id.btnExport).performClick();
		// The export opens the file through a started activity, whose data URI gives the file's
		// path.
		Sheet sheet = Workbook.getWorkbook(new File(shadowOf(app).getNextStartedActivity().getData().getPath())).getSheet(0);
		assertEquals("17/03/2025", sheet.getCell(0, 1).getContents());
		// The header row plus 17/03 only: 21/03 lost its break start, so it is left out.
		assertEquals(2, sheet.getRows());
	}

	@Test
	public void exportWritesTheMonthAsXlsAndOffersIt() throws Exception {
		setting("orealgiorno", "4");
		stamps("02/05/2024", "08:00", "12:30");
		loadServiceSettings();
		openTime(2024, 5, 10);
		view(R.id.btnExport).performClick();
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		File file = new File(viewer.getData().getPath());
		assertTrue(file.getParent().endsWith("/TimeAtWork"));
		// The toast ends with the exported file's name.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(file.getName()));
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		String[] header = {"Info", "ingresso", "pausa", "fine pausa", "uscita", "Totale", "Plus"};
		for (int c = 0; c < header.length; c++) assertEquals(header[c], sheet.getCell(c, 0).getContents());
		assertEquals("02/05/2024", sheet.getCell(0, 1).getContents());
		assertEquals("12:30", sheet.getCell(4, 1).getContents());
		// The Totale column holds formatted text, while Plus holds a number cell of 0.5, the
		// surplus over 4 hours.
		assertEquals(String.format("%.2f", 4.5), sheet.getCell(5, 1).getContents());
		assertEquals(0.5, ((jxl.NumberCell) sheet.getCell(6, 1)).getValue(), 1e-9);
		// A header row and one day; the sheet has no total row.
		assertEquals(2, sheet.getRows());
	}
}
