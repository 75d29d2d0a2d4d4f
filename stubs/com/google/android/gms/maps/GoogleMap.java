// Stand-in for Google Maps (com.google.android.gms.maps): keeps the state of a map (camera,
// markers, map type, listeners, my-location fix) without drawing it.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private final Context context;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private Location myLocation;
	private OnCameraChangeListener cameraListener;
	private OnMapLongClickListener longClickListener;

	GoogleMap(Context context) {
		this.context = context;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		if (cameraListener != null) cameraListener.onCameraChange(camera);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	/**
	 * A press dx, dy pixels from the centre of the map's view: at zoom z a pixel spans
	 * 360 / (256 * 2^z) degrees, north up.
	 */
	void longPress(float dx, float dy) {
		double degrees = 360 / (256 * Math.pow(2, camera.zoom));
		LatLng point = new LatLng(camera.target.latitude - dy * degrees, camera.target.longitude + dx * degrees);
		if (longClickListener != null) longClickListener.onMapLongClick(point);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/**
	 * The device's last known fix, read once the my-location layer is on; null without one.
	 */
	public Location getMyLocation() {
		if (myLocationEnabled && myLocation == null) {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				myLocation = lm.getLastKnownLocation(provider);
				if (myLocation != null) break;
			}
		}
		return myLocation;
	}

	public void clear() {
		markers.clear();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}
}
