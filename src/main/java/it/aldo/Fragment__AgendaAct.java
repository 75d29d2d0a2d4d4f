/*
 * Shows one day's agenda as three lists, filled from userPref.prendiUdienze, prendiScadenze and
 * prendiAppuntamenti, each through its own adapter that receives this fragment. onActivityCreated
 * picks the day from the arguments or utils.datastringa, binds the lists, registers the fragment
 * in utils.agendaFragment and loads a banner ad. aggiornaData is the single refresh path: it
 * stores the day and rebinds all three lists, and cancella uses it after a delete. The add methods
 * reset utils.currentUdienza and hand the day to the matching utils.manage method.
 */
package it.aldo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.aldo.coreUtils.utils;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

import java.util.ArrayList;

public class Fragment__AgendaAct extends Fragment {
    private String datastringa;
    public Fragment__AgendaAct() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is not attached to container here; the fragment framework adds the returned
        // view.
        View vv=inflater.inflate(R.layout.fragment__agendaact, container, false);
        return vv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The day passed as "giorno-notifica"; without arguments getArguments() is null, this
            // throws, and the catch falls back to utils.datastringa.
            datastringa = this.getArguments().getString("giorno-notifica");
        } catch (Exception e) {
            datastringa=utils.datastringa;
        };
        // Binding runs here because it needs both getView(), set once onCreateView has returned,
        // and the chosen day.
        aggiornaData(datastringa);
        // Stored in utils so other code can reach this fragment, for example to call aggiornaData.
        utils.agendaFragment=this;
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.getView().findViewById(R.id.adViewAgendaAct);
        // The request marks the emulator and the given device id as test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Changes the shown day and queries all three lists again. Each bind builds a new adapter, so
     * the lists always show fresh data.
     */
    public void aggiornaData(String data) {
        datastringa=data;
        bindaUdienze();
        bindaScadenze();
        bindaAppuntamenti();
    }
    public void bindaUdienze() {
        userPref uPref = new userPref();
        ArrayList<tbworktime> l = uPref.prendiUdienze(this.getActivity().getApplicationContext(), datastringa);
        Adapter__AgendaAct___UDIENZE adapter = new Adapter__AgendaAct___UDIENZE(this.getActivity().getApplicationContext(), l, datastringa,this);
        ListView listView = (ListView) this.getView().findViewById(R.id.lstAgendaActPresenti_CAUSE);
        listView.setAdapter(adapter);
    }
    public void bindaScadenze() {
        userPref uPref = new userPref();
        ArrayList<tbworktime> l = uPref.prendiScadenze(this.getActivity().getApplicationContext(), datastringa);
        Adapter__AgendaAct___SCADENZE adapter = new Adapter__AgendaAct___SCADENZE(this.getActivity().getApplicationContext(), l, datastringa,this);
        ListView listView = (ListView) this.getView().findViewById(R.id.lstAgendaActPresenti_SCADENZE);
        listView.setAdapter(adapter);
    }
    public void bindaAppuntamenti() {
        userPref uPref = new userPref();
        ArrayList<tbworktime> l = uPref.prendiAppuntamenti(this.getActivity().getApplicationContext(), datastringa);
        Adapter__AgendaAct___APPUNTAMENTI adapter = new Adapter__AgendaAct___APPUNTAMENTI(this.getActivity().getApplicationContext(), l, datastringa,this);
        ListView listView = (ListView) this.getView().findViewById(R.id.lstAgendaActPresenti_APPUNTAMENTI);
        listView.setAdapter(adapter);
    }

    /**
     * Asks, then deletes the entry and lists the day again.
     */
    public void cancella(final tbworktime t) {
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(utils.getFromStrings(R.string.labelInformazioni))
                .setMessage(utils.getFromStrings(R.string.labelConfermaCancellazione))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete result is not checked; the day is rebound either way.
                        new userPref().deleteAudio(getActivity().getApplicationContext(), t.getId());
                        aggiornaData(datastringa);
                    }
                }).setNegativeButton("No", null).show();
    }

    /**
     * The shared utils.currentUdienza is replaced by an empty entry before utils.manageUdienza is
     * called with the day, so no earlier entry is edited.
     */
    public void addUdienza() {
        utils.currentUdienza=new tbworktime();
        utils.manageUdienza(datastringa);
    }
    public void addScadenza() {
        utils.currentUdienza=new tbworktime();
        utils.manageScadenze(datastringa);
    }
    public void addAppuntamento() {
        utils.currentUdienza=new tbworktime();
        utils.manageAppuntamenti(datastringa);
    }


}
