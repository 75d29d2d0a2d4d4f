package it.aldo.database;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every method builds its own SimpleDateFormat, so no formatter state is shared between calls or
 * threads. Formats use the default locale and time zone.
 */
public class Convert {

	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";

	public static final String TIME_FORMAT = "HH:mm:ss,SSS";
	public static final String ORE_MINUTI = "HH:mm";
	public static final String ORE_MINUTI_SECONDI = "HH:mm:ss";

	public static final String DATE_FORMAT = "dd-MM-yyyy";
	public static final String DATE_FORMAT2 = "dd/MM/yyyy";

	public static final String DATE_FORMAT_DATEIT = "dd-MM-yyyy HH:mm:ss";
	public static final String DATE_FORMAT_DATEIT2 = "dd/MM/yyyy";
	public static final String DATE_FORMAT_DATEIT2_NAME = "EEEE dd/MM/yyyy";

	public static final String DATE_FORMAT_DATEIT_SLASH = "dd/MM/yyyy HH:mm";
	public static final String DATE_FORMAT_DATEIT2anno = "yyyy";
	public static final String DATE_FORMAT_DATEIT2giorno = "dd";
	public static final String DATE_FORMAT_DATEIT2mese = "MM";
	public static final String DATE_FORMAT_DATEIT35 = "MM/yyyy";
	public static final String DATE_FORMAT_DATEIT4 = "MM/dd/yyyy";
	public static final String DATE_FORMAT_DATEHL7 = "yyyyMMdd";
	public static final String DATE_FORMAT_NOWHL7 = "yyyyMMddHHmmss";
	public static final String DATE_FORMAT_NOWETA = "yyyy-MM-dd";
	public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
	public static final String DATE_FORMAT_PORTALE = "dd MMMM yyyy";
	
	public static String durata;

	/**
	 * Ritorna l'ora corrente nel formato HH:mm:ss,SSS
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String oraCorrente(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(TIME_FORMAT);

		return df.format(dataDaVisualizzare.getTime());
	}
	
	public static String oreMinuti(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(ORE_MINUTI);

		return df.format(dataDaVisualizzare.getTime());
	}

	public static String oreMinutiSecondi(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(ORE_MINUTI_SECONDI);

		return df.format(dataDaVisualizzare.getTime());
	}
	
	/**
	 * Ritorna da una stringa di un ora nel formato HH:mm:ss,SSS la Date
	 * corrispondente, oppure null se non interpretabile.
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static Date oreMinuti(String dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(TIME_FORMAT);

		Date ore = null;
		try {
			ore = df.parse(dataDaVisualizzare);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ore;
	}

	/**
	 * Ritorna da una stringa di un ora nel formato HH:mm:ss,SSS la Date
	 * corrispondente, oppure null se non interpretabile.
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static Date oreMinutiSecondi(String dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(TIME_FORMAT);

		Date ore = null;
		try {
			ore = df.parse(dataDaVisualizzare);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ore;
	}

	
	/**
	 * Ritorna la data nel formato dd MMMM yyyy
	 * 
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataPortale(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_PORTALE);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it dd/MM/yyyy
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataIT2(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it EEEE dd/MM/yyyy
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataIT2_NAME(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2_NAME);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it MM/yyyy
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataIT35(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT35);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it MM/dd/yyyy
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataIT4(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT4);

		return df.format(dataDaVisualizzare.getTime());
	}

	public static void Refresh() {

	}

	/**
	 * Ritorna sempre un path vuoto
	 * 
	 * @return stringa vuota
	 */
	public static String CorrettorePath() {

		String valido = "";

		return valido;
	}

	/**
	 * Ritorna la data corrente ( quella del sistema
	 * 
	 * @return
	 */
	public static String now() {

		// metti qui la tua data di input fino ad adesso la ottieni dal sistema
		Calendar cal = Calendar.getInstance();

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_NOW);

