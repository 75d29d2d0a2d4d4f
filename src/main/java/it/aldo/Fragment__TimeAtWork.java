/*
 * A screen for one day's work times: entry, break start, break end and exit. The user can type
 * each time, copy it from the previous day, clear it, mark the day off, switch silent
 * notifications on or off, and view or export monthly statistics. onActivityCreated sets things up
 * in order: bindItem finds the views, the day comes from the "giorno-notifica" argument,
 * aggiornaData loads that day's stored entries, addHandler attaches the listeners, and
 * visualizzaCampiPausa shows or hides the break fields. Typed text goes through each field's
 * TextWatcher into validateText, which saves through salva using the shared fields datastringa and
 * parte. The stobindando flag stops saving while stored values are being filled in.
 */
package it.aldo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.aldo.coreUtils.utils;
import it.aldo.database.Convert;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;
import it.aldo.excel.ExcelUtility;
import it.aldo.excel.ReportExcelWorker;

import java.util.ArrayList;
import java.util.Date;

public class Fragment__TimeAtWork extends Fragment {
	private SimpleCursorAdapter dataAdapter;



	ImageButton btnTutte;
	ImageButton btnSilentNot;
	ImageButton btnAllDayStop;
	ImageButton btnBackIngresso;
	ImageButton btnBackPausa;
	ImageButton btnBackFinePausa;
	ImageButton btnBackUscita;
	ImageButton btnCancelIngresso;
	ImageButton btnCancelPausa;
	ImageButton btnCancelFinePausa;
	ImageButton btnCancelUscita;
	ImageButton btnExport;
	
	EditText txtIngressoTime;
	EditText txtPausaTime;
	EditText txtFinePausaTime;
	EditText txtUscitaTime;
	TextView datepicker;
	TextView txtPausa;
	TextView txtFinePausa;


	/**
	 * The part of the day that the next save or copy targets: "ingresso", "pausa", "pausafine" or
	 * "uscita". Every watcher callback and every back button sets it before validateText or
	 * prendiGiornoPrecedente reads it.
	 */
	private String parte = "";

	Date dataSelezionata = new Date();

	// true while fields are filled from the database, so the text watchers do not save
	private boolean stobindando = false;

	// drawable currently shown on the silent-notification button
	private int silentDrawable;

	/**
	 * The day being edited, as a '/'-separated string. It is the key for every load and save on
	 * this screen, and aggiornaData needs it to have at least three '/'-separated parts.
	 */
	String datastringa = "";

	/**
	 * Built from datastringa's second and third '/'-separated parts, joined again with '/'. For a
	 * day "x/y/z" it holds "y/z". Statistics and export are both scoped by it.
	 */
	String meseAnno = "";
	
