package it.aldo.holder;

import android.widget.ImageButton;
import android.widget.TextView;

import it.aldo.database.tbworktime;

/**
 * Same shape as the other agenda holders: five text views plus select and delete buttons.
 */
public class Holder_agenda_Scadenze {
	// VIEW elements
	   public TextView txt01AgendaAct_SCADENZE_Ora;
	   public TextView txt02AgendaAct_SCADENZE_tipo_scadenza;
	   public TextView txt03AgendaAct_SCADENZE_eventuale_costo;
	   
	   public TextView txt04AgendaAct_SCADENZE_altro1;
	   public TextView txt05AgendaAct_SCADENZE_altro2;
	   
	   public ImageButton btnSel;
	   public ImageButton btnDel;   
	// end VIEW elements
	   // the entry the row shows now, set on every binding
	   public tbworktime bean;
}
