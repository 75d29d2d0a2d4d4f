/*
 * Binds appointment entries of the agenda to list rows: each tbworktime value holds seven fields
 * joined by "_;", and the first five fill the row's text views through utils.scrivi. A row view is
 * inflated once and then recycled; its holder is kept as the view's tag, and the two button
 * listeners read the entry that the latest binding stored in that holder. The select button sets
 * utils.currentUdienza and then calls utils.manageAppuntamenti with the adapter's date string. The
 * delete button hands the entry to the fragment's cancella. Both buttons are shown only for
 * entries whose id is above zero.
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
import it.aldo.holder.Holder_agenda_Appuntamenti;

import java.util.ArrayList;

public class Adapter__AgendaAct___APPUNTAMENTI extends ArrayAdapter<tbworktime> {

	private boolean stobindando;

	private Camera camera;
	int cameraId = 0;
	private String parte;
	String pers = "";
 
	Intent intent = new Intent();
	private Context _context;
	/**
	 * Date string given at construction and passed unchanged to utils.manageAppuntamenti on every
	 * select; nothing shown here changes it afterwards.
	 */
	private String _dataStringa;

	/**
	 * Fragment that receives each delete request through cancella.
	 */
	private Fragment__AgendaAct _fragment;

	
	public Adapter__AgendaAct___APPUNTAMENTI(Context context,
			ArrayList<tbworktime> work, String dataStringa, Fragment__AgendaAct fragment) {

		super(context, R.layout.cursor_agenda_act_appuntamenti_row, work);

		_dataStringa = dataStringa;

		_context = context;

		_fragment = fragment;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
 
		final tbworktime u = getItem(position);

		// A holder is made on every call, but only the one made together with a new view is stored
		// as its tag; a recycled view keeps the holder it got when it was inflated.
		final Holder_agenda_Appuntamenti hh = new Holder_agenda_Appuntamenti();

		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.cursor_agenda_act_appuntamenti_row, null);
 
			hh.txt01AgendaAct_APPUNTAMENTI_Ora = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_APPUNTAMENTI_Ora);
			hh.txt02AgendaAct_APPUNTAMENTI_con_chi = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_APPUNTAMENTI_con_chi);
			hh.txt03AgendaAct_APPUNTAMENTI_nota = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_APPUNTAMENTI_nota);
			hh.txt04AgendaAct_APPUNTAMENTI_documentazione_necessaria = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_APPUNTAMENTI_documentazione_necessaria);
			hh.txt05AgendaAct_APPUNTAMENTI_altri_partecipanti = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_APPUNTAMENTI_altri_partecipanti);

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

					// utils.currentUdienza already holds this row's entry by the time
					// manageAppuntamenti runs.
					utils.currentUdienza = hh.bean;

					utils.manageAppuntamenti(_dataStringa);
				}
			});

			convertView.setTag(hh);

		}
		

		// Even positions get the row background, odd ones none, also in a recycled view.
		if(position%2 == 0) convertView.setBackgroundResource(R.layout.artists_list_backgroundcolor);
		else convertView.setBackgroundResource(0);

		// The listeners above act on the entry of the latest binding, not of the first one.
		((Holder_agenda_Appuntamenti) convertView.getTag()).bean = u;
		
		// String.split drops trailing empty strings, so "09:00_;Rossi_;n_;d_;p_;x_;y" gives seven
		// parts but "09:00_;Rossi_;_;_;_;_;" gives only two.
		String campi[] = u.getVal().split("_;");

		// Any count other than seven blanks every field rather than showing a partial row; fields
		// 5 and 6 are never displayed but must still be present for the count to be seven.
		if (campi.length != 7)
			campi = new String[] { "", "", "", "", "", "","" };

		((Holder_agenda_Appuntamenti) convertView.getTag()).btnSel
				.setVisibility(u.getId() > 0 ? View.VISIBLE : View.GONE);

		((Holder_agenda_Appuntamenti) convertView.getTag()).btnDel
				.setVisibility(u.getId() > 0 ? View.VISIBLE : View.GONE);
 
		( (Holder_agenda_Appuntamenti) convertView.getTag()).txt01AgendaAct_APPUNTAMENTI_Ora
				.setText(utils.scrivi(campi[0]));
		( (Holder_agenda_Appuntamenti) convertView.getTag()).txt02AgendaAct_APPUNTAMENTI_con_chi
		.setText(utils.scrivi(campi[1]));
		( (Holder_agenda_Appuntamenti) convertView.getTag()).txt03AgendaAct_APPUNTAMENTI_nota
		.setText(utils.scrivi(campi[2]));
		( (Holder_agenda_Appuntamenti) convertView.getTag()).txt04AgendaAct_APPUNTAMENTI_documentazione_necessaria
		.setText(utils.scrivi(campi[3]));
		( (Holder_agenda_Appuntamenti) convertView.getTag()).txt05AgendaAct_APPUNTAMENTI_altri_partecipanti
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
