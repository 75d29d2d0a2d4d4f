package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Date;

import it.aldo.database.Convert;

public class MainScreenTest extends AppTestBase {

	private String row(int i) {
		ListView drawer = (ListView) menu.findViewById(R.id.listaMenu);
		return ((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.txtNameOfActivity)).getText().toString();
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
	}
}
