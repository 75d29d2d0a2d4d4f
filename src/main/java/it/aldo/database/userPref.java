/*
 * Wraps a private preferences file and a local data source behind mostly static helpers. Three
 * readers return a stored id string, falling back to "0" when the key is missing, and salvaIDUSER
 * writes one of those keys. Each database helper creates its own propDataSource, opens it, makes
 * one or a few calls, and closes it in finally, so no connection is kept between calls. On an
 * exception the helpers print the trace and return an empty bean, an empty list, false or ""
 * instead of throwing. Several day readers also turn an empty successful result into a one-element
 * list.
 */
package it.aldo.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class userPref {

	/**
	 * Name of the preferences file used by every reader and by salvaIDUSER; EVENTO, IDUSER and
	 * BARZELLETTA are keys inside it.
	 */
	static final String PREF = "myPrefs";
	static final String EVENTO = "idevento";
	static final String IDUSER = "iduser";
	static final String BARZELLETTA = "idbarzelletta";
	static String user;

	/**
	 * Reads the value stored under BARZELLETTA, for example "0" when nothing was ever saved and
	 * "17" after "17" was stored.
	 */
	public static String prendiUltimaBarzelletta(Context c) {
		SharedPreferences myPrefs = c.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		String ultimaBarzelletta = myPrefs.getString(userPref.BARZELLETTA, null);
		// getString returns null only when the key is absent, so the fallback keeps callers from
		// ever receiving null.
		if (ultimaBarzelletta == null) {
			ultimaBarzelletta = "0";
		}
		return ultimaBarzelletta;

	}

	/**
	 * Same read-with-default pattern as prendiUltimaBarzelletta, applied to the EVENTO key.
	 */
	public static String prendiUltimEvento(Context c) {
		SharedPreferences myPrefs = c.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		String ultimoEvento = myPrefs.getString(userPref.EVENTO, null);
		if (ultimoEvento == null) {
			ultimoEvento = "0";
		}
		return ultimoEvento;

	}
	/**
	 * Reads the id that salvaIDUSER stores, with "0" when it was never saved.
	 */
	public static String prendiIdUser(Context c) {
		SharedPreferences myPrefs = c.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		String idUser = myPrefs.getString(userPref.IDUSER, null);
		if (idUser == null) {
			idUser = "0";
		}
		return idUser;

	}

	/**
	 * Instance method. It returns true only when both open and deleteAudio finish without an
	 * exception.
	 */
	public boolean deleteAudio(Context c, long id) {
		propDataSource datasource = null;
		boolean returnS = false;
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			datasource.deleteAudio(id);
			returnS = true;
		} catch (Exception ex) {
			returnS = false;
			ex.printStackTrace();
		} finally {
			// Runs on both the success and the failure path, so the source is released after every
			// call.
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Returns the bean built by createworkpart. On failure it returns a fresh empty tbworktime
	 * rather than null, so callers must inspect the fields to tell a failed save.
	 */
	public static tbworktime salvaDay(Context c, String day, String time, String part) {
		propDataSource datasource = null;
		tbworktime returnS = new tbworktime();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.createworkpart(day, time, part);
		} catch (Exception ex) {
			returnS = new tbworktime();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Same open, call and close pattern as salvaDay, delegating to createworkpartOff with the day,
	 * part and value.
	 */
	public static tbworktime salvaDayOff(Context c, String day, String part, String Value) {
		propDataSource datasource = null;
		tbworktime returnS = new tbworktime();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.createworkpartOff(day, part, Value);
		} catch (Exception ex) {
			returnS = new tbworktime();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Stores an audio entry through createaudioworkpart and returns that bean, or an empty bean on
	 * failure.
	 */
	public static tbworktime salvaAudioDay(Context c, String day, String val, String tipo) {
		propDataSource datasource = null;
		tbworktime returnS = new tbworktime();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.createaudioworkpart(day, val, tipo);
		} catch (Exception ex) {
			returnS = new tbworktime();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Passes the caller's bean unchanged to createaudioworkpartByBean.
	 */
	public static tbworktime salvaAudioDayDyBean(Context c, tbworktime bean) {
		propDataSource datasource = null;
		tbworktime returnS = new tbworktime();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.createaudioworkpartByBean(bean);
		} catch (Exception ex) {
			returnS = new tbworktime();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Uses the same createaudioworkpartByBean call as salvaAudioDayDyBean, so at this layer both
	 * methods store their bean the same way.
	 */
	public static tbworktime salvaNotaSpesaByBean(Context c, tbworktime spesa) {
		propDataSource datasource = null;
		tbworktime returnS = new tbworktime();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.createaudioworkpartByBean(spesa);
		} catch (Exception ex) {
			returnS = new tbworktime();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Returns the rows from getAudioDay for the day and notification filter, or an empty list on
	 * failure.
	 */
	public ArrayList<tbworktime> prendiAudio(Context c, String day, String notificaAudio) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getAudioDay(day, notificaAudio);
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Returns every row that getDay finds for the given day, with no placeholder added when there
	 * are none.
	 */
	public static ArrayList<tbworktime> prendiDay(Context c, String day) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getDay(day);
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Returns the rows from getSpeseAtDay for the day.
	 */
	public ArrayList<tbworktime> prendiSpeseNotifiche(Context c, String day) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getSpeseAtDay(day);
			// An empty success becomes a list holding one default bean, so code that reads element
			// 0 gets an object. Only the exception path returns size 0.
			if (returnS.size() == 0) {
				tbworktime t = new tbworktime();
				returnS.add(t);
			}
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}
	public ArrayList<tbworktime> prendiUdienze(Context c, String day) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getUdienzeAtDay(day);
			// Same one-placeholder rule as prendiSpeseNotifiche, applied to getUdienzeAtDay.
			if (returnS.size() == 0) {
				tbworktime t = new tbworktime();
				returnS.add(t);
			}
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}
	public ArrayList<tbworktime> prendiScadenze(Context c, String day) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getScadenzeAtDay(day);
			// Same one-placeholder rule, applied to getScadenzeAtDay.
			if (returnS.size() == 0) {
				tbworktime t = new tbworktime();
				returnS.add(t);
			}
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}
	public ArrayList<tbworktime> prendiAppuntamenti(Context c, String day) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getAppuntamentiAtDay(day);
			// Same one-placeholder rule, applied to getAppuntamentiAtDay.
			if (returnS.size() == 0) {
				tbworktime t = new tbworktime();
				returnS.add(t);
			}
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Unlike the readers above, this adds no placeholder, so an empty list can mean either no rows
	 * or a failure.
	 */
	public static ArrayList<tbworktime> prendiAudioNotifiche(Context c, String day) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getAudioAtDay(day);
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Returns the single setting bean for the day and type, or an empty bean if the lookup throws.
	 */
	public static tbworktime prendiSetting(Context c, String day, String Tipo) {
		propDataSource datasource = null;
		tbworktime returnS = new tbworktime();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getSetting(day, Tipo);

		} catch (Exception ex) {
			returnS = new tbworktime();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Forwards the month-year text, the break hours and ore unchanged to getGiorniIn.
	 */
	public ArrayList<tbworktime> prendiStatistichePerMeseAnno(Context c, String meseAnno, String orePausa,
		long ore) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getGiorniIn(meseAnno, orePausa, ore);
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Searches back through the four days before datastringa (dd/MM/yyyy) and returns the first
	 * non-empty answer from getIlGiornoPrecedente for tipo. It returns "" when none of the four
	 * match.
	 */
	public String prendiIlGiornoPrecedente(Context c, String tipo, String datastringa) {
		propDataSource datasource = null;
		String returnS = "";
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();

			// Each pass splits the original string again, so the offsets count from the input day.
			// For "12/05/2023" the passes query days 11, 10, 9 and 8; for "02/01/2024" they query
			// 01/01/2024, 31/12/2023, 30/12/2023 and 29/12/2023.
			for (int i = 1; i < 5; i++) {
				String[] campi = datastringa.split("/");
				// The calendar carries a day below 1 into the previous month and year.
				Calendar giorno = new GregorianCalendar(Integer.parseInt(campi[2]),
						Integer.parseInt(campi[1]) - 1, Integer.parseInt(campi[0]) - i);
				// The query key is the text that Convert.dataIT2 builds from the computed date,
				// not the caller's original string.
				String qq = Convert.dataIT2(giorno.getTime());
				returnS = datasource.getIlGiornoPrecedente(tipo, qq);

				// Stopping at the first hit makes the nearest earlier day win over older ones.
				if (!returnS.equals(""))// esco subito
					break;

			}

		} catch (Exception ex) {
			// A malformed date such as "12-05-2023" fails in split or parseInt, and that failure
			// ends up here, giving "".
			returnS = "";
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Same pass-through as prendiStatistichePerMeseAnno, but getGiorniReportIn returns
	 * tbreporttime rows.
	 */
	public ArrayList<tbreporttime> prendiReportPerMeseAnno(Context c, String meseAnno, String orePausa,
		long ore) {
		propDataSource datasource = null;
		ArrayList<tbreporttime> returnS = new ArrayList<tbreporttime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getGiorniReportIn(meseAnno, orePausa, ore);
		} catch (Exception ex) {
			returnS = new ArrayList<tbreporttime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Returns the expense rows for the month-year from getGiorniReportSpeseIn, or an empty list on
	 * failure.
	 */
	public ArrayList<tbworktime> prendiReportSpesePerMeseAnno(Context c, String meseAnno) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();
			returnS = datasource.getGiorniReportSpeseIn(meseAnno);
		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Builds one list in a fixed order: the rows getDay finds for setting, then the averages for
	 * ingresso, pausa and pausafine, then a synthetic control-day bean, then a day-off bean.
	 */
	public static ArrayList<tbworktime> prendiSettings(Context c, String setting, String dataDiControllo) {
		propDataSource datasource = null;
		ArrayList<tbworktime> returnS = new ArrayList<tbworktime>();
		//qui creo il database
		datasource = new propDataSource(c);
		try {
			datasource.open();

			returnS = datasource.getDay(setting);
			//aggiungo i valori medi degli orari inseriti
			ArrayList<tbworktime> valoriMedi = datasource.getValoriMedi("ingresso");
			// If any of these calls throws, the outer catch replaces the whole list with an empty
			// one, so partial results are dropped.
			returnS.addAll(valoriMedi);
			valoriMedi = datasource.getValoriMedi("pausa");
			returnS.addAll(valoriMedi);
			valoriMedi = datasource.getValoriMedi("pausafine");
			returnS.addAll(valoriMedi);

			//aggiungo il giorno di controllo
			tbworktime dc = new tbworktime();
			dc.setVal(dataDiControllo);
			dc.setTipo("giornodicontrollo");
			dc.setDay("setting");
			returnS.add(dc);

			//aggiungo il giorno libero
			try {
				tbworktime dayoff = new tbworktime();
				List<tbworktime> l = datasource.getDay(dataDiControllo, "day_off");
				// With no day_off row, an empty bean is still appended. When this step succeeds,
				// the last element is therefore always the day-off slot.
				if (l.size() > 0){
					dayoff = l.get(0);
				}
				returnS.add(dayoff);
			} catch (Exception e) {
				//il giorno libero è facoltativo: si prosegue senza
			}

		} catch (Exception ex) {
			returnS = new ArrayList<tbworktime>();
			ex.printStackTrace();
		} finally {
			datasource.close();
		}
		return returnS;
	}

	/**
	 * Writes value under IDUSER with commit. It returns value unchanged unless an exception is
	 * thrown, in which case it returns "0", the same default the readers use.
	 */
	public static String salvaIDUSER(Context c, String value) {

		try {
			SharedPreferences myPrefs = c.getSharedPreferences(PREF, Context.MODE_PRIVATE);
			SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
			myPrefsEditor.putString(IDUSER, value);
			myPrefsEditor.commit();
		} catch (Exception e) {
			value = "0";

		}

		return value;
	}

}
