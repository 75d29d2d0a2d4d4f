/*
 * Runs testHeversine.main with standard output captured, then checks that the trimmed printout
 * parses as one number equal to 11.53 within 0.01.
 */
package it.aldo.test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class testHeversineTest {

	@Test
	public void mainPrintsTheDistanceOfItsTwoPointsInMetres() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			testHeversine.main(new String[0]);
		} finally {
			// Restoring in finally means later output still reaches the real stream even if main
			// throws.
			System.setOut(out);
		}
		assertEquals(11.53, Double.parseDouble(printed.toString().trim()), 0.01);
	}
}
