/*
 * Lets the user record voice reminders for the chosen day and lists the ones already stored. One
 * button toggles between two states, depending on whether a recorder is running. With none
 * running, it checks the typed time and starts a MediaRecorder writing to a new file. With one
 * running, it stops and releases the recorder, saves "time_path" for the day under NOTIFICA_AUDIO
 * and rebuilds the list. The day comes from the fragment arguments when the activity is created,
 * and aggiornaData can change it later, which reloads the list.
 */
package it.aldo;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import it.aldo.coreUtils.utils;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

//+------------------------------------------------------------------+
//| Voice reminders of the day: record one at a time, list them      |
//+------------------------------------------------------------------+
public class Fragment__Recorder_Audio extends Fragment {
	/**
	 * The day whose reminders are listed and to which a new recording is saved.
	 */
	String datastringa = "";
	EditText txtOraNotificaAudio;
	ImageButton btnRegistraAudio;
	/**
	 * Not null while a recording is under way; the next press stops it and stores the reminder.
	 */
	MediaRecorder recorder;
	/**
	 * The output path and the HH:mm time are kept from the first press to the second, because the
	 * stored value is built only when the recording stops.
	 */
	String fileAudio = "";
	String oraAudio = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment__recorder_audio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		txtOraNotificaAudio = (EditText) getView().findViewById(R.id.txtOraNotificaAudio);
		btnRegistraAudio = (ImageButton) getView().findViewById(R.id.btnRegistraAudio);
		// Shows the record icon at first. registra swaps it for the stop icon while a recording
		// runs, and fermaERegistra swaps it back.
		btnRegistraAudio.setBackgroundResource(R.drawable.rec);
		btnRegistraAudio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (recorder == null) registra(); else fermaERegistra();
			}
		});
		// If getArguments() is null, the exception is swallowed and the day stays "".
		try {
			datastringa = getArguments().getString(IConstants.GIORNO_NOTIFICA);
		} catch (Exception e) {
		}
		aggiornaData(datastringa);
	}

	public void aggiornaData(String data) {
		datastringa = data;
		bindaNotifiche();
	}

	public void bindaNotifiche() {
		ArrayList<tbworktime> l = new userPref().prendiAudio(getActivity().getApplicationContext(), datastringa, IConstants.NOTIFICA_AUDIO);
		Adapter__Audio adapter = new Adapter__Audio(getActivity().getApplicationContext(), l, this);
		ListView listView = (ListView) getView().findViewById(R.id.lstAudioPresenti);
		listView.setAdapter(adapter);
	}

	/**
	 * Starts recording into a new 3gp file under AUDIO_DIRECTORY, once the typed time passes
	 * utils.isTime; the time is kept as HH:mm ("930" and "9:30" give "09:30").
	 */
	private void registra() {
		String ora = txtOraNotificaAudio.getText().toString();
		if (!utils.isTime(ora)) {
			utils.MakeMessage(getActivity(), utils.getFromStrings(R.string.validatorTimeError));
			return;
		}
		oraAudio = utils.formattaOra(ora);
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ IConstants.ROOT_APP_DIRECTORY + IConstants.AUDIO_DIRECTORY);
		// Creates the folder, and any missing parents, so that setOutputFile points into an
		// existing directory. The result is not checked.
		dir.mkdirs();
		// A millisecond timestamp names each file, for example audio1715331600000.3gp.
		fileAudio = new File(dir, "audio" + new Date().getTime() + ".3gp").getAbsolutePath();
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then output format, then encoder and file, all
		// before prepare and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(fileAudio);
		try {
			recorder.prepare();
			recorder.start();
			btnRegistraAudio.setBackgroundResource(R.drawable.stop);
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Stops the recording and stores it for the day as "HH:mm_path", the form Adapter__Audio and
	 * the service split on "_".
	 */
	private void fermaERegistra() {
		// stop throws a RuntimeException when no usable audio was captured. Catching it lets
		// release, the reset and the save below still run.
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		recorder.release();
		// Setting the recorder back to null makes the next button press start a new recording.
		recorder = null;
		btnRegistraAudio.setBackgroundResource(R.drawable.rec);
		// For example, "09:30" and the file path give "09:30_/…/audio1715331600000.3gp", stored
		// for datastringa.
		utils.salvaAudio(getActivity().getApplicationContext(), datastringa, oraAudio + "_" + fileAudio, IConstants.NOTIFICA_AUDIO);
		bindaNotifiche();
	}
}
