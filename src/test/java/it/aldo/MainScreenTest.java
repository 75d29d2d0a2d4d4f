/*
 * Robolectric tests of the main activity. At start it shows the intro, and its drawer lists the
 * current day followed by the sections. The tests check that recycled drawer rows show and open
 * their own section. They also check that the date picker and horizontal swipes change the day
 * shown in the drawer row, the action bar title and the open section.
 */
package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Date;

import it.aldo.database.Convert;
import it.aldo.database.userPref;

public class MainScreenTest extends AppTestBase {

	private String row(int i) {
		ListView drawer = (ListView) menu.findViewById(R.id.listaMenu);
		return ((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.txtNameOfActivity)).getText().toString();
	}

	private void swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// A down and an up event 100 ms apart at the same height. Only the horizontal distance
		// between them decides the swipe.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 400, 0));
		idle();
	}

	private void assertDay(String day) {
		assertEquals(day, row(0));
		// The title is the day written in the named form of Convert.dataIT2_NAME.
		assertEquals(Convert.dataIT2_NAME(Convert.toDate(day)), menu.getSupportActionBar().getTitle());
	}

	@Test
	public void startShowsIntroAndDrawerWithTheDayAndSections() {
		startMenu();
		assertTrue(content() instanceof Fragment__Intro);
		assertEquals(Convert.dataIT2(new Date()), row(0));
		assertEquals("Time", row(1));
		assertEquals("Notification", row(2));
		assertEquals("Expense", row(3));
		assertEquals("Work Position", row(4));
		assertEquals("Agenda", row(5));
		assertTrue(openSection(1) instanceof Fragment__TimeAtWork);
		assertTrue(openSection(2) instanceof Fragment__Recorder_Audio);
		assertTrue(openSection(3) instanceof Fragment__Expense_Manager);
		assertTrue(openSection(5) instanceof Fragment__AgendaAct);
	}

	@Test
	public void aRecycledDrawerRowShowsAndOpensItsOwnSection() {
		startMenu();
		ListView drawer = (ListView) menu.findViewById(R.id.listaMenu);
		// Row 0's view is reused as the convertView for position 2.
		View recycled = drawer.getAdapter().getView(2, drawer.getAdapter().getView(0, null, drawer), drawer);
		assertEquals("Notification", ((TextView) recycled.findViewById(R.id.txtNameOfActivity)).getText().toString());
		recycled.findViewById(R.id.btnSelectActivity).performClick();
		idle();
		assertTrue(content() instanceof Fragment__Recorder_Audio);
	}

	@Test
	public void datePickerChangesTheDayOfDrawerTitleAndSection() {
		startMenu();
		Fragment__TimeAtWork time = (Fragment__TimeAtWork) openSection(1);
		pickDate(2024, 3, 1);
		assertDay("01/03/2024");
		assertEquals("01/03/2024", time.datastringa);
	}

	@Test
	public void swipeRightGoesToThePreviousDayAndTheSectionFollows() {
		// An entry on the leap day, which the Time section must show once the swipe reaches
		// 29/02/2024.
		userPref.salvaDay(app, "29/02/2024", "08:30", "ingresso");
		startMenu();
		pickDate(2024, 3, 1);
		Fragment__TimeAtWork time = (Fragment__TimeAtWork) openSection(1);
		// A move from 100 to 300 goes left to right, which steps back one day, from 01/03/2024 to
		// 29/02/2024.
		swipe(100, 300);
		assertDay("29/02/2024");
		assertEquals("29/02/2024", time.datastringa);
		assertEquals("08:30", ((EditText) time.getView().findViewById(R.id.txtIngressoTime)).getText().toString());
	}

	@Test
	public void swipeLeftGoesToTheNextDayAndAShortMoveDoesNothing() {
		startMenu();
		pickDate(2024, 12, 31);
		// A move from 300 to 100 goes right to left, which steps forward one day, across the year
		// end to 01/01/2025.
		swipe(300, 100);
		assertDay("01/01/2025");
		// An 80 px move is judged too short, so the day stays the same.
		swipe(300, 220);
		assertDay("01/01/2025");
	}
}
