// Stand-in for Google Maps (com.google.android.gms.maps): no map is drawn. Its view is a plain
// area that turns a long press into a point around the camera's target.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
	private GoogleMap map;
	private float pressX, pressY;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(getActivity());
		final View area = new View(getActivity());
		area.setBackgroundColor(0xFFB9DDB0);
		area.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				pressX = event.getX();
				pressY = event.getY();
				return false;
			}
		});
		area.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				map.longPress(pressX - v.getWidth() / 2f, pressY - v.getHeight() / 2f);
				return true;
			}
		});
		return area;
	}

	public GoogleMap getMap() {
		return map;
	}
}
