package it.aldo.coreUtils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import it.aldo.Fragment__TimeAtWork;
import it.aldo.R;
import it.aldo.Service__CoreRemoteTimeAtWork;
import it.aldo.database.Convert;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

import java.util.Date;

public class activityUtils {

	/**
	 * Apre da qualsiasi posizione il custom dialog per le impostazioni
	 * 
	 * @param context
	 * @param fm
	 */
	public static void apriCustomDialogImpostazioni(final Context context,
			final Context ApplicationContext, final FragmentManager fm) {

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.setting_configurazione);
		dialog.setTitle("Configurazione Sistema");

		final CheckBox chk01 = (CheckBox) dialog.findViewById(R.id.chk01Lunedi);
		final CheckBox chk02 = (CheckBox) dialog
				.findViewById(R.id.chk02Martedi);
		final CheckBox chk03 = (CheckBox) dialog
				.findViewById(R.id.chk03Mercoledi);
		final CheckBox chk04 = (CheckBox) dialog
				.findViewById(R.id.chk04Giovedi);
		final CheckBox chk05 = (CheckBox) dialog
				.findViewById(R.id.chk05Venerdi);
		final CheckBox chk06 = (CheckBox) dialog.findViewById(R.id.chk06Sabato);
		final CheckBox chk07 = (CheckBox) dialog
				.findViewById(R.id.chk07Domenica);

		final EditText txtoreAlGiorno = (EditText) dialog
				.findViewById(R.id.txtTerzoElemento);
		final EditText txtorePausaAlGiorno = (EditText) dialog
				.findViewById(R.id.txtScattiAnzianita);
		final EditText txtMetriTolleranza = (EditText) dialog
				.findViewById(R.id.txtMetriTolleranza);
		final EditText txtMinutiNotificaAudio = (EditText) dialog
				.findViewById(R.id.txtMinutiNotificaAudio);
		final EditText txtMinutiIncremento = (EditText) dialog
				.findViewById(R.id.txtMinutiIncremento);

		userPref userPref = new userPref();

		// Prendo i settaggi memorizzati nel db
		txtoreAlGiorno.setText(userPref.prendiSetting(context, "setting",
				"orealgiorno").getVal());
		txtorePausaAlGiorno.setText(userPref.prendiSetting(context, "setting",
				"orepausagiorno").getVal());
		txtMetriTolleranza.setText(userPref.prendiSetting(context, "setting",
				"metri_tolleranza").getVal());
		txtMinutiNotificaAudio.setText(userPref.prendiSetting(context,
				"setting", "minuti-notifica-audio").getVal());
		txtMinutiIncremento.setText(userPref.prendiSetting(context, "setting",
				"minuti-incremento").getVal());

		// A day box is checked only when the stored value is exactly "si". Any other value leaves
		// it unchecked. This expects prendiSetting and getVal not to return null.
		chk01.setChecked(userPref.prendiSetting(context, "setting", "Lunedì")
				.getVal().equals("si"));
		chk02.setChecked(userPref.prendiSetting(context, "setting", "Martedì")
				.getVal().equals("si"));
		chk03.setChecked(userPref.prendiSetting(context, "setting", "Mercoledì")
				.getVal().equals("si"));
		chk04.setChecked(userPref.prendiSetting(context, "setting", "Giovedì")
				.getVal().equals("si"));
		chk05.setChecked(userPref.prendiSetting(context, "setting", "Venerdì")
				.getVal().equals("si"));
		chk06.setChecked(userPref.prendiSetting(context, "setting", "Sabato")
				.getVal().equals("si"));
		chk07.setChecked(userPref.prendiSetting(context, "setting", "Domenica")
				.getVal().equals("si"));

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ricerco e salvo i settaggi nel db
				userPref userPref = new userPref();
				// One tbworktime is reused for every setting, so each block must set day, tipo and
				// val before salvaDay, or a value from the previous block would be saved.
				tbworktime tb = new tbworktime();

