/*
 * Static helpers shared across the app: they read a device position and measure its distance to a
 * stored "lat,lng" work position, validate and normalize number, time and date strings, pack up to
 * seven text fields into one "_;"-separated value on a tbworktime bean, save camera bitmaps to
 * external storage, and open three agenda editor dialogs. Process-wide state lives in static
 * fields: a Context for string lookups, the current activity, the bean being edited and the agenda
 * fragment to refresh. Each dialog reads that bean through visualizza, writes every field back
 * with save, persists it through userPref and then refreshes the fragment, so callers must set the
 * activity and currentUdienza before opening one.
 */
package it.aldo.coreUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import it.aldo.Fragment__AgendaAct;
import it.aldo.IConstants;
import it.aldo.R;
import it.aldo.Service__CoreRemoteTimeAtWork;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;
import it.aldo.excel.ExcelUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class utils {

	/**
	 * Matches exactly one digit from 1 to 9, so "0" and "12" are both rejected by isNumber.
	 */
	private static final String NUMERI = "[1-9]"; 
	private static final String BIGNUMERI = "\\d+"; 
	/**
	 * A positive decimal with no leading zero and an optional fraction: "12.50" passes, while
	 * "0.5", "12." and "-3" fail.
	 */
	private static final String SORDI = "^[1-9]\\d*(\\.\\d+)?$";
	private static final String TIME24HOURS_PATTERN = "([01]?[0-9]|2[0-3]):[0-5][0-9]";
	/**
	 * The same 24-hour time as the pattern above but without the colon, so "915", "0915" and
	 * "2359" all match.
	 */
	private static final String TIME24HOURS_PATTERN_SENZAPUNTI = "([01]?[0-9]|2[0-3])[0-5][0-9]";
	
	/**
	 * Kilometres, which distFrom scales to metres.
	 */
	private static Double EARTH_RADIUS = 6371.0;
	
	/**
	 * These hold the most recently compiled pattern and matcher; each validator recompiles into
	 * them on every call, so they keep no useful state between calls.
	 */
	private static Pattern pattern; 
	private static Pattern patternsenzapunti; 
	private static Matcher matcher; 
	private static Matcher matchersenzapunti; 
	private static Pattern patternnumeri; 
	private static Matcher matchernumeri; 
	private static Pattern patternSORDI; 
	private static Matcher matcherSORDI; 
	
	public final static int CAMERA_REQUEST = 1888; 	
	
	/**
	 * Set by saveContext; getFromStrings depends on it.
	 */
	private static Context c;
	
	/**
	 * The bean edited by the agenda dialogs, shared between the dialog setup and its save
	 * listener.
	 */
	public static tbworktime currentUdienza = null;
	
	public static Activity currentActivity = null;

	public static void openFile(){
	}

	public static void saveContext(Context cc){
		c = cc;
	}
	
	public static String getFromStrings(int id){
		// Returns an empty string until saveContext has been called, instead of failing.
		return c==null? "":c.getString(id);
	}
	
	public static Fragment__AgendaAct agendaFragment = null; 
	
	public static String datastringa;
	
	/**
	 * Walks the enabled providers from the last to the first and takes the first non-null
	 * last-known fix, so a provider later in the list wins over an earlier one.
	 */
	private static double[] getGPS(Service s){
	    LocationManager lm = (LocationManager) s.getSystemService(Context.LOCATION_SERVICE);
	    List<String> providers = lm.getProviders(true);
	    Location l = null;

	    for (int i=providers.size()-1; i>=0; i--) {
	            l = lm.getLastKnownLocation(providers.get(i));
	            if (l != null) break;
	    }

	    double[] gps = new double[2];
	    if (l != null) {
	            gps[0] = l.getLatitude();
	            gps[1] = l.getLongitude();
	    }else{
    		// A result of (-1,-1) tells androidPosition that no provider had a fix.
    		gps[0] = -1;
    		gps[1] = -1;
	    }
	    return gps;		
	}
	
	/**
	 * Same lookup as the Service overload, but taking the LocationManager from an activity.
	 */
	private static double[] getGPS(Activity a){
	    LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
	    List<String> providers = lm.getProviders(true);
	    Location l = null;

	    for (int i=providers.size()-1; i>=0; i--) {
	            l = lm.getLastKnownLocation(providers.get(i));
	            if (l != null) break;
	    }

	    double[] gps = new double[2];
	    if (l != null) {
	            gps[0] = l.getLatitude();
	            gps[1] = l.getLongitude();
	    }else{
    		gps[0] = -1;
    		gps[1] = -1;
	    }
	    return gps;		
	}	
	
	private static double[] getLocation(Service s){
		double[] d = null;
		LocationManager locationManager = (LocationManager) s.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// With an empty Criteria and enabledOnly false, the chosen provider may be one that is
		// currently disabled.
		String provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);
		try{
			double lat = location.getLatitude ();
		    double lng = location.getLongitude ();
		    d = new double[]{lat,lng};
		}catch(NullPointerException npe)
		{
			d = new double[]{-1,-1};
		}
	    return d;
	}
	private static double[] getLocation(Activity a){
		double[] d = null;
		LocationManager locationManager = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		String provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);
		try{
			double lat = location.getLatitude ();
		    double lng = location.getLongitude ();
		    d = new double[]{lat,lng};
		}catch(NullPointerException npe)
		{
			d = new double[]{-1,-1};
		}
	    return d;
	}	
	
	/**
	 * Returns {Boolean, double[]}: true with the provider-list fix when getGPS found one,
	 * otherwise true with the best-provider fix, and false with {-1,-1} when neither produced a
	 * position.
	 */
	public static Object[] androidPosition(Service__CoreRemoteTimeAtWork c){
		double[] location = getLocation(c);
		double[] gps = getGPS(c);
		double[] startPosition=new double[]{-1,-1};
		boolean err = false;
		if(gps[0]==-1&&gps[1]==-1){
			if(location[0]==-1&&location[1]==-1){
				err = true;
			}else{
				startPosition = location;
			}
		}else{
			startPosition = gps;
		}
		if(!err){
			return new Object[]{true,startPosition};
		}else{
			return new Object[]{false,startPosition};
		}
	}

	/**
	 * Same selection as the Service overload, using the activity to reach the location service.
	 */
	public static Object[] androidPosition(Activity c){
		double[] location = getLocation(c);
		double[] gps = getGPS(c);
		double[] startPosition=new double[]{-1,-1};
		boolean err = false;
		if(gps[0]==-1&&gps[1]==-1){
			if(location[0]==-1&&location[1]==-1){
				err = true;
			}else{
				startPosition = location;
			}
		}else{
			startPosition = gps;
		}
		if(!err){
			return new Object[]{true,startPosition};
		}else{
			return new Object[]{false,startPosition};
		}		
	}	
	
	/**
	 * WorkPosition must be "lat,lng" in decimal degrees; an empty string or one without a comma
	 * returns -10000 so callers can tell there is no stored position apart from a real distance.
	 */
	public static double distFrom(String WorkPosition, double lat2, double lng2) {
		if(WorkPosition.equals("")){
			return -10000D;
		}else{
			if(WorkPosition.contains(",")){
				double lat1 = Double.parseDouble(WorkPosition.split(",")[0]);
				double lng1 = Double.parseDouble(WorkPosition.split(",")[1]);
			    double earthRadius = EARTH_RADIUS;
			    // Haversine formula: for "45.0,9.0" and (45.0, 9.01), a is about 3.81e-9, c about
			    // 1.234e-4 radians, giving 0.786 km, returned as about 786 metres.
			    double dLat = Math.toRadians(lat2-lat1);
			    double dLng = Math.toRadians(lng2-lng1);
			    double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
			               Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
			               Math.sin(dLng/2) * Math.sin(dLng/2);
			    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
			    double dist = earthRadius * c;
			    // The distance is converted to metres and passed through a float before being
			    // widened back to double.
			    return (float) (1000 * dist);
			}else{
				return -10000;
			}
		}

	}
	
	public static boolean isNumber(String val){
		patternnumeri = Pattern.compile(NUMERI);
		matchernumeri = patternnumeri.matcher(val);		
		return matchernumeri.matches();
	}		
	
	public static boolean isBigNumber(String val){
		patternnumeri = Pattern.compile(BIGNUMERI);
		matchernumeri = patternnumeri.matcher(val);		
		return matchernumeri.matches();
	}		
	
	public static boolean isSordi(String val){
		patternSORDI = Pattern.compile(SORDI);
		matcherSORDI = patternSORDI.matcher(val);		
		return matcherSORDI.matches();
	}	
	
	/**
	 * Tries the colon-free form first, then "H:mm" or "HH:mm": "915", "0915" and "9:15" pass,
	 * "24:00" and "9:75" do not.
	 */
	public static boolean isTime(String val){
		pattern = Pattern.compile(TIME24HOURS_PATTERN);
		patternsenzapunti = Pattern.compile(TIME24HOURS_PATTERN_SENZAPUNTI);
		matchersenzapunti = patternsenzapunti.matcher(val);
		if(matchersenzapunti.matches()){
			return true;
		}else{
			matcher = pattern.matcher(val);
			return matcher.matches();
		}
	}
	
	public static void openExcelFile(Context c,String xlsFile){
		Intent intent = new Intent();
		// The given Context may not be an activity, and starting an activity from such a context
		// needs FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(xlsFile);
		// The MIME type is derived from the file's extension, so the system picks an app
		// registered for that spreadsheet type.
		String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(xlsFile);
		String mimetype = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		intent.setDataAndType(Uri.fromFile(file),mimetype);
		c.startActivity(intent);
	}
	
	public static void salvaAudio(Context c,tbworktime values){
		userPref u = new userPref();
		u.salvaAudioDayDyBean(c, values);
	}

	public static void salvaAudio(Context c,String day,String fileExt,String from) {
		userPref u = new userPref();
		u.salvaAudioDay(c, day,fileExt,from);		
	}
	
	/**
	 * Expects a colon; pads each part to two digits, so "9:5" becomes "09:05". Input without a
	 * colon leaves only one part, and reading campi[1] then throws.
	 */
	public static String completaOre(String ora){
		String[] campi = ora.split(":");
		if(campi[0].length()==1){campi[0] = "0"+campi[0];}
		if(campi[1].length()==1){campi[1] = "0"+campi[1];}
		return campi[0]+":"+campi[1];
	}
	
	/**
	 * Inserts a colon after the first two characters when none is present: "0915" becomes "09:15".
	 * Needs at least four characters, which is why formattaOra pads three-character input first.
	 */
	public static String dividiOraUnita(String s){
		if(!s.contains(":")){
			String d = s.substring(0,2);
			d+=":";
			d+=s.substring(2,4);
			s=d;
		}
		return s;
	}	
	
	/**
	 * Keeps a time that isTime accepts as HH:mm: "915", "0915" and "9:15" become "09:15".
	 */
	public static String formattaOra(String ora){
		return completaOre(dividiOraUnita(ora.length() == 3 ? "0" + ora : ora));
	}
	
	/**
	 * Expects day/month/year; pads day and month to two digits and a three-digit year to four, so
	 * "1/2/015" becomes "01/02/0015".
	 */
	public static String completaGiorni(String giorno){
		String[] campi = giorno.split("/");
		if(campi[0].length()==1){campi[0] = "0"+campi[0];}
		if(campi[1].length()==1){campi[1] = "0"+campi[1];}
		if(campi[2].length()==3){campi[2] = "0"+campi[2];}
		return campi[0]+"/"+campi[1]+"/"+campi[2];
	}		
	
	/**
	 * Expects month/year; a one-digit month gets a leading zero and a three-character year a
	 * leading "2", so "3/015" becomes "03/2015".
	 */
	public static String completaMeseAnno(String giorno){
		String[] campi = giorno.split("/");
		if(campi[0].length()==1){campi[0] = "0"+campi[0];}
		if(campi[1].length()==3){campi[1] = "2"+campi[1];}
		return campi[0]+"/"+campi[1];
	}	
	
	public static void openPopupMessage(Context c,String msg){
		// The shown text comes from ExcelUtility's generated file name; msg contributes only its
		// length.
		Toast.makeText(c , " generate file in "+ExcelUtility.getCompleteFileName(), msg.length()).show();		
	}

	public static void MakeMessage(Context c,String message) {
		Toast.makeText(c , message, message.length()).show();		
	}
	
	public static void deleteFile(String fileName){
		// The boolean result of delete is discarded, so a missing file produces no error.
		new File(fileName).delete();
	}
	
	/**
	 * Writes value into slot parte (0 to 6) of the bean's seven-field string and rebuilds it with
	 * empty slots written as "BLANK". For example, with value "09:15" in slot 0 of an empty bean
	 * the result is "09:15_;BLANK_;BLANK_;BLANK_;BLANK_;BLANK_;BLANK".
	 */
	public static tbworktime save(String value,String parte,tbworktime u){
		// costruzione della stringa come array di 7 stringhe separate dal carattere
		// con vuoto riempito da BLANK
		String[] campi = u.getVal().split("_;");
		
		// Any stored value that does not split into exactly seven parts is discarded and all slots
		// start empty, which drops whatever that value held.
		if(campi.length!=7){
			campi = new String[]{"","","","","","",""};
		}
		// A parte outside "0" to "6" changes nothing, but the value is still rebuilt and
		// normalized.
		if(parte.equals("0")){
			campi[Integer.parseInt(parte)] =value;
		}
		else if(parte.equals("1")){
			campi[Integer.parseInt(parte)] =value;
		}
		else if(parte.equals("2")){
			campi[Integer.parseInt(parte)] =value;
		}
		else if(parte.equals("3")){
			campi[Integer.parseInt(parte)] =value;						
		}
		else if(parte.equals("4")){
			campi[Integer.parseInt(parte)] =value;				
		}
		else if(parte.equals("5")){
			campi[Integer.parseInt(parte)] =value;				
		}
		else if(parte.equals("6")){
			campi[Integer.parseInt(parte)] =value;				
		}
		String valRet = "";
		// "BLANK" keeps every slot non-empty, because split drops trailing empty strings and the
		// seven-part check above would then fail on the next read.
		for(int i =0;i<7;i++){
			valRet+=(valRet.equals("")?"":"_;")+(campi[i].equals("")?"BLANK":campi[i]);
		}
		u.setVal(valRet);
		return u;
	}	
	
	/**
	 * Returns slot parte of the packed value, reporting an empty slot as "BLANK".
	 */
	private static String prendi(String parte,tbworktime u){
		// costruzione della stringa come array di 7 stringhe separate dal carattere
		// con vuoto riempito da BLANK
		String[] campi =  u.getVal().split("_;");
		if(campi.length!=7){
			campi = new String[]{"","","","","","",""};
		}
		return campi[Integer.parseInt(parte)].equals("")?"BLANK":campi[Integer.parseInt(parte)]; 
	}
	
	/**
	 * The display counterpart of save: slot parte with "BLANK" turned back into an empty string
	 * for an EditText.
	 */
	private static String visualizza(String parte,tbworktime u){
		// costruzione della stringa come array di 7 stringhe separate dal carattere
		// con vuoto riempito da BLANK
		String[] campi =  u.getVal().split("_;");
		if(campi.length!=7){
			campi = new String[]{"","","","","","",""};
		}
		return campi[Integer.parseInt(parte)].equals("BLANK")?"":campi[Integer.parseInt(parte)]; 
	}

	public static String scrivi(String v) {
		return v.equals("BLANK")?"":v;
	}
	
	public static boolean isnumber(String s){
		// Optional minus sign, digits, then an optional fraction with at least one digit: "-3.5"
		// passes, while "1.", ".5" and null fail.
		return s==null||s.equals("")?false:s.matches("^-?[0-9]+(\\.[0-9]+)?$");
	}

	public static double getDouble(String s){
		return isnumber(s)?Double.parseDouble(s):0D;
	}
	
	public static int getInt(String s){
		// Parses as double and truncates toward zero: "7.9" gives 7, "-7.9" gives -7, and anything
		// rejected by isnumber gives 0.
		return isnumber(s)?(int) Double.parseDouble(s):0;
	}	
	
	/**
	 * Returns the absolute path of the written JPEG, or an empty string if any step fails; the
	 * millisecond timestamp in the name keeps separate saves apart.
	 */
	public static String saveBitmap(Bitmap photo) {
		String ret = "";
		try{
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File (sdCard.getAbsolutePath() + "/TimeAtWork"+"/"+"/Camera");
			if(!dir.exists()){dir.mkdirs();}
			String filename = "repoTAW"+new Date().getTime()+".jpg";
			File wbfile = new File(dir, filename);		
			// The path is recorded before writing, so each failure branch below must reset it to
			// empty.
			ret = wbfile.getAbsolutePath();
			 FileOutputStream fos;
			try {
				 fos = new FileOutputStream(wbfile);
				 // Quality 100 is the highest JPEG quality setting.
				 photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				 fos.flush();
				 fos.close();
			} catch (FileNotFoundException e) {
				ret="";
				e.printStackTrace();
			} catch (Exception e) {
				ret="";
				e.printStackTrace();
			}
		}catch(Exception e){
			ret = "";
		}
		return ret;
	}
	
	public static Activity getActivity(){
		return currentActivity;
	}
	public static void setActivity(Activity a){
		currentActivity = a;
	}

	
	/**
	 * Needs setActivity and a non-null currentUdienza before the call; a bean with an id above
	 * zero is an existing record whose seven slots prefill the fields.
	 */
	public static void manageUdienza(final String datastringa){
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.editor_agenda_act_udienze_row);
		dialog.setTitle(getFromStrings(R.string.labelAgendaUdienze));		
		final EditText txtEditorAgendaAct_UDIENZE_Ora = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_UDIENZE_Ora);
		final EditText txtEditorAgendaAct_UDIENZE_autorita_giudiziaria = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_UDIENZE_autorita_giudiziaria);
		final EditText txtEditorAgendaAct_UDIENZE_giudice = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_UDIENZE_giudice);
		final EditText txtEditorAgendaAct_UDIENZE_numero_di_ruolo = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_UDIENZE_numero_di_ruolo);
		final EditText txtEditorAgendaAct_UDIENZE_provenienza = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_UDIENZE_provenienza);
		final EditText txtEditorAgendaAct_UDIENZE_provvedimento = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_UDIENZE_provvedimento);
		final EditText txtEditorAgendaAct_UDIENZE_parte = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_UDIENZE_parte);
		if(currentUdienza.getId()>0){
			txtEditorAgendaAct_UDIENZE_Ora.setText(visualizza(IConstants.ORA, currentUdienza));
			txtEditorAgendaAct_UDIENZE_autorita_giudiziaria.setText(visualizza(IConstants.AUTORITA_GIUDIZIARIA, currentUdienza));
			txtEditorAgendaAct_UDIENZE_giudice.setText(visualizza(IConstants.GIUDICE, currentUdienza));
			txtEditorAgendaAct_UDIENZE_numero_di_ruolo.setText(visualizza(IConstants.NUMERO_DI_RUOLO, currentUdienza));
			txtEditorAgendaAct_UDIENZE_provenienza.setText(visualizza(IConstants.PROVENIENZA, currentUdienza));
			txtEditorAgendaAct_UDIENZE_provvedimento.setText(visualizza(IConstants.PROVVEDIMENTO, currentUdienza));
			txtEditorAgendaAct_UDIENZE_parte.setText(visualizza(IConstants.PARTE, currentUdienza));
		}		
		final ImageButton btnEditorAgenda_udienza_Sel = (ImageButton) dialog.findViewById(R.id.btnEditorAgenda_udienza_Sel);
		final ImageButton btnEditorAgenda_udienza_Del = (ImageButton) dialog.findViewById(R.id.btnEditorAgenda_udienza_Del);

		btnEditorAgenda_udienza_Sel.setBackgroundResource(R.drawable.save);
		btnEditorAgenda_udienza_Del.setBackgroundResource(R.drawable.cancel);
		
		btnEditorAgenda_udienza_Sel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is written unless the time field passes isTime. The slots below
				// must match the ones used by visualizza above.
				if(isTime(txtEditorAgendaAct_UDIENZE_Ora.getText().toString())){
					currentUdienza = save(formattaOra(txtEditorAgendaAct_UDIENZE_Ora.getText().toString()),IConstants.ORA,currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_UDIENZE_autorita_giudiziaria.getText().toString(),IConstants.AUTORITA_GIUDIZIARIA,currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_UDIENZE_giudice.getText().toString(),IConstants.GIUDICE,currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_UDIENZE_numero_di_ruolo.getText().toString(),IConstants.NUMERO_DI_RUOLO,currentUdienza);					
					currentUdienza = save(txtEditorAgendaAct_UDIENZE_provenienza.getText().toString(),IConstants.PROVENIENZA,currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_UDIENZE_provvedimento.getText().toString(),IConstants.PROVVEDIMENTO,currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_UDIENZE_parte.getText().toString(),IConstants.PARTE,currentUdienza);
					// The day and type are set on every save, so the same bean is saved under the
					// dialog's date and the "udienze" type.
					currentUdienza.setDay(datastringa);
					currentUdienza.setTipo("udienze");
					userPref u = new userPref();
					// The persisted bean replaces the shared one; an id above zero afterwards is
					// taken as a successful save before the message and the list refresh.
					currentUdienza = u.salvaNotaSpesaByBean(getActivity().getApplicationContext(), currentUdienza);
					if(currentUdienza.getId()>0){
						MakeMessage(getActivity(),getFromStrings(R.string.labelUdienzaSalvata)); 
						// The check is false when agendaFragment is null, so no refresh is
						// attempted then.
						if(agendaFragment instanceof Fragment__AgendaAct){agendaFragment.bindaUdienze();}
					}		
				}else{
					MakeMessage(getActivity(),getFromStrings(R.string.validatorTimeError));
				}
			}
		});
		// Only this button closes the dialog; saving leaves it open.
		btnEditorAgenda_udienza_Del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});		
		dialog.show();	
	}
	/**
	 * Same flow as manageUdienza, but with five fields in literal slots "0" to "4" and the
	 * "appuntamenti" type; the same preconditions on the activity and currentUdienza apply.
	 */
	public static void manageAppuntamenti(final String datastringa){
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.editor_agenda_act_appuntamenti_row);
		dialog.setTitle(getFromStrings(R.string.labelAgendaAppuntamenti));		
		final EditText txtEditorAgendaAct_APPUNTAMENTI_Ora = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_APPUNTAMENTI_Ora);
		final EditText txtEditorAgendaAct_APPUNTAMENTI_con_chi = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_APPUNTAMENTI_con_chi);
		final EditText txtEditorAgendaAct_APPUNTAMENTI_nota = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_APPUNTAMENTI_nota);
		final EditText txtEditorAgendaAct_APPUNTAMENTI_documentazione_necessaria = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_APPUNTAMENTI_documentazione_necessaria);
		final EditText txtEditorAgendaAct_APPUNTAMENTI_altri_partecipanti = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_APPUNTAMENTI_altri_partecipanti);
		if(currentUdienza.getId()>0){
			txtEditorAgendaAct_APPUNTAMENTI_Ora.setText(visualizza("0", currentUdienza));
			txtEditorAgendaAct_APPUNTAMENTI_con_chi.setText(visualizza("1", currentUdienza));
			txtEditorAgendaAct_APPUNTAMENTI_nota.setText(visualizza("2", currentUdienza));
			txtEditorAgendaAct_APPUNTAMENTI_documentazione_necessaria.setText(visualizza("3", currentUdienza));					
			txtEditorAgendaAct_APPUNTAMENTI_altri_partecipanti.setText(visualizza("4", currentUdienza));
		}		
		final ImageButton btnEditorAgenda_appuntamento_Sel = (ImageButton) dialog.findViewById(R.id.btnEditorAgenda_appuntamento_Sel);
		final ImageButton btnEditorAgenda_appuntamento_Del = (ImageButton) dialog.findViewById(R.id.btnEditorAgenda_appuntamento_Del);
		
		btnEditorAgenda_appuntamento_Sel.setBackgroundResource(R.drawable.save);
		btnEditorAgenda_appuntamento_Del.setBackgroundResource(R.drawable.cancel);
		
		btnEditorAgenda_appuntamento_Sel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isTime(txtEditorAgendaAct_APPUNTAMENTI_Ora.getText().toString())){
					// Slot 0 always holds the normalized time, as in the other two editors.
					currentUdienza = save(formattaOra(txtEditorAgendaAct_APPUNTAMENTI_Ora.getText().toString()),"0",currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_APPUNTAMENTI_con_chi.getText().toString(),"1",currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_APPUNTAMENTI_nota.getText().toString(),"2",currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_APPUNTAMENTI_documentazione_necessaria.getText().toString(),"3",currentUdienza);					
					currentUdienza = save(txtEditorAgendaAct_APPUNTAMENTI_altri_partecipanti.getText().toString(),"4",currentUdienza);
					currentUdienza.setDay(datastringa);
					currentUdienza.setTipo("appuntamenti");
					userPref u = new userPref();
					// As in manageUdienza, the returned bean becomes the shared one and its id
					// decides whether success is reported.
					currentUdienza = u.salvaNotaSpesaByBean(getActivity().getApplicationContext(), currentUdienza);
					if(currentUdienza.getId()>0){
						MakeMessage(getActivity(),getFromStrings(R.string.labelAppuntamentoSalvato)); 
						if(agendaFragment instanceof Fragment__AgendaAct){agendaFragment.bindaAppuntamenti();}
					}		
				}else{
					MakeMessage(getActivity(),getFromStrings(R.string.validatorTimeError));
				}				
			}
		});
		btnEditorAgenda_appuntamento_Del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});		
		dialog.show();	
	}
	
	/**
	 * Same flow again for deadlines: five fields in slots "0" to "4", saved with the "scadenze"
	 * type, and the deadlines list refreshed afterwards.
	 */
	public static void manageScadenze(final String datastringa){
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.editor_agenda_act_scadenze_row);
		dialog.setTitle(getFromStrings(R.string.labelAgendaScadenze));		
		final EditText txtEditorAgendaAct_SCADENZE_Ora = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_SCADENZE_Ora);
		final EditText txtEditorAgendaAct_SCADENZE_tipo_scadenza = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_SCADENZE_tipo_scadenza);
		final EditText txtEditorAgendaAct_SCADENZE_eventuale_costo = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_SCADENZE_eventuale_costo);
		final EditText txtEditorAgendaAct_SCADENZE_altro1 = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_SCADENZE_altro1);
		final EditText txtEditorAgendaAct_SCADENZE_altro2 = (EditText) dialog.findViewById(R.id.txtEditorAgendaAct_SCADENZE_altro2);
		if(currentUdienza.getId()>0){
			txtEditorAgendaAct_SCADENZE_Ora.setText(visualizza("0", currentUdienza));
			txtEditorAgendaAct_SCADENZE_tipo_scadenza.setText(visualizza("1", currentUdienza));
			txtEditorAgendaAct_SCADENZE_eventuale_costo.setText(visualizza("2", currentUdienza));
			txtEditorAgendaAct_SCADENZE_altro1.setText(visualizza("3", currentUdienza));					
			txtEditorAgendaAct_SCADENZE_altro2.setText(visualizza("4", currentUdienza));
		}		
		final ImageButton btnEditorAgenda_scadenza_Sel = (ImageButton) dialog.findViewById(R.id.btnEditorAgenda_scadenza_Sel);
		final ImageButton btnEditorAgenda_scadenza_Del = (ImageButton) dialog.findViewById(R.id.btnEditorAgenda_scadenza_Del);
		
		btnEditorAgenda_scadenza_Sel.setBackgroundResource(R.drawable.save);
		btnEditorAgenda_scadenza_Del.setBackgroundResource(R.drawable.cancel);
		
		btnEditorAgenda_scadenza_Sel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isTime(txtEditorAgendaAct_SCADENZE_Ora.getText().toString())){
					// The fields are written to the same slots "0" to "4" that the prefill above
					// reads, so reopening a saved deadline shows each value in its own field.
					currentUdienza = save(formattaOra(txtEditorAgendaAct_SCADENZE_Ora.getText().toString()),"0",currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_SCADENZE_tipo_scadenza.getText().toString(),"1",currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_SCADENZE_eventuale_costo.getText().toString(),"2",currentUdienza);
					currentUdienza = save(txtEditorAgendaAct_SCADENZE_altro1.getText().toString(),"3",currentUdienza);					
					currentUdienza = save(txtEditorAgendaAct_SCADENZE_altro2.getText().toString(),"4",currentUdienza);
					currentUdienza.setDay(datastringa);
					currentUdienza.setTipo("scadenze");
					userPref u = new userPref();
					// Persisting through the same userPref call as the other editors keeps all
					// three record kinds on one bean shape, told apart by their type.
					currentUdienza = u.salvaNotaSpesaByBean(getActivity().getApplicationContext(), currentUdienza);
					if(currentUdienza.getId()>0){
						MakeMessage(getActivity(),getFromStrings(R.string.labelScadenzaSalvata)); 
						if(agendaFragment instanceof Fragment__AgendaAct){agendaFragment.bindaScadenze();}
					}		
				}else{
					MakeMessage(getActivity(),getFromStrings(R.string.validatorTimeError));
				}				
			}
		});
		btnEditorAgenda_scadenza_Del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});		
		dialog.show();	
	}
	
	
	
}