		return df.format(cal.getTime());

	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato yyyy-MM-dd HH:mm:ss
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String nowDataOra(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_NOW);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data corrente ( quella del sistema
	 * 
	 * @return
	 */
	public static String now2() {

		// metti qui la tua data di input fino ad adesso la ottieni dal sistema
		Calendar cal = Calendar.getInstance();

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2);

		return df.format(cal.getTime());

	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it dd/MM/yyyy
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String now2(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it dd/MM/yyyy
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dateEsami(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna il valore di YEAR corrente ( quella del sistema
	 * 
	 * @return
	 */
	public static Integer nowYEAR() {

		// metti qui la tua data di input fino ad adesso la ottieni dal sistema
		Calendar cal = Calendar.getInstance();

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_NOW);

		String data = df.format(cal.getTime());
		// The first four characters of "yyyy-MM-dd HH:mm:ss" are the year. This relies on the year
		// having four digits.
		return Integer.valueOf(data.substring(0, 4));

	}

	/**
	 * Ritorna la data corrente ( quella del sistema
	 * 
	 * @return
	 */
	public static String nowEta() {

		// metti qui la tua data di input fino ad adesso la ottieni dal sistema
		Calendar cal = Calendar.getInstance();

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_NOWETA);

		return df.format(cal.getTime());

	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String data(Date dataDaVisualizzare) {
		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATE);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Verifica se la data è settata: se si ritorna il valore nel formato
	 * yyyy-MM-dd HH:mm:ss, altrimenti ritorna una now
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String Isdata(Date dataDaVisualizzare) {
		String ritorno;
		if (dataDaVisualizzare != null) {
			DateFormat df = new SimpleDateFormat(DATE_FORMAT_NOW);
			ritorno = df.format(dataDaVisualizzare.getTime());
		}
		else
			ritorno = now();

		return ritorno;
	}

	/**
	 * Ritorna la data formato HL7
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataHl7(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEHL7);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data corrente formato HL7
	 * 
	 * @return
	 */
	public static String nowHL7() {

		Calendar cal = Calendar.getInstance();

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_NOWHL7);

		return df.format(cal.getTime());
	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it dd-MM-yyyy HH:mm:ss
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataIT(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it dd/MM/yyyy HH:mm
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataITSlash(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT_SLASH);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna il giorno contenuta in una classe date (java) passata come
	 * parametro
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static Integer giorno(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2giorno);

		String val = df.format(dataDaVisualizzare.getTime());

		return Integer.valueOf(val);
	}

	/**
	 * Ritorna il mese contenuta in una classe date (java) passata come
	 * parametro
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static Integer mese(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2mese);

		String val = df.format(dataDaVisualizzare.getTime());

		return Integer.valueOf(val);
	}

	/**
	 * Ritorna l'anno contenuta in una classe date (java) passata come parametro
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static Integer anno(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2anno);

		String val = df.format(dataDaVisualizzare.getTime());

		return Integer.valueOf(val);
	}

	/**
	 * Ritorna la data contenuta in una classe date (java) passata come
	 * parametro nel formato it dd-MM-yyyy HH:mm:ss
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataIT3(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Ritorna la data contenuta in una stringa con giorno aggiornato
	 * parametro
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String add1Day(String dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2);
		Date dd = new Date();
		try {
			dd = df.parse(dataDaVisualizzare);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		Calendar c = Calendar.getInstance();
		c.setTime(dd);
		c.add(Calendar.DATE, 1);
		Date t = c.getTime();

		return Convert.dataIT2(t);
	}

	/**
	 * Ritorna la data contenuta in una stringa con giorno decrementato
	 * parametro
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String sub1Day(String dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATEIT2);
		Date dd = new Date();
		try {
			dd = df.parse(dataDaVisualizzare);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		Calendar c = Calendar.getInstance();
		c.setTime(dd);
		c.add(Calendar.DATE, -1);
		Date t = c.getTime();

		return Convert.dataIT2(t);
	}

	/**
	 * For "dd" or "mm" (case-insensitive, so "MM" also matches), a one-character number gets a
	 * leading zero: 7 becomes "07". Other parts, and numbers that are already two characters, are
	 * returned unchanged.
	 */
	protected static String riempiData(Integer numero, String parte) {
		if (parte.toLowerCase().equals("dd")) {
			if (numero.toString().length() == 1)
				return "0" + numero.toString();
			else
				return numero.toString();
		} else if (parte.toLowerCase().equals("mm")) {
			if (numero.toString().length() == 1)
				return "0" + numero.toString();
			else
				return numero.toString();
		} else
			return numero.toString();
	}

	/**
	 * Ritorna la data formato yyyy-MM-dd
	 * 
	 * @param dataDaVisualizzare
	 * @return
	 */
	public static String dataFormat(Date dataDaVisualizzare) {

		DateFormat df = new SimpleDateFormat(DATE_FORMAT_NOWETA);

		return df.format(dataDaVisualizzare.getTime());
	}

	/**
	 * Any failure, null included, gives 0. This cannot be told apart from a real "0".
	 */
	public static Integer toInt(String Expression) {
		Integer dc;
		try {
			dc = Integer.parseInt(Expression);
		} catch (Exception e) {
			dc = 0;
		}

		return dc;
	}

	/**
	 * Boolean.parseBoolean does not throw. Only "true" in any letter case gives true, and null
	 * gives false.
	 */
	public static boolean toBool(String Expression) {
		boolean bl;
		try {
			bl = Boolean.parseBoolean(Expression);
		} catch (Exception e) {
			bl = false;
		}

		return bl;
	}

	/**
	 * Any failure, null included, gives 0.
	 */
	public static Long toLong(String Expression) {
		Long tolong;
		try {
			tolong = Long.parseLong(Expression);
		} catch (Exception e) {
			tolong = 0L;
		}

		return tolong;
	}

	/**
	 * Any failure, null included, gives 0.0.
	 */
	public static Double toDouble(String sdouble) {
		Double dc;
		try {
			dc = Double.parseDouble(sdouble);
		} catch (Exception e) {
			dc = 0.0;
		}

		return dc;
	}

	/**
	 * Any failure, null included, gives 0.
	 */
	public static Float toFloat(String sFloat) {
		float dc;
		try {
			dc = Float.parseFloat(sFloat);
		} catch (Exception e) {
			dc = 0f;
		}

		return dc;
	}

	/**
	 * Falls back to -1, unlike toInt, which falls back to 0. An input of "-1" looks the same as a
	 * failure.
	 */
	private static int tryToInt(String value) {
		int ret = -1;
		try {
			ret = Integer.parseInt(value);
		} catch (Exception ex) {
		}
		return ret;
	}

	/**
	 * Returns the Integer value of the object passed, or -1 if its string
	 * form cannot be parsed.
	 * 
	 * @param value
	 *            The Number to parse.
	 * @return The Number, or -1 if it could not be parsed.
	 */
	public static int ToInt(final Object value) {

		return tryToInt(value.toString());

	}

	/**
	 * Splits the text at the last '/'. The prefix keeps the slash, and with no '/' the prefix is
	 * empty. For image names, the listed accented characters are replaced in both parts and spaces
	 * are removed from the file name. For example, "dir/è foto.jpg" becomes "dir/efoto.jpg". The
	 * extension test is a case-sensitive contains, so ".JPG" takes the other branch.
	 */
	public static String changecharacter(String value) {

		String prefisso = value.substring(0, value.lastIndexOf("/") + 1).replaceAll(
				"Comunità Montana", "Comunita Montana");
		String ret = value.substring(value.lastIndexOf("/") + 1, value.length());
		if (ret.contains(".jpg") || ret.contains(".png") || ret.contains(".gif") || ret.contains(".tiff")
				|| ret.contains(".bmp") || ret.contains(".jpeg")) {
			String value1 = ret;
			String value2 = prefisso;
			if (value2.contains("à"))
				value2 = value2.replaceAll("à", "a");
			if (value2.contains("è"))
				value2 = value2.replaceAll("è", "e");
			if (value2.contains("ì"))
				value2 = value2.replaceAll("ì", "i");
			if (value2.contains("ò"))
				value2 = value2.replaceAll("ò", "o");
			if (value2.contains("ù"))
				value2 = value2.replaceAll("ù", "u");
			if (value2.contains("Ã"))
				value2 = value2.replaceAll("Ã", "a");
			prefisso = value2.replaceAll("Comunità Montana", "Comunita Montana");
			if (value1.contains("à"))
				value1 = value1.replaceAll("à", "a");
			if (value1.contains("è"))
				value1 = value1.replaceAll("è", "e");
			if (value1.contains("ì"))
				value1 = value1.replaceAll("ì", "i");
			if (value1.contains("ò"))
				value1 = value1.replaceAll("ò", "o");
			if (value1.contains("ù"))
				value1 = value1.replaceAll("ù", "u");
			if (value1.contains("Ã"))
				value1 = value1.replaceAll("Ã", "a");
			char[] vettore = value1.toCharArray();
			value1 = "";
			// rimuove spazi normali e non separabili dal nome del file
			for (int i = 0; i < vettore.length; i++) {
				if (vettore[i] != ' ' && vettore[i] != (char) 160)
					value1 += vettore[i];
			}
			value1 = value1.trim();
			ret = value1;

		} else {
			// Outside the image branch, only the file name loses accents. Spaces stay, and the
			// prefix only has "Comunità Montana" replaced.
			String value1 = ret;
			if (value1.contains("à"))
				value1 = value1.replaceAll("à", "a");
			if (value1.contains("è"))
				value1 = value1.replaceAll("è", "e");
			if (value1.contains("ì"))
				value1 = value1.replaceAll("ì", "i");
			if (value1.contains("ò"))
				value1 = value1.replaceAll("ò", "o");
			if (value1.contains("ù"))
				value1 = value1.replaceAll("ù", "u");
			if (value1.contains("Ã"))
				value1 = value1.replaceAll("Ã", "a");
			

			ret = value1;
		}

		return prefisso + ret;

	}

	  /**
	   * giorno must be dd/MM/yyyy and ora HH:mm. Missing parts throw
	   * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
	   * Example: "90" minutes added at 23:00 gives 00:30 on the next day.
	   */
	  public static String addMinutesAtDate(String incremento,String giorno, String ora) {
		  
			 int  year = Integer.parseInt(giorno.split("/")[2]);
			 int  month = Integer.parseInt(giorno.split("/")[1]);
			 int  day = Integer.parseInt(giorno.split("/")[0]);
			 int  hourOfDay = Integer.parseInt(ora.split(":")[0]);
		     int minute = Integer.parseInt(ora.split(":")[1]);
		     int inc = Integer.parseInt(incremento); 
		
			 Calendar c = Calendar.getInstance(); 
			 // Calendar months start at 0, hence month-1. Seconds and milliseconds keep the
			 // current clock values, but the HH:mm output hides them.
			 c.set(year, month-1, day, hourOfDay, minute);
			 c.add(Calendar.MINUTE, inc);
		     return dataITSlash(c.getTime());
	
	}
	  
	  public static String subMinutesAtDate(String incremento,String giorno, String ora) {
		  
			 int  year = Integer.parseInt(giorno.split("/")[2]);
			 int  month = Integer.parseInt(giorno.split("/")[1]);
			 int  day = Integer.parseInt(giorno.split("/")[0]);
			 int  hourOfDay = Integer.parseInt(ora.split(":")[0]);
		     int minute = Integer.parseInt(ora.split(":")[1]);
		     // Negating the increment lets the same Calendar.add subtract minutes. A negative
		     // incremento therefore moves forward.
		     int inc = Integer.parseInt(incremento) * -1; 
		
			 Calendar c = Calendar.getInstance(); 
			 c.set(year, month-1, day, hourOfDay, minute);
			 c.add(Calendar.MINUTE, inc);
		     return dataITSlash(c.getTime());
	
	}
	  
	  /**
	   * Only year, month and day are set, so the returned Date keeps the current time of day.
	   */
	  public static Date toDate(String giorno) {
		  
			 int  year = Integer.parseInt(giorno.split("/")[2]);
			 int  month = Integer.parseInt(giorno.split("/")[1]);
			 int  day = Integer.parseInt(giorno.split("/")[0]); 
		
			 Calendar c = Calendar.getInstance(); 
			 c.set(year, month-1, day );
		     return c.getTime();
	
	}

}
