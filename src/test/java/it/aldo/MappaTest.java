/*
 * Robolectric tests of the map section. Each test seeds the stored work position and a GPS fix,
 * opens section 4 from the menu, and then checks three things: the single marker, the camera, and
 * what the options menu saves under "setting"/"work_position". Tests that need a device position
 * call fix before open, so the fix is already in place when the map screen is built. Reads go
 * through the Google Maps objects, except that stored() reads the saved string back through
 * userPref.
 */
package it.aldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.aldo.coreUtils.utils;
import it.aldo.database.userPref;

public class MappaTest extends AppTestBase {

	private Fragment__Mappa mappa;
	private GoogleMap map;

	/**
	 * Grants both location permissions, enables the GPS provider and sets its last known location,
	 * stamped with the current time. The map screen can then read this position when it opens.
	 */
	private void fix(double lat, double lng) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private void open() {
		startMenu();
		openSection(4);
		// Builds the activity from the intent the menu started when section 4 was opened, so the
		// screen receives whatever that intent carries.
		mappa = Robolectric.buildActivity(Fragment__Mappa.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		idle();
		map = ((MapFragment) mappa.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private LatLng marker() {
		// Fails unless exactly one marker exists, so a second marker left over from a redraw makes
		// every caller fail too.
		assertEquals(1, map.getMarkers().size());
		return map.getMarkers().get(0).getPosition();
	}

	private void select(int id) {
		mappa.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	/**
	 * dx and dy are pixel offsets from the centre of the map view. The UP event is stamped 1000 ms
	 * after the DOWN, and the looper is idled between the two, so the gesture is delivered as a
	 * press held for one second.
	 */
	private void longPress(float dx, float dy) {
		View area = mappa.getFragmentManager().findFragmentById(R.id.map).getView();
		long t = SystemClock.uptimeMillis();
		float x = area.getWidth() / 2f + dx, y = area.getHeight() / 2f + dy;
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
	}

	private String stored() {
		return userPref.prendiSetting(app, "setting", "work_position").getVal();
	}

	@Test
	public void openShowsTheStoredPoint() {
		setting("work_position", "45.5,9.25");
		open();
		assertEquals(45.5, marker().latitude, 0);
		assertEquals(9.25, marker().longitude, 0);
	}

	@Test
	public void openMovesTheCameraToTheDeviceAndTheMarkerFollows() {
		setting("work_position", "45.5,9.25");
		fix(41.9, 12.5);
		open();
		// Opening with a fix centres the camera on the device at zoom 9, ignoring the stored
		// point, and the marker moves there too.
		assertEquals(9, map.getCameraPosition().zoom, 0);
		assertEquals(41.9, map.getCameraPosition().target.latitude, 0);
		assertEquals(12.5, marker().longitude, 0);
	}

	@Test
	public void longPressPlacesThePointAroundTheCamera() {
		fix(41.9, 12.5);
		open();
		longPress(256, -256);
		// At zoom 9 the world spans 256 * 2^9 = 131072 pixels for 360 degrees, so 256 pixels are
		// 0.703125 degrees. A press 256 px up and right of centre should therefore land at
		// 42.603125, 13.203125.
		double degrees = 360 / (256 * Math.pow(2, 9));
		assertEquals(41.9 + 256 * degrees, marker().latitude, 1e-9);
		assertEquals(12.5 + 256 * degrees, marker().longitude, 1e-9);
		// The toast shows the new coordinates joined by a comma, formatted exactly as Java
		// concatenates doubles.
		assertEquals("Manual Position " + marker().latitude + "," + marker().longitude, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressBeforeAnyFixStillPlacesThePoint() {
		open();
		longPress(256, 0);
		// With no fix, a press 256 pixels right of centre must reach longitude 90. That is 256
		// pixels at 360/1024 degrees per pixel from longitude 0.
		assertEquals(90, marker().longitude, 1e-9);
	}

	@Test
	public void pickSavesThePointFirstWithoutAskingThenAfterAsking() {
		fix(41.9, 12.5);
		open();
		// With nothing stored, the first pick saves the marker at the fix straight away, with no
		// dialog.
		select(R.id.pick_icon);
		assertEquals("41.9,12.5", stored());
		longPress(0, 256);
		LatLng moved = marker();
		// Once a point is stored, picking again asks first. Only after confirm is the moved marker
		// saved, as "lat,lng" built from the raw doubles.
		select(R.id.pick_icon);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		confirm();
		assertEquals(moved.latitude + "," + moved.longitude, stored());
		assertEquals(moved.latitude, marker().latitude, 0);
	}

	@Test
	public void redrawShowsTheStoredPointAgain() {
		setting("work_position", "45.5,9.25");
		fix(41.9, 12.5);
		open();
		// This menu item redraws the stored point, replacing the marker placed at the device fix.
		select(R.id.android);
		assertEquals(45.5, marker().latitude, 0);
		assertEquals(9.25, marker().longitude, 0);
	}

	@Test
	public void mapTypeCyclesHybridNormalSatelliteTerrain() {
		open();
		// Five selections starting from the opening type run through four types and come back to
		// hybrid. The opening type itself is not asserted.
		int[] cycle = {GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE,
			GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID};
		for (int type : cycle) {
			select(R.id.person_icon);
			assertEquals(type, map.getMapType());
		}
	}

	@Test
	public void settingsMenuOpensTheHoursDialog() {
		open();
		select(R.id.menu_configurazione_ore);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		// Pressing OK with the tolerance field untouched stores a tolerance of "1".
		assertEquals("1", userPref.prendiSetting(app, "setting", "metri_tolleranza").getVal());
	}

	@Test
	public void theStoredPointIsReadBackByTheServiceDistance() {
		fix(41.9, 12.5);
		open();
		select(R.id.pick_icon);
		// The saved "lat,lng" string is parsed by the service's distance helper. The same point
		// gives 0, and 0.001 degrees of latitude gives about 111.2, which is metres. An empty
		// string gives the sentinel -10000.
		assertEquals(0, utils.distFrom(stored(), 41.9, 12.5), 1e-6);
		assertEquals(111.2, utils.distFrom(stored(), 41.901, 12.5), 0.1);
		assertEquals(-10000, utils.distFrom("", 41.9, 12.5), 0);
	}
}