	/**
	 * Looks up every view, sets the button images, requests an ad and reads the stored
	 * silent-notification setting. It calls getView, so it can run only once the fragment's view
	 * exists, which is why onActivityCreated calls it.
	 */
	void bindItem() {

		View v = this.getView();
		

		AdView adView = (AdView) v.findViewById(R.id.adViewTimeAtWork);
        // The request marks the emulator and one named device as test devices, so those get test
        // ads.
        AdRequest adRequest = new AdRequest.Builder()
                //ADD THIS LINE TO ENABLE TEST AD MODE
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID").build();

        adView.loadAd(adRequest);
		
		txtIngressoTime = (EditText) v.findViewById(R.id.txtIngressoTime);
		txtPausaTime = (EditText) v.findViewById(R.id.txtPausaTime);
		txtFinePausaTime = (EditText) v.findViewById(R.id.txtFinePausaTime);
		txtUscitaTime = (EditText) v.findViewById(R.id.txtUscitaTime);

		txtPausa = (TextView) v.findViewById(R.id.txtPausa);
		txtFinePausa = (TextView) v.findViewById(R.id.txtFinePausa);

		datepicker = (TextView) v.findViewById(R.id.datePicker1);
		btnTutte = (ImageButton) v.findViewById(R.id.btnTutte);
		btnTutte.setBackgroundResource(R.drawable.stat);

		btnExport = (ImageButton) v.findViewById(R.id.btnExport);
		btnExport.setBackgroundResource(R.drawable.exc);
		
		
		btnSilentNot = (ImageButton) v.findViewById(R.id.btnSilentNot);
		btnAllDayStop = (ImageButton) v.findViewById(R.id.btnAllDayStop);
		btnBackIngresso = (ImageButton) v.findViewById(R.id.btnBackIngresso);
		btnBackPausa = (ImageButton) v.findViewById(R.id.btnBackPausa);
		btnBackFinePausa = (ImageButton) v.findViewById(R.id.btnBackFinePausa);
		btnBackUscita = (ImageButton) v.findViewById(R.id.btnBackUscita);
		btnBackIngresso.setBackgroundResource(R.drawable.goback);
		btnBackPausa.setBackgroundResource(R.drawable.goback);
		btnBackFinePausa.setBackgroundResource(R.drawable.goback);

		btnBackUscita.setBackgroundResource(R.drawable.goback);

		btnCancelIngresso = (ImageButton) v.findViewById(R.id.btnCancelIngresso);
		btnCancelPausa = (ImageButton) v.findViewById(R.id.btnCancelPausa);
		btnCancelFinePausa = (ImageButton) v.findViewById(R.id.btnCancelFinePausa);
		btnCancelUscita = (ImageButton) v.findViewById(R.id.btnCancelUscita);
		btnCancelIngresso.setBackgroundResource(R.drawable.cancel);
		btnCancelPausa.setBackgroundResource(R.drawable.cancel);
		btnCancelFinePausa.setBackgroundResource(R.drawable.cancel);
		btnCancelUscita.setBackgroundResource(R.drawable.cancel);

		btnSilentNot.setBackgroundResource(R.drawable.silent);
		btnAllDayStop.setBackgroundResource(R.drawable.dayoff);

		// silentDrawable records the toggle's state because the button's background cannot be read
		// back. It starts as silent and changes only when the stored setting says otherwise.
		silentDrawable = R.drawable.silent;

		// The icon switches to nonsilent only when the stored value is exactly "si". A null, empty
		// or "no" value, or any exception while reading, keeps the silent icon.
		try {
			userPref da = new userPref();
			tbworktime setting = da.prendiSetting(this.getActivity()
					.getApplicationContext(), "setting", "notifichesilenziose");
			if (setting != null && setting.getVal() != null
					&& !setting.getVal().equals("")&&!setting.getVal().equals("no")) {
				if (setting.getVal().equals("si")) {
					btnSilentNot.setBackgroundResource(R.drawable.nonsilent);
					silentDrawable = R.drawable.nonsilent;

				}

			}
		} catch (Exception e) {

		}

	}

	/**
	 * One Dialog instance is created in addHandler and reused by every statistics click, with its
	 * content view set again each time.
	 */
	Dialog dialog;
	AlertDialog.Builder builder;

	/**
	 * Clears all four time fields. aggiornaData calls it while stobindando is true, so the cleared
	 * text does not trigger saves.
	 */
	private void svuota() {
		txtIngressoTime.setText("");
		txtFinePausaTime.setText("");
		txtUscitaTime.setText("");
		txtPausaTime.setText("");

	}



