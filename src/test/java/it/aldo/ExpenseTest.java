/*
 * Robolectric tests of the expense section. Each expense is stored under tipo memorizza-note-spesa
 * as seven "_;"-joined fields: motive, amount, persons, project, expense type, photo path and
 * quantity. The tests check the day's list and its blank row, adding rows from the menu, saving a
 * filled row and its computed total, and edits and deletes through recycled rows. They also check
 * taking and viewing a receipt photo, and the monthly .xls report, which is read back with jxl.
 */
package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import it.aldo.database.tbworktime;
import it.aldo.database.userPref;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

public class ExpenseTest extends AppTestBase {

	private Fragment__Expense_Manager expenses;

	private void open() {
		startMenu();
		pickDate(2024, 5, 10);
		expenses = (Fragment__Expense_Manager) openSection(3);
	}

	private ListView list() {
		return (ListView) expenses.getView().findViewById(R.id.lstNotePresenti);
	}

	private View row(int i) {
		return list().getAdapter().getView(i, null, list());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ArrayList<tbworktime> stored(String day) {
		ArrayList<tbworktime> l = new ArrayList<tbworktime>();
		// prendiDay returns every tipo stored for the day, so only the expense rows are kept.
		for (tbworktime t : userPref.prendiDay(app, day)) if (t.getTipo().equals("memorizza-note-spesa")) l.add(t);
		return l;
	}

	private void store(String day, String val) {
		store(day, "memorizza-note-spesa", val);
	}

	private void fill(View row) {
		type((EditText) row.findViewById(R.id.txtMotivoNota), "Lunch");
		type((EditText) row.findViewById(R.id.txtImportoNota), "12.5");
		type((EditText) row.findViewById(R.id.txtPersone), "2");
		type((EditText) row.findViewById(R.id.txtProgetto), "P1");
		type((EditText) row.findViewById(R.id.txtTipoSpesa), "Food");
		type((EditText) row.findViewById(R.id.txtQuantisu), "3");
	}

	@Test
	public void openListsTheDaysExpensesOrOneBlankRow() {
		store("10/05/2024", "Taxi_;30_;1_;P2_;Car_;BLANK_;1");
		// A value without seven fields still gets a row, shown with empty fields.
		store("10/05/2024", "no seven fields");
		open();
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("Taxi", text(row(0), R.id.txtMotivoNota));
		// The total is amount × quantity, here 30 × 1. It is formatted with String.format so the
		// decimal separator matches the default locale.
		assertEquals(String.format("%.2f", 30.0), text(row(0), R.id.lblTotaleInserito));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btnCamera).getVisibility());
		assertEquals("", text(row(1), R.id.txtMotivoNota));
		// A day with no expenses shows one blank row with delete hidden.
		expenses.aggiornaData("09/05/2024");
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(View.GONE, row(0).findViewById(R.id.btnCancellaNota).getVisibility());
	}

	@Test
	public void addFromTheMenuAppendsABlankRow() {
		store("10/05/2024", "Taxi_;30_;1_;P2_;Car_;BLANK_;1");
		open();
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_note));
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("", text(row(1), R.id.txtMotivoNota));
	}

	@Test
	public void addAndReportFromAnotherSectionActOnTheFirstPress() {
		startMenu();
		pickDate(2024, 5, 10);
		// Position 1 is the Time section. The first press on an expense menu item from there must
		// switch to the expenses and act at once.
		openSection(1);
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_note));
		expenses = (Fragment__Expense_Manager) content();
		assertEquals(2, list().getAdapter().getCount());
		openSection(1);
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_note_report));
		assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith(".xls"));
	}

	@Test
	public void filledRowShowsItsTotalAndIsSaved() {
		open();
		View row = row(0);
		fill(row);
		// 12.5 × 3 = 37.5. The persons field, 2, plays no part in the total.
		assertEquals(String.format("%.2f", 37.5), text(row, R.id.lblTotaleInserito));
		row.findViewById(R.id.btnSalva).performClick();
		assertEquals("Expense saved", ShadowToast.getTextOfLatestToast());
		assertEquals("Lunch_;12.5_;2_;P1_;Food_;BLANK_;3", stored("10/05/2024").get(0).getVal());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btnCamera).getVisibility());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btnCancellaNota).getVisibility());
		((EditText) row.findViewById(R.id.txtQuantisu)).setText("");
		// With the quantity emptied, the total falls to 0.00.
		assertEquals("0.00", text(row, R.id.lblTotaleInserito));
	}

	@Test
	public void aRecycledRowEditsAndDeletesTheExpenseItNowShows() {
		store("10/05/2024", "Taxi_;30_;1_;P2_;Car_;BLANK_;1");
		store("10/05/2024", "Bus_;2_;1_;P2_;Car_;BLANK_;1");
		open();
		View recycled = list().getAdapter().getView(1, row(0), list());
		// The recycled view shows Bus, whose quantity is already "1". Typing "0" appends to it,
		// giving "10", and that is saved on the Bus entry only.
		type((EditText) recycled.findViewById(R.id.txtQuantisu), "0");
		recycled.findViewById(R.id.btnSalva).performClick();
		assertEquals("Bus_;2_;1_;P2_;Car_;BLANK_;10", stored("10/05/2024").get(1).getVal());
		recycled.findViewById(R.id.btnCancellaNota).performClick();
		confirm();
		assertEquals(1, stored("10/05/2024").size());
		assertEquals("Taxi_;30_;1_;P2_;Car_;BLANK_;1", stored("10/05/2024").get(0).getVal());
	}

	@Test
	public void deleteAsksThenRemovesTheExpense() {
		store("10/05/2024", "Taxi_;30_;1_;P2_;Car_;BLANK_;1");
		open();
		row(0).findViewById(R.id.btnCancellaNota).performClick();
		confirm();
		assertEquals("Expense deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored("10/05/2024").size());
		assertEquals("", text(row(0), R.id.txtMotivoNota));
	}

	@Test
	public void cameraPhotoIsSavedOnTheRowAndThenOfferedForViewing() {
		store("10/05/2024", "Taxi_;30_;1_;P2_;Car_;BLANK_;1");
		open();
		row(0).findViewById(R.id.btnCamera).performClick();
		// A cancelled camera result leaves the stored value unchanged.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("Taxi_;30_;1_;P2_;Car_;BLANK_;1", stored("10/05/2024").get(0).getVal());
		row(0).findViewById(R.id.btnCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The support fragment machinery puts its own index in the upper bits, so only the low 16
		// bits carry the fragment's request code 1888.
		assertEquals(1888, camera.requestCode & 0xffff);
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(menu).receiveResult(camera.intent, Activity.RESULT_OK, data);
		idle();
		// The photo path is field 5 of the stored value.
		String photo = stored("10/05/2024").get(0).getVal().split("_;")[5];
		assertTrue(photo.contains("/TimeAtWork/Camera/"));
		assertTrue(new File(photo).exists());
		// Once a photo exists, the camera button asks first and then opens a viewer on that file.
		row(0).findViewById(R.id.btnCamera).performClick();
		confirm();
		Intent viewer = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(photo, viewer.getData().getPath());
	}

	@Test
	public void reportGroupsTheMonthByTypeAndDayWithTotals() throws Exception {
		store("10/05/2024", "Lunch_;12.5_;Ann_;P1_;Food_;BLANK_;2");
		store("10/05/2024", "Dinner_;10_;Bob_;P2_;Food_;BLANK_;1");
		store("11/05/2024", "Ride_;30_;BLANK_;P1_;Taxi_;BLANK_;1");
		store("12/05/2024", "no seven fields");
		// The April expense lies outside the month and is left out of the report, and the 12/05
		// value without seven fields adds no line.
		store("10/04/2024", "Old_;99_;BLANK_;P1_;Food_;BLANK_;1");
		open();
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_note_report));
		Intent viewer = shadowOf(app).getNextStartedActivity();
		File file = new File(viewer.getData().getPath());
		assertTrue(file.getName().startsWith("speseTAW") && file.getParent().endsWith("/TimeAtWork"));
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		// After five fixed columns comes one column per expense type found, then the total.
		String[] header = {"Progetto", "Giorno", "Motivo", "Note", "Qta", "Food", "Taxi", "Totale"};
		for (int c = 0; c < header.length; c++) assertEquals(header[c], sheet.getCell(c, 0).getContents());
		assertEquals("10/05/2024", sheet.getCell(1, 1).getContents());
		// Motives of the same day are joined with no separator.
		assertEquals("LunchDinner", sheet.getCell(2, 1).getContents());
		// Qta is 2 + 1 = 3. Food is 12.5 × 2 + 10 × 1 = 35.
		assertEquals(3, ((NumberCell) sheet.getCell(4, 1)).getValue(), 1e-9);
		assertEquals(35, ((NumberCell) sheet.getCell(5, 1)).getValue(), 1e-9);
		assertEquals(35, ((NumberCell) sheet.getCell(7, 1)).getValue(), 1e-9);
		assertEquals("11/05/2024", sheet.getCell(1, 2).getContents());
		assertEquals(30, ((NumberCell) sheet.getCell(6, 2)).getValue(), 1e-9);
		// The last row holds the grand total, 35 + 30 = 65. The sheet has a header, two day rows
		// and this row, which makes 4 rows.
		assertEquals(65, ((NumberCell) sheet.getCell(7, 3)).getValue(), 1e-9);
		assertEquals(4, sheet.getRows());
	}
}
