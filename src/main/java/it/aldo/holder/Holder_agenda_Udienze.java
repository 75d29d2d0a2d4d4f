package it.aldo.holder;

import android.widget.ImageButton;
import android.widget.TextView;

import it.aldo.database.tbworktime;

/**
 * Seven text views, two more than the other agenda holders; fields stay null until assigned.
 */
public class Holder_agenda_Udienze {
	// VIEW elements
		   public TextView txt01AgendaAct_UDIENZE_Ora;
		   public TextView txt02AgendaAct_UDIENZE_autorita_giudiziaria;
		   public TextView txt03AgendaAct_UDIENZE_giudice;
		   
		   public TextView txt04AgendaAct_UDIENZE_numero_di_ruolo;
		   public TextView txt05AgendaAct_UDIENZE_provenienza;
		   public TextView txt06AgendaAct_UDIENZE_parte;
		   public TextView txt07AgendaAct_UDIENZE_provvedimento;
		   
		   public ImageButton btnSel;
		   public ImageButton btnDel;   
		// end VIEW elements
	   // the entry the row shows now, set on every binding
	   public tbworktime bean;
}
