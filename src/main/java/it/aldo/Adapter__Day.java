/*
 * Shows a summary of days: each row writes a tbworktime's day, value and count into three text
 * views, inflating the row layout only when no view is given for recycling.
 */
package it.aldo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.aldo.database.tbworktime;

import java.util.ArrayList;

public class Adapter__Day extends ArrayAdapter<tbworktime> {

	public Adapter__Day(Context context, ArrayList<tbworktime> work) {

		super(context, R.layout.cursor_riepilogo_giornate_row, work);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final tbworktime user = getItem(position);

		// A recycled row is reused as it is, and all three of its texts are overwritten below, so
		// no earlier content remains.
		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cursor_riepilogo_giornate_row, null);

		}
		
		TextView txtWDay = (TextView) convertView.findViewById(R.id.txtWDay);

		TextView txtWPlus = (TextView) convertView.findViewById(R.id.txtWPlus);

		TextView txtWOre = (TextView) convertView.findViewById(R.id.txtWOre);

		txtWDay.setText(user.getDay());

		txtWOre.setText(user.getVal());

		txtWPlus.setText(user.getCount());

		return convertView;

	}

}
