/*
 * Binds deadline entries of the agenda to recycled list rows, following the same scheme as the
 * other agenda adapters. Each tbworktime value is split at "_;" into seven fields, and the first
 * five go through utils.scrivi into the row's text views. The view's tag holds the holder, and its
 * bean is refreshed on each binding. The select button stores the entry in utils.currentUdienza
 * and then calls utils.manageScadenze with the date string. The delete button passes the entry to
 * the fragment's cancella. Both buttons appear only when the entry's id is positive.
 */
package it.aldo;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import it.aldo.coreUtils.utils;
import it.aldo.database.tbworktime;
import it.aldo.holder.Holder_agenda_Scadenze;

import java.util.ArrayList;

public class Adapter__AgendaAct___SCADENZE extends ArrayAdapter<tbworktime> {

	private boolean stobindando;

	private Camera camera;
	int cameraId = 0;
	private String parte;
	String pers = "";
 
	Intent intent = new Intent();
	private Context _context;
	/**
	 * Fixed for the adapter's lifetime and passed to utils.manageScadenze whenever a row is
	 * selected.
	 */
	private String _dataStringa;

	/**
	 * Receives the entry of a row whose delete button is pressed.
	 */
	private Fragment__AgendaAct _fragment;

	
	public Adapter__AgendaAct___SCADENZE(Context context,
			ArrayList<tbworktime> work, String dataStringa, Fragment__AgendaAct fragment) {

		super(context, R.layout.cursor_agenda_act_scadenze_row, work);

		_dataStringa = dataStringa;

		_context = context;

		_fragment = fragment;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
 
		final tbworktime u = getItem(position);

		// Only used when convertView is null; otherwise the holder already tagged on the recycled
		// view is the one read below.
		final Holder_agenda_Scadenze hh = new Holder_agenda_Scadenze();

		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.cursor_agenda_act_scadenze_row, null);
 
			hh.txt01AgendaAct_SCADENZE_Ora = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_SCADENZE_Ora);
			hh.txt02AgendaAct_SCADENZE_tipo_scadenza = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_SCADENZE_tipo_scadenza);
			hh.txt03AgendaAct_SCADENZE_eventuale_costo = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_SCADENZE_eventuale_costo);
			hh.txt04AgendaAct_SCADENZE_altro1 = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_SCADENZE_altro1);
			hh.txt05AgendaAct_SCADENZE_altro2 = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_SCADENZE_altro2);

			hh.btnSel = (ImageButton) convertView
					.findViewById(R.id.btnAgenda_udienza_Sel);

			hh.btnDel = (ImageButton) convertView
					.findViewById(R.id.btnAgenda_udienza_Del);
 
			hh.btnSel.setBackgroundResource(R.drawable.sel);

			hh.btnDel.setBackgroundResource(R.drawable.cancel);
			
			hh.btnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					_fragment.cancella(hh.bean);
				}
			});

			hh.btnSel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// utils.currentUdienza is set before manageScadenze is called, so it holds
					// this row's entry during that call.
					utils.currentUdienza = hh.bean;

					utils.manageScadenze(_dataStringa);
				}
			});

			convertView.setTag(hh);

		}
		

		// Even positions get the row background, odd ones none, also in a recycled view.
		if(position%2 == 0) convertView.setBackgroundResource(R.layout.artists_list_backgroundcolor);
		else convertView.setBackgroundResource(0);

		// The listeners above act on the entry of the latest binding, not of the first one.
		((Holder_agenda_Scadenze) convertView.getTag()).bean = u;
		
		// The pattern "_;" has no regex metacharacters. Trailing empty fields are removed by
		// split, so a value ending in empty fields counts fewer than seven parts.
		String campi[] = u.getVal().split("_;");

		// With a wrong count, all five shown fields become empty strings; for example, a two-part
		// value blanks the time as well.
		if (campi.length != 7)
			campi = new String[] { "", "", "", "", "", "","" };

		((Holder_agenda_Scadenze) convertView.getTag()).btnSel
				.setVisibility(u.getId() > 0 ? View.VISIBLE : View.GONE);

		((Holder_agenda_Scadenze) convertView.getTag()).btnDel
				.setVisibility(u.getId() > 0 ? View.VISIBLE : View.GONE);
 
		( (Holder_agenda_Scadenze) convertView.getTag()).txt01AgendaAct_SCADENZE_Ora
				.setText(utils.scrivi(campi[0]));
		( (Holder_agenda_Scadenze) convertView.getTag()).txt02AgendaAct_SCADENZE_tipo_scadenza
		.setText(utils.scrivi(campi[1]));
		( (Holder_agenda_Scadenze) convertView.getTag()).txt03AgendaAct_SCADENZE_eventuale_costo
		.setText(utils.scrivi(campi[2]));
		( (Holder_agenda_Scadenze) convertView.getTag()).txt04AgendaAct_SCADENZE_altro1
		.setText(utils.scrivi(campi[3]));
		( (Holder_agenda_Scadenze) convertView.getTag()).txt05AgendaAct_SCADENZE_altro2
		.setText(utils.scrivi(campi[4]));

		

		stobindando = false;

		return convertView;

	}



	private String prendi(String parte, tbworktime u) {

		String campi[] = u.getVal().split("_;");

		if (campi.length != 7)
			campi = new String[] { "", "", "", "", "", "","" };

		return campi[Integer.parseInt(parte)].equals("") ? "BLANK"
				: campi[Integer.parseInt(parte)];

	}

}