	/**
	 * On "Yes", stores an empty value for the part tipo of the given day and clears the matching
	 * field. The explicit salva stores the empty value directly rather than depending on the
	 * field's watcher. On "No", nothing changes.
	 */
	private void cancellaGiorno(final String tipo, final String datastringa) {
		new AlertDialog.Builder(this.getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(utils.getFromStrings(R.string.labelInformazioni))
				.setMessage(
						utils.getFromStrings(R.string.labelConfermaCancellazione))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (tipo.equals("ingresso")) {
							salva(datastringa, "", "ingresso");
							txtIngressoTime.setText("");
						}

						else if (tipo.equals("pausa")) {
							txtPausaTime.setText("");
							salva(datastringa, "", "pausa");
						} else if (tipo.equals("pausafine")) {
							txtFinePausaTime.setText("");
							salva(datastringa, "", "pausafine");
						}

						else if (tipo.equals("uscita")) {
							txtUscitaTime.setText("");
							salva(datastringa, "", "uscita");
						}

					}

				}).setNegativeButton("No", null).show();
	}

	

	/**
	 * On "Yes", sets the field for tipo to whatever userPref returns for the previous day. Saving
	 * then happens through that field's watcher: it sets parte and calls validateText, which
	 * stores the value only if it passes the time checks.
	 */
	private void prendiGiornoPrecedente(final String tipo, final String datastringa) {
		new AlertDialog.Builder(this.getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(utils.getFromStrings(R.string.labelInformazioni))
				.setMessage(
						utils.getFromStrings(R.string.labelComeGiornoPrecedente))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (tipo.equals("ingresso")) {
							txtIngressoTime.setText(new userPref()
									.prendiIlGiornoPrecedente(Fragment__TimeAtWork.this
											.getActivity()
											.getApplicationContext(), tipo,
											datastringa));
						}

						else if (tipo.equals("pausa")) {
							txtPausaTime.setText(new userPref()
									.prendiIlGiornoPrecedente(Fragment__TimeAtWork.this
											.getActivity()
											.getApplicationContext(), tipo,
											datastringa));
						} else if (tipo.equals("pausafine")) {

							txtFinePausaTime.setText(new userPref()
									.prendiIlGiornoPrecedente(Fragment__TimeAtWork.this
											.getActivity()
											.getApplicationContext(), tipo,
											datastringa));
						}

						else if (tipo.equals("uscita")) {

							txtUscitaTime.setText(new userPref()
									.prendiIlGiornoPrecedente(Fragment__TimeAtWork.this
											.getActivity()
											.getApplicationContext(), tipo,
											datastringa));
						}

					}

				}).setNegativeButton("No", null).show();
	}
	

	// add eventi
	void addHandler() {

		// dialog
		dialog = new Dialog(this.getActivity());
		// others
		builder = new AlertDialog.Builder(this.getActivity());

		// dayOff stores the day-off marker for the current day, and the toast reports whether the
		// returned record has a positive id. Afterwards, that day's settings are reloaded into the
		// service's static setting field.
		btnAllDayStop.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				if (dayOff("day_off", datastringa, "valore_a_caxx")) {
					Toast.makeText(Fragment__TimeAtWork.this.getActivity(),
							" This is a dayOff :)))", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(Fragment__TimeAtWork.this.getActivity(),
							" This not is a dayOff   :( ", Toast.LENGTH_LONG).show();
				}
				userPref da = new userPref();
				Service__CoreRemoteTimeAtWork.setting = da.prendiSettings(
						Fragment__TimeAtWork.this.getActivity()
								.getApplicationContext(), "setting", datastringa);

			}

		});

		btnCancelIngresso.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				cancellaGiorno("ingresso", datastringa);

			}

		});

		btnCancelPausa.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				cancellaGiorno("pausa", datastringa);

			}

		});

		btnCancelFinePausa.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				cancellaGiorno("pausafine", datastringa);

			}

		});

		btnCancelUscita.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				cancellaGiorno("uscita", datastringa);

			}

		});

		btnBackIngresso.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				parte = "ingresso";
				prendiGiornoPrecedente(parte, datastringa);

			}

		});
		btnBackPausa.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


				parte = "pausa";
				prendiGiornoPrecedente(parte, datastringa);



			}

		});

		btnBackFinePausa.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				parte = "pausafine";
				prendiGiornoPrecedente(parte, datastringa);
			}

		});

		btnBackUscita.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				

				parte = "uscita";
				prendiGiornoPrecedente(parte, datastringa);


				
			}

		});

		// Uses silentDrawable as the current state. From silent, it stores "si" under the
		// "setting" day and "notifichesilenziose" type and shows the nonsilent icon. Otherwise it
		// stores "no" and shows the silent icon again.
		btnSilentNot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				tbworktime setting = new tbworktime();
				userPref da = new userPref();
				if (silentDrawable == R.drawable.silent) {
					btnSilentNot.setBackgroundResource(R.drawable.nonsilent);
					silentDrawable = R.drawable.nonsilent;

					setting.setDay("setting");
					setting.setTipo("notifichesilenziose");
					setting.setVal("si");
					da.salvaDay(Fragment__TimeAtWork.this.getActivity()
							.getApplicationContext(), setting.getDay(),
							setting.getVal(), setting.getTipo());
					Toast.makeText(
							Fragment__TimeAtWork.this.getActivity()
									.getApplicationContext(),
							utils.getFromStrings(R.string.labelSuonoOFF), utils.getFromStrings(R.string.labelSuonoOFF)
									.length()).show();
				} else {
					silentDrawable = R.drawable.silent;
					btnSilentNot.setBackgroundResource(R.drawable.silent);

					setting.setDay("setting");
					setting.setTipo("notifichesilenziose");
					setting.setVal("no");

					da.salvaDay(Fragment__TimeAtWork.this.getActivity()
							.getApplicationContext(), setting.getDay(),
							setting.getVal(), setting.getTipo());

					Toast.makeText(
							Fragment__TimeAtWork.this.getActivity()
									.getApplicationContext(),
							utils.getFromStrings(R.string.labelSuonoON), utils.getFromStrings(R.string.labelSuonoON)
									.length()).show();
				}

			}

		});
		
		// Export reads two settings, hours per day and break hours, and converts hours per day to
		// milliseconds. For example, "8" gives 8*3600*1000 = 28,800,000. If that setting is not a
		// whole number, ora stays 0. A true result from the report shows the generated path and
		// opens the file. Any exception is only printed.
		btnExport.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				try {

					
					
					
								
					// Both settings come from static helpers on the service, not from userPref.
					String ore =Service__CoreRemoteTimeAtWork.prendiSetting("orealgiorno");
					String orePausa = Service__CoreRemoteTimeAtWork.prendiSetting("orepausagiorno");
					
                     long ora=0;
                     try{
                    	
                         ora = Long.parseLong(ore)*3600*1000;
                     }
                     catch(Exception ex){
                     	
                     }
				
										
								
				if(ReportExcelWorker.doTheReport(Fragment__TimeAtWork.this.getActivity().getApplicationContext(), meseAnno,orePausa,ora)){
					String msg = " generate file in "+ExcelUtility.getCompleteFileName();
					utils.openPopupMessage( Fragment__TimeAtWork.this.getActivity().getApplicationContext(),msg);
					utils.openExcelFile(Fragment__TimeAtWork.this.getActivity().getApplicationContext(), ExcelUtility.getCompleteFileName());
				}
				} catch (Exception e) {
					e.printStackTrace();
					
				}

			}
		});

		// Statistics uses the same hours-to-milliseconds conversion, loads one record per day for
		// meseAnno, and shows them through Adapter__Day in the shared dialog's list.
		btnTutte.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				try {

					dialog.setContentView(R.layout.contenitore_listview);
					dialog.setTitle("Statistiche");

					ArrayList<tbworktime> arrayOfDay = new ArrayList<tbworktime>();
					userPref u = new userPref();
					String ore =Service__CoreRemoteTimeAtWork.prendiSetting("orealgiorno");
					String orePausa = Service__CoreRemoteTimeAtWork.prendiSetting("orepausagiorno");
					
                     long ora=0;
                     try{
                      
                         ora = Long.parseLong(ore)*3600*1000;
                     }
                     catch(Exception ex){
                     	
                     }
				    arrayOfDay = u.prendiStatistichePerMeseAnno(Fragment__TimeAtWork.this
								.getActivity().getApplicationContext(),
								meseAnno,orePausa,ora);
					Adapter__Day adapter = new Adapter__Day(Fragment__TimeAtWork.this
							.getActivity().getApplicationContext(), arrayOfDay);
					ListView listView = (ListView) dialog.findViewById(R.id.lstPresenti);
					listView.setAdapter(adapter);
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// All three callbacks set parte to this field's part, so a save goes to the field being
		// edited. Only afterTextChanged calls validateText, so the same pattern repeats for the
		// other three fields.
		txtIngressoTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				parte = "ingresso";

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				parte = "ingresso";
			}

			@Override
			public void afterTextChanged(Editable s) {
				parte = "ingresso";
				validateText(s);

			}

		});

		txtPausaTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				parte = "pausa";

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				parte = "pausa";
			}

			@Override
			public void afterTextChanged(Editable s) {
				parte = "pausa";
				validateText(s);
			}

		});
		txtFinePausaTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				parte = "pausafine";
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				parte = "pausafine";
			}

			@Override
			public void afterTextChanged(Editable s) {
				parte = "pausafine";
				// pre-condizioni
				validateText(s);

			}

		});

		txtUscitaTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				parte = "uscita";
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				parte = "uscita";
			}

			@Override
			public void afterTextChanged(Editable s) {
				parte = "uscita";
				// pre-condizioni

				validateText(s);

			}

		});

	}

	// saves the typed time (HH:mm or HHmm) for the current part of the day
	protected String validateText(CharSequence s) {
		// While stobindando is true, it returns "" and saves nothing.
		String ora = "";

		if (stobindando == true)
			return ora;

		// A value is rejected early only when utils.isTime fails, the text is non-empty, and it
		// does not split into exactly two ':' parts.
		String[] campi = s.toString().split(":");
		boolean res = false;
		res = utils.isTime(s.toString());

		if (res == false) {
			if ((campi.length != 2) && !s.toString().equals(""))
				return "";
			res = utils.isTime(s.toString());

		}

		// Saving happens only for text of four or more characters, or for empty text, and only
		// when isTime accepted it. A partial "083" saves nothing. "0830", if accepted, is saved as
		// "08:30". "08:30" is saved as typed.
		if ((s.toString().length() >= 4) || s.toString().equals("")) {
			
			if (res) {
				if (!s.toString().contains(":")) {
					ora = s.toString().substring(0, 2) + ":"
							+ s.toString().substring(2, 4);

				} else {
					ora = s.toString();

				}

				// The keyboard is hidden once a complete time is accepted, and the value is stored
				// for datastringa under the current parte.
				nascondiTastiera();
				salva(datastringa, ora, parte);
			}
		}

		return ora;
	}

	/**
	 * Hides the soft keyboard for whichever view currently has focus. If no view has focus, it
	 * does nothing.
	 */
	private void nascondiTastiera() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		View v = Fragment__TimeAtWork.this.getActivity().getCurrentFocus();
		if (v != null) {
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	
	/**
	 * Overload taking a Date, which is formatted with Convert.dataIT2 before the same
	 * userPref.salvaDay call.
	 */
	private void salva(Date data,String Ora,String parte){
		userPref da = new userPref();
		da.salvaDay(Fragment__TimeAtWork.this.getActivity()
				.getApplicationContext(), Convert.dataIT2(data),
				Ora, parte);
	
	}
	
	/**
	 * Stores Ora for day data under part parte. Passing an empty Ora is how cancellaGiorno records
	 * a cleared time.
	 */
	private void salva(String data,String Ora,String parte){
		userPref da = new userPref();
		da.salvaDay(Fragment__TimeAtWork.this.getActivity()
				.getApplicationContext(), data,
				Ora, parte);
	
	}
	
	
	
	/**
	 * Delegates to userPref.salvaDayOff and reports true when the returned record's id is greater
	 * than zero.
	 */
	private boolean dayOff(String dayoff,String datastringa,String value) {
		boolean dayOffAttivato = false;
		userPref da = new userPref();
		tbworktime dayoff2 = da.salvaDayOff(Fragment__TimeAtWork.this.getActivity()
				.getApplicationContext(), datastringa, dayoff,
				value);

		if (dayoff2.getId() > 0)
			dayOffAttivato = true;
		return dayOffAttivato;
	}

	/**
	 * Routes a stored record to the field matching its tipo. A record whose tipo matches none of
	 * the four parts is ignored.
	 */
	private void bindaDay(tbworktime t) {

		if (t.getTipo().equals("ingresso")) {
			txtIngressoTime.setText(t.getVal());
		}

		if (t.getTipo().equals("pausa")) {
			txtPausaTime.setText(t.getVal());
		}

		if (t.getTipo().equals("pausafine")) {
			txtFinePausaTime.setText(t.getVal());
		}

		if (t.getTipo().equals("uscita")) {
			txtUscitaTime.setText(t.getVal());
		}

	}

	/**
	 * Compares the default display's width and height: equal gives square, narrower gives
	 * portrait, anything else gives landscape. For example, 720 by 1280 gives portrait.
	 */
	public int getScreenOrientation() {
		Display getOrient = Fragment__TimeAtWork.this.getActivity()
				.getWindowManager().getDefaultDisplay();
		int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

		if (getOrient.getWidth() == getOrient.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (getOrient.getWidth() < getOrient.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;

			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;

			}
		}

		return orientation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment__time_at_work, container,
				/* attachToRoot */false);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// bind item
		bindItem();
		// preleva
		try{
		// If the argument is missing or reading it throws, datastringa keeps its previous value,
		// which is initially "".
		datastringa = getArguments().getString("giorno-notifica");
		}
		catch(Exception ex){
		
			
		}
		
		// aggiornaData runs before addHandler, so the first fill of the fields happens before any
		// watcher is attached.
		aggiornaData(datastringa);
		addHandler();
		nascondiTastiera();
		visualizzaCampiPausa();

	}
	
	/**
	 * Switches the screen to another day: it updates datastringa and meseAnno, loads that day's
	 * records, and fills the fields. It can be called again after setup to change the day.
	 */
	public void aggiornaData(String data){
		
		datastringa = data;
		// Splits the day string at '/'. For "x/y/z" it yields "y/z". A string with fewer than
		// three parts throws here.
		meseAnno =  datastringa.split("/")[1]+"/"+datastringa.split("/")[2];
		userPref da = new userPref();
		ArrayList<tbworktime> l = da.prendiDay(
				this.getActivity().getApplicationContext(),datastringa);
		// stobindando is true throughout the clear-and-fill loop, so watchers attached by an
		// earlier addHandler do not save the values being loaded, and the fields do not keep stale
		// values from another day.
		stobindando = true;
		svuota();
		for (int i = 0; i < l.size(); i++) {
			bindaDay(l.get(i));
		}
		stobindando = false;

	}
	
	/**
	 * Shows the break labels, fields and buttons only when the stored "orepausagiorno" setting is
	 * non-empty, and hides them otherwise. Hidden views use GONE, so they also take no layout
	 * space.
	 */
	public void visualizzaCampiPausa(){
		userPref u = new userPref();
		tbworktime controllo = u.prendiSetting(this.getActivity().getApplicationContext(),"setting","orepausagiorno");
		
		
		if(!controllo.getVal().equals("")) {
			
			txtPausa.setVisibility(View.VISIBLE);
			txtFinePausa.setVisibility(View.VISIBLE);
			txtPausaTime.setVisibility(View.VISIBLE);
			txtFinePausaTime.setVisibility(View.VISIBLE);
			btnBackFinePausa.setVisibility(View.VISIBLE);
			btnBackPausa.setVisibility(View.VISIBLE);
			btnCancelFinePausa.setVisibility(View.VISIBLE);
			btnCancelPausa.setVisibility(View.VISIBLE);
		}		
		else
		{
		
			txtPausa.setVisibility(View.GONE);
			txtFinePausa.setVisibility(View.GONE);
			txtPausaTime.setVisibility(View.GONE);
			txtFinePausaTime.setVisibility(View.GONE);
			btnBackFinePausa.setVisibility(View.GONE);
			btnBackPausa.setVisibility(View.GONE);
			btnCancelFinePausa.setVisibility(View.GONE);
			btnCancelPausa.setVisibility(View.GONE);
			
		}
		
	}

}