				tb.setDay("setting");
				tb.setTipo("orealgiorno");
				// Salvo il nuovo settaggio nel db
				boolean res1 = utils
						.isBigNumber(txtoreAlGiorno.getText().toString());
				// Text that fails isBigNumber is saved as an empty string rather than rejected,
				// and the dialog still closes.
				if (res1)
					tb.setVal(txtoreAlGiorno.getText().toString());
				else
					tb.setVal("");// campo vuoto
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("orepausagiorno");
				// Salvo il nuovo settaggio nel db
				boolean res = utils.isNumber(txtorePausaAlGiorno.getText()
						.toString());
				if (res)
					tb.setVal(txtorePausaAlGiorno.getText().toString());
				else
					tb.setVal(""); // campo vuoto
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("minuti-incremento");
				// Salvo il nuovo settaggio nel db
				boolean res2 = utils.isBigNumber(txtMinutiIncremento.getText()
						.toString());
				if (res2)
					tb.setVal(txtMinutiIncremento.getText().toString());
				else
					tb.setVal(""); // campo vuoto
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("minuti-notifica-audio");
				// Salvo il nuovo settaggio nel db
				boolean res3 = utils
						.isBigNumber(txtMinutiNotificaAudio.getText().toString());
				if (res3)
					tb.setVal(txtMinutiNotificaAudio.getText().toString());
				else
					tb.setVal(""); // campo vuoto
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("metri_tolleranza");
				// Salvo il nuovo settaggio nel db
				boolean res4 = utils
						.isBigNumber(txtMetriTolleranza.getText().toString());
				// Unlike the other numeric fields, an invalid tolerance falls back to "1", so this
				// setting is never saved empty.
				if (res4)
					tb.setVal(txtMetriTolleranza.getText().toString());
				else
					tb.setVal("1");// metri di default
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("Lunedì");
				// "si" and "no" must stay in step with the "si" test used when the dialog is
				// filled.
				tb.setVal(chk01.isChecked() == true ? "si" : "no");
				// Salvo il nuovo settaggio nel db
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("Martedì");
				tb.setVal(chk02.isChecked() == true ? "si" : "no");
				// Salvo il nuovo settaggio nel db
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("Mercoledì");
				tb.setVal(chk03.isChecked() == true ? "si" : "no");
				// Salvo il nuovo settaggio nel db
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("Giovedì");
				tb.setVal(chk04.isChecked() == true ? "si" : "no");
				// Salvo il nuovo settaggio nel db
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("Venerdì");
				tb.setVal(chk05.isChecked() == true ? "si" : "no");
				// Salvo il nuovo settaggio nel db
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("Sabato");
				tb.setVal(chk06.isChecked() == true ? "si" : "no");
				// Salvo il nuovo settaggio nel db
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				tb.setDay("setting");
				tb.setTipo("Domenica");
				tb.setVal(chk07.isChecked() == true ? "si" : "no");
				// Salvo il nuovo settaggio nel db
				userPref.salvaDay(context, tb.getDay(), tb.getVal(),
						tb.getTipo());

				
				// Every setting is already written before the dialog closes, so a failure in the
				// refresh below cannot lose the save.
				dialog.dismiss();

				// Errors while refreshing the fragment are swallowed so that the in-memory reload
				// below still runs.
				try {

					if(fm != null){
						 Fragment fragmento = fm.findFragmentById(R.id.content_frame);
						// in possesso del frammento applico le modifiche
						if (fragmento != null) {
						    // verifica quale frammento è attivo
						    if( fragmento instanceof Fragment__TimeAtWork){
						        Fragment__TimeAtWork frammento =  (Fragment__TimeAtWork) fragmento;
						        // applica le modifiche agli elementi del frammento
						        frammento.visualizzaCampiPausa();
						    }
						}
					}
				
				} catch (Exception e) {
				}

				// Update dei settings in memoria 
				Date dd = new Date();
				// Today as dd/MM/yyyy, the same day string the service loads its settings for.
				String dataDiControllo = utils.completaGiorni(Convert.dataIT2(dd));

				// Replaces the service's static setting with a fresh read, taken after all the
				// writes above.
				Service__CoreRemoteTimeAtWork.setting = userPref.prendiSettings(context,
						"setting", dataDiControllo);

			}
		});

		dialog.show();

	}
}
