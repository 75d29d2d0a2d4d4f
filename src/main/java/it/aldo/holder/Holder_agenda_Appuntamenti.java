package it.aldo.holder;

import android.widget.ImageButton;
import android.widget.TextView;

import it.aldo.database.tbworktime;

/**
 * Holds a row's views; every field stays null until the caller assigns it.
 */
public class Holder_agenda_Appuntamenti {
	// VIEW elements
	   public TextView txt01AgendaAct_APPUNTAMENTI_Ora;
	   public TextView txt02AgendaAct_APPUNTAMENTI_con_chi;
	   public TextView txt03AgendaAct_APPUNTAMENTI_nota;

	   public TextView txt04AgendaAct_APPUNTAMENTI_documentazione_necessaria;
	   public TextView txt05AgendaAct_APPUNTAMENTI_altri_partecipanti;
	   
	   public ImageButton btnSel;
	   public ImageButton btnDel;   
	// end VIEW elements
	   // the entry the row shows now, set on every binding
	   public tbworktime bean;
}
