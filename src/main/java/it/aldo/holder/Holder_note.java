package it.aldo.holder;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import it.aldo.database.tbworktime;

/**
 * Mixes TextView labels with EditText inputs and three buttons; every field starts null until
 * assigned.
 */
public class Holder_note {		   
	// VIEW elements
	   public TextView lblTotaleInserito;
	   public TextView txtWDay;
		
	   public EditText txtProgetto;
	   public EditText txtTipoSpesa;
	   
	   public EditText txtMotivoNota;
	   public EditText txtImportoNota;
	   public EditText txtQuantisu;			   
	   public EditText txtPersone;
	   
	   public ImageButton btnSalva;
	   public ImageButton btnCamera;
	   public ImageButton btnCancellaNota;			   
	   // the expense the row shows now and its position, set on every binding
	   public tbworktime bean;
	   public int position;
}
