/*
 * Shows a list of menu labels, one row per label, each with a text and an icon button. The icon
 * comes from the row position, and row 2 switches icon when the activity's notification query for
 * its dataStringa is not empty. A tap on either the text or the icon calls
 * Activity__Menu.selectItem with that row's position. The constructor only parses a day string
 * into year, month and day fields.
 */
package it.aldo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import it.aldo.database.userPref;

import java.util.ArrayList;

public class Adapter__Menu extends ArrayAdapter<String> {
    private String _dataStringa;
    private String dataStringa;
    private Context _context;
    private Activity__Menu _ma;
    int mYear, mMonth, mDay;
    /**
     * par must hold at least three "/"-separated numbers in day/month/year order: "15/03/2020"
     * gives mDay 15, mMonth 2, mYear 2020. Fewer parts throw ArrayIndexOutOfBoundsException and
     * non-numeric parts throw NumberFormatException.
     */
    public Adapter__Menu(Context context, ArrayList<String> work,Activity__Menu ma,String par) {
        super(context, R.layout.cursor_menu_row, work);
        _ma=ma;
        _context=context;
        // L'array work contiene l'elenco dei menu' da disegnare nel ListView piuttosto che nel drawer
        String[] campi=par.split("/");

        mYear=Integer.parseInt(campi[2]);
        // Stored zero-based, so "03" becomes 2.
        mMonth=Integer.parseInt(campi[1])-1;
        mDay=Integer.parseInt(campi[0]);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final String u = getItem(position);
        // A row is inflated only when no recycled convertView is given; text, icon and click
        // handlers are set for this position on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.cursor_menu_row, null);
        }
        final ImageButton btnSelectActivity = (ImageButton)convertView.findViewById(R.id.btnSelectActivity);
        final TextView txtNameOfActivity = (TextView)convertView.findViewById(R.id.txtNameOfActivity);
        txtNameOfActivity.setText(u);
        // Positions 0 to 5 each get a fixed drawable; only position 2 depends on stored data.
        if (position == 0) {btnSelectActivity.setBackgroundResource(R.drawable.stime);}
        if (position == 1) {btnSelectActivity.setBackgroundResource(R.drawable.ic_launcher);}
        if (position == 2) {
            btnSelectActivity.setBackgroundResource(R.drawable.icon);
            userPref uu = new userPref();
            // This queries userPref each time row 2 is bound, so the icon follows the activity's
            // current dataStringa.
            if (uu.prendiAudioNotifiche(_ma.getApplicationContext(), _ma.dataStringa).size() > 0) {
                btnSelectActivity.setBackgroundResource(R.drawable.sicon);
            }
        }
        if (position == 3) {btnSelectActivity.setBackgroundResource(R.drawable.note);}
        if (position == 4) {btnSelectActivity.setBackgroundResource(R.drawable.workposition);}
        if (position == 5) {btnSelectActivity.setBackgroundResource(R.drawable.law);}
        // Both listeners capture the final position of this binding, so text and icon open the
        // same menu entry.
        txtNameOfActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ma.selectItem(position, "","");
            }
        });
        btnSelectActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ma.selectItem(position, "","");
            }
        });
        return convertView;
    }

}
