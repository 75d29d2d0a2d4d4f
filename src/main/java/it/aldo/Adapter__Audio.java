/*
 * Lists recorded audio notifications, each a tbworktime whose day holds a date and whose value
 * joins a time and a file path with "_". Every row shows day and time and has four buttons: play
 * the file, shift the time by the "minuti-incremento" setting in either direction, or delete the
 * recording after a confirmation. Shifts and deletes write through utils.salvaAudio and userPref.
 * After that they ask a Fragment__Recorder_Audio host to rebind its list. Playback goes through a
 * single MediaPlayer per adapter.
 */
package it.aldo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import it.aldo.coreUtils.utils;
import it.aldo.database.Convert;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Adapter__Audio extends ArrayAdapter<tbworktime> {

	private Context _context;

	private Fragment _fragment;

	/**
	 * Null until the first play; it is kept afterwards so that a sound still playing blocks a new
	 * one.
	 */
	MediaPlayer mediaPlayer;
	
	/**
	 * Static, so all adapter instances share it, and each constructor reloads it. An empty value
	 * makes shifts fall back to 15 minutes.
	 */
	static tbworktime setting = new tbworktime();
	
	public Adapter__Audio(Context context, ArrayList<tbworktime> work, Fragment fragment) {
		super(context, R.layout.cursor_audio_row, work);
		
		_context = context;
		
		_fragment = fragment;
		
		userPref user = new userPref();

		setting = user.prendiSetting(_context, "setting", "minuti-incremento");
	}
		
	
	/**
	 * A tap while a sound is playing is ignored. Otherwise a new player is prepared synchronously
	 * from the file path and started. Any of the four caught exceptions is only printed, leaving
	 * that player unstarted.
	 */
	private void playSound(String filename) {


		File file = new File(filename);
		Uri myUri = Uri.fromFile(file);

		if ((mediaPlayer == null) || (!mediaPlayer.isPlaying())) {

			// The player of an earlier, finished playback is released before a new one is made.
			if (mediaPlayer != null) mediaPlayer.release();

			mediaPlayer = new MediaPlayer();

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			try {

				mediaPlayer.setDataSource(_context, myUri);

				mediaPlayer.prepare();

				mediaPlayer.start();

			} catch (IllegalArgumentException e) {

				e.printStackTrace();

			} catch (SecurityException e) {

				e.printStackTrace();

			} catch (IllegalStateException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final tbworktime user = getItem(position);

		if (convertView == null) {

			// No holder is kept here: views are looked up and all listeners reattached on each
			// binding, so every listener captures the entry of the current position.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cursor_audio_row, null);

		}
		
		TextView txtWDay = (TextView) convertView.findViewById(R.id.txtOraNotifica);

		ImageButton btnPlaySound = (ImageButton) convertView.findViewById(R.id.btnPlaySound);

		ImageButton btnCancelSound = (ImageButton) convertView.findViewById(R.id.btnCancelSound);
		
		btnPlaySound.setBackgroundResource(R.drawable.play);

		btnCancelSound.setBackgroundResource(R.drawable.cancel);

		ImageButton btnUp = (ImageButton) convertView.findViewById(R.id.btnUp);

		ImageButton btnDown = (ImageButton) convertView.findViewById(R.id.btnDown);

		btnUp.setBackgroundResource(R.drawable.up);

		btnDown.setBackgroundResource(R.drawable.down);

		

		
		// Moves the entry by the setting's minutes using Convert.addMinutesAtDate. For a value of
		// "10:30_/path/a.3gp" and an empty setting, 15 minutes are added to the entry's day and
		// 10:30. The result is split at its space into a new day and a new time.
		btnDown.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				String giorno =user.getDay();
				// Piece 0 of the value is the time and piece 1 the path; the path must hold no
				// underscore, since only piece 1 is carried into the saved value.
				String ora = user.getVal().split("_")[0];
				
				String[] Splitta = Convert.addMinutesAtDate(setting.getVal().equals("") ? "15" : setting.getVal(), giorno, ora).split(" ");
				
				tbworktime salva = new tbworktime();

				salva.setDay(Splitta[0]);
				salva.setVal(Splitta[1]+"_"+user.getVal().split("_")[1]);
				salva.setTipo(user.getTipo());
				// Id and tipo are copied from the shown entry, so salvaAudio gets the same record
				// with only its day and time changed.
				salva.setId(user.getId());
				utils.salvaAudio(_context, salva);
				
				// Only a Fragment__Recorder_Audio host is refreshed; under any other fragment the
				// row keeps its old text.
				if (_fragment instanceof Fragment__Recorder_Audio)
					((Fragment__Recorder_Audio) _fragment).bindaNotifiche();
				
			}
			
		});
		
		// Mirror of the handler above, subtracting the minutes with Convert.subMinutesAtDate; both
		// the day and the time are taken from the result.
		btnUp.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				String giorno =user.getDay();
				String ora = user.getVal().split("_")[0];
				
				String[] Splitta = Convert.subMinutesAtDate(setting.getVal().equals("") ? "15" : setting.getVal(), giorno, ora).split(" ");
				
				tbworktime salva = new tbworktime();

				salva.setDay(Splitta[0]);
				salva.setVal(Splitta[1]+"_"+user.getVal().split("_")[1]);
				salva.setTipo(user.getTipo());
				salva.setId(user.getId());
				utils.salvaAudio(_context, salva);
				
				if (_fragment instanceof Fragment__Recorder_Audio)
					((Fragment__Recorder_Audio) _fragment).bindaNotifiche();
				
			}
			
		});
		
		

		// Shows the day followed by the time piece of the value.
		txtWDay.setText(user.getDay()+" "+user.getVal().split("_")[0]);
		
		btnPlaySound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				playSound(user.getVal().split("_")[1]);

			}
		});

		btnCancelSound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Nothing is removed unless Yes is pressed; No only closes the dialog.
				new AlertDialog.Builder(_fragment.getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(
						utils.getFromStrings(R.string.labelInformazioni))
				.setMessage(
				utils.getFromStrings(R.string.labelConfermaCancellazione))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {

// The stored record is deleted by id first, then the file at the value's path piece, then the list
// is rebound.
new userPref().deleteAudio(_context, user.getId());
						
String giorno = user.getVal().split("_")[1];
						
utils.deleteFile(giorno);

if(_fragment instanceof Fragment__Recorder_Audio)
	((Fragment__Recorder_Audio)_fragment).bindaNotifiche();

					}
				}).setNegativeButton("No", null).show();		
				
			}
		});
		
		



		return convertView;

	}

}
