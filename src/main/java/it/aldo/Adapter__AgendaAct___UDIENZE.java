/*
 * Binds hearing entries of the agenda to recycled list rows, and unlike the other two agenda
 * adapters it shows all seven fields of each value. The value is split at "_;", and each field
 * passes through utils.scrivi into its own text view. The holder built with a new view stays as
 * its tag, and each binding puts the current entry in it, which the button listeners read when
 * clicked. Select stores the entry in utils.currentUdienza and calls utils.manageUdienza with the
 * date string. Delete calls the fragment's cancella. The buttons are hidden for entries with an id
 * of zero or less.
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
import it.aldo.holder.Holder_agenda_Udienze;

import java.util.ArrayList;

public class Adapter__AgendaAct___UDIENZE extends ArrayAdapter<tbworktime> {

	private boolean stobindando;

	private Camera camera;
	int cameraId = 0;
	private String parte;
	String pers = "";
 
	Intent intent = new Intent();
	private Context _context;
	/**
	 * Date string handed unchanged to utils.manageUdienza on each select.
	 */
	private String _dataStringa;

	/**
	 * Target of delete requests from every row.
	 */
	private Fragment__AgendaAct _fragment;

	
	public Adapter__AgendaAct___UDIENZE(Context context,
			ArrayList<tbworktime> work, String dataStringa, Fragment__AgendaAct fragment) {

		super(context, R.layout.cursor_agenda_act_udienze_row, work);

		_dataStringa = dataStringa;

		_context = context;

		_fragment = fragment;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
 
		final tbworktime u = getItem(position);

		// Stored as the tag only together with a freshly inflated view; recycled views keep their
		// first holder.
		final Holder_agenda_Udienze hh = new Holder_agenda_Udienze();

		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.cursor_agenda_act_udienze_row, null);
 
			hh.txt01AgendaAct_UDIENZE_Ora = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_UDIENZE_Ora);
			hh.txt02AgendaAct_UDIENZE_autorita_giudiziaria = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_UDIENZE_autorita_giudiziaria);
			hh.txt03AgendaAct_UDIENZE_giudice = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_UDIENZE_giudice);
			hh.txt04AgendaAct_UDIENZE_numero_di_ruolo = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_UDIENZE_numero_di_ruolo);
			hh.txt05AgendaAct_UDIENZE_provenienza = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_UDIENZE_provenienza);
			hh.txt06AgendaAct_UDIENZE_parte = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_UDIENZE_parte);
			hh.txt07AgendaAct_UDIENZE_provvedimento = (TextView) convertView
					.findViewById(R.id.txtAgendaAct_UDIENZE_provvedimento);

			hh.btnSel = (ImageButton) convertView
					.findViewById(R.id.btnAgenda_udienza_Sel);

			hh.btnDel = (ImageButton) convertView
					.findViewById(R.id.btnAgenda_udienza_Del);
 
			hh.btnSel.setBackgroundResource(R.drawable.sel);

			hh.btnDel.setBackgroundResource(R.drawable.cancel);
			
			// The listeners are attached once per inflated view, not once per binding; each click
			// therefore costs no lookup and uses whatever entry the holder has at that moment.
			hh.btnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					_fragment.cancella(hh.bean);
				}
			});

			hh.btnSel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The shared utils.currentUdienza is assigned before manageUdienza runs, so
					// that call sees this row's entry there.
					utils.currentUdienza = hh.bean;

					utils.manageUdienza(_dataStringa);
				}
			});

			convertView.setTag(hh);

		}
		

		// Even positions get the row background, odd ones none, also in a recycled view.
		if(position%2 == 0) convertView.setBackgroundResource(R.layout.artists_list_backgroundcolor);
		else convertView.setBackgroundResource(0);

		// The listeners above act on the entry of the latest binding, not of the first one.
		((Holder_agenda_Udienze) convertView.getTag()).bean = u;
		
		// Seven "_;"-separated parts are needed. Because split discards trailing empty strings, a
		// value whose last field is empty yields fewer parts, for example "10:00_;T_;G_;N_;P_;Q_;"
		// gives six.
		String campi[] = u.getVal().split("_;");

		// On a wrong count all seven text views are filled from empty strings, so no field of a
		// malformed value is shown.
		if (campi.length != 7)
			campi = new String[] { "", "", "", "", "", "","" };

		((Holder_agenda_Udienze) convertView.getTag()).btnSel
				.setVisibility(u.getId() > 0 ? View.VISIBLE : View.GONE);

		((Holder_agenda_Udienze) convertView.getTag()).btnDel
				.setVisibility(u.getId() > 0 ? View.VISIBLE : View.GONE);
 
		( (Holder_agenda_Udienze) convertView.getTag()).txt01AgendaAct_UDIENZE_Ora
				.setText(utils.scrivi(campi[0]));
		( (Holder_agenda_Udienze) convertView.getTag()).txt02AgendaAct_UDIENZE_autorita_giudiziaria
		.setText(utils.scrivi(campi[1]));
		( (Holder_agenda_Udienze) convertView.getTag()).txt03AgendaAct_UDIENZE_giudice
		.setText(utils.scrivi(campi[2]));
		( (Holder_agenda_Udienze) convertView.getTag()).txt04AgendaAct_UDIENZE_numero_di_ruolo
		.setText(utils.scrivi(campi[3]));
		( (Holder_agenda_Udienze) convertView.getTag()).txt05AgendaAct_UDIENZE_provenienza
		.setText(utils.scrivi(campi[4]));
		( (Holder_agenda_Udienze) convertView.getTag()).txt06AgendaAct_UDIENZE_parte
		.setText(utils.scrivi(campi[5]));
		( (Holder_agenda_Udienze) convertView.getTag()).txt07AgendaAct_UDIENZE_provvedimento
		.setText(utils.scrivi(campi[6]));

		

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
