/*
 * Stores and queries rows of the single SQLite table tbworktime, each a tipo/val pair tied to a
 * day string and keyed by _id, through the database that MySQLiteHelper opens. open() must run
 * before any other call, because every method reads the database field it sets. The create methods
 * insert or update a row and then read it back by _id through cursorToComment, so callers get the
 * stored values and the generated id. Query methods filter by day and tipo. The two report methods
 * group a month's rows by day and turn HH:mm ingresso, uscita, pausa and pausafine marks into
 * worked hours and a surplus against a target.
 */
package it.aldo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class propDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Column order is part of the contract: cursorToComment reads _id, tipo, val and day by
	 * positions 0 to 3, so reordering this array means changing that mapping too.
	 */
	private String[] allColumns = { "_id",
			"tipo", "val",
			"day" };
	private String[] valoriMediColumns = {     
            "tipo", "val",
            "day" };

	public propDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts a row with only tipo and val, leaving day unset, and returns it as re-read by the
	 * new _id.
	 */
	public tbworktime createComment(String tipo,String val) {
		ContentValues values = new ContentValues();
		values.put("tipo", tipo);
		values.put("val", val);
		long insertId = database.insert("tbworktime", null,
				values);
		Cursor cursor = database.query("tbworktime",
				allColumns, "_id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		tbworktime newComment = cursorToComment(cursor);
		cursor.close();
		return newComment;
	}

	
	/**
	 * Upserts one row for day and part. The existing row is found by getAudioDay with the same day
	 * and tipo and a val starting with the text of time before its first underscore, so a new time
	 * with the same prefix replaces the old val instead of adding a second row. When several rows
	 * match, only the first one returned is updated.
	 */
	public tbworktime createaudioworkpart(String day, String time, String part) {
		tbworktime newComment=new tbworktime();
		ContentValues values = new ContentValues();
		values.put("day", day);
		values.put("val", time);
		values.put("tipo", part);
		// Worked prefix: for time "abc_2" the pattern is "abc%", which also matches a stored
		// "abc_1".
		List<tbworktime> getDaypart=getAudioDay(day,part,time);
		if (getDaypart.size()>0)
			{
			
			database.update("tbworktime", values,  " _id="  + getDaypart.get(0).getId(), null);
			Cursor cursor = database.query("tbworktime",
					allColumns, "_id = " + getDaypart.get(0).getId(), null,
					null, null, null);
			cursor.moveToFirst();
			newComment = cursorToComment(cursor);
			cursor.close();
			
			}
		else
			{
		  long insertId = database.insert("tbworktime", null,
				values);
		 Cursor cursor = database.query("tbworktime",
				allColumns, "_id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		newComment = cursorToComment(cursor);
		cursor.close();
			}
		return newComment;
	}
	
	/**
	 * Saves the bean by its id. When a row with by.getId() exists, it is overwritten with the
	 * bean's day, val and tipo. Otherwise a new row is inserted, and the returned object carries
	 * the new generated id, not the bean's.
	 */
	public tbworktime createaudioworkpartByBean(tbworktime by) {
		tbworktime newComment=new tbworktime();
		ContentValues values = new ContentValues();
		values.put("day",by.getDay());
		values.put("val", by.getVal());
		values.put("tipo", by.getTipo());
		List<tbworktime> getDaypart=getAudioDayById(by.getId());
		if (getDaypart.size()>0)
			{
			
			database.update("tbworktime", values,  " _id="  + getDaypart.get(0).getId(), null);
			Cursor cursor = database.query("tbworktime",
					allColumns, "_id = " + getDaypart.get(0).getId(), null,
					null, null, null);
			cursor.moveToFirst();
			newComment = cursorToComment(cursor);
			cursor.close();
			
			}
		else
			{
		  long insertId = database.insert("tbworktime", null,
				values);
		 Cursor cursor = database.query("tbworktime",
				allColumns, "_id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		newComment = cursorToComment(cursor);
		cursor.close();
			}
		return newComment;
	}
	
	/**
	 * Upserts the single value of type part for day, so repeated calls for the same day and part
	 * overwrite val instead of growing the table.
	 */
	public tbworktime createworkpart(String day, String time, String part) {
		tbworktime newComment=new tbworktime();
		ContentValues values = new ContentValues();
		values.put("day", day);
		values.put("val", time);
		values.put("tipo", part);
		List<tbworktime> getDaypart=getDay(day,part);
		if (getDaypart.size()>0)
			{
			// keep only the first entry of the day for this type
			for (int x=1;x<getDaypart.size();x++)
				{
				database.delete("tbworktime"," _id="  + getDaypart.get(x).getId(), null);
				}

			// Row 0 survives the cleanup loop and takes the new val.
			database.update("tbworktime", values,  " _id="  + getDaypart.get(0).getId(), null);
			Cursor cursor = database.query("tbworktime",
					allColumns, "_id = " + getDaypart.get(0).getId(), null,
					null, null, null);
			cursor.moveToFirst();
			newComment = cursorToComment(cursor);
			cursor.close();
			
			}
		else
			{
		  long insertId = database.insert("tbworktime", null,
				values);
		 Cursor cursor = database.query("tbworktime",
				allColumns, "_id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		newComment = cursorToComment(cursor);
		cursor.close();
			}
		return newComment;
	}
	
	
	/**
	 * Toggles a mark: if a row for day and part exists, it is deleted and an empty tbworktime is
	 * returned. Only when none exists is a new row inserted with val set to time, so two calls
	 * with the same day and part leave no row.
	 */
	public tbworktime createworkpartOff(String day, String part, String time) {
		tbworktime newComment=new tbworktime();
		ContentValues values = new ContentValues();
		values.put("day", day);
		values.put("tipo", part);
		List<tbworktime> getDaypart=getDay(day,part);
		if (getDaypart.size()>0)
			{
			database.delete("tbworktime"," _id="  + getDaypart.get(0).getId(), null);
			Cursor cursor = database.query("tbworktime",
					allColumns, "_id = " + getDaypart.get(0).getId(), null,
					null, null, null);
			cursor.moveToFirst();
			newComment = new tbworktime();
			cursor.close();
			
			}
		else
			{
		  // val is put only on the insert branch, since the delete branch never writes values.
		  values.put("val", time);
		  long insertId = database.insert("tbworktime", null,
				values);
		 Cursor cursor = database.query("tbworktime",
				allColumns, "_id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		newComment = cursorToComment(cursor);
		cursor.close();
			}
		return newComment;
	}

	
	/**
	 * Deletes by the bean's id only; its other fields are ignored, and an id with no row deletes
	 * nothing.
	 */
	public void deleteComment(tbworktime comment) {
		long id = comment.getId();
		System.out.println("Comment deleted with id: " + id);
		database.delete("tbworktime", "_id"
				+ " = " + id, null);
	}
	
	public void deleteAudio(long idAudio) {
		long id = idAudio;
		System.out.println("Comment deleted with id: " + id);
		database.delete("tbworktime", "_id"
				+ " = " + id, null);
	}

	public List<tbworktime> getAllComments() {
		List<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	
	/**
	 * Returns every row whose tipo equals Tipo.
	 */
	public List<tbworktime> getAllComments(String Tipo) {
		List<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "tipo" +" " + " " + "  IN " +  "('" + Tipo + "')", null, null, null, null);
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}

	/**
	 * Returns all rows for one day and tipo; createworkpart and createworkpartOff use it to find
	 * the row they overwrite or delete.
	 */
	public List<tbworktime> getDay(String day, String Part) {
		List<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day =?" +" AND " + "tipo =?" , new String[] { String.valueOf(day), String.valueOf(Part) }, null, null, null);
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	
	/**
	 * valore must not be null: split("_") runs before the query, and its first piece plus "%"
	 * becomes the LIKE pattern. A valore without underscores therefore matches vals that start
	 * with the whole valore.
	 */
	public List<tbworktime> getAudioDay(String day, String Part,String valore) {
		List<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day =?" +" AND " + "tipo =?" + " and " + "val like ?", new String[] { String.valueOf(day), String.valueOf(Part), valore.split("_")[0] + "%" }, null, null, null);
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}

	/**
	 * Returns zero or one row, since _id is the key; createaudioworkpartByBean uses the size to
	 * choose between update and insert.
	 */
	public List<tbworktime> getAudioDayById(long id) {
		List<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "_id"+  " =  " +id, null, null, null, null);
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	
	/**
	 * Expense rows (tipo memorizza-note-spesa) whose day ends with meseAnno, in _id order.
	 */
	public ArrayList<tbworktime> getGiorniReportSpeseIn(String meseAnno) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day like ?" +" AND   " + "tipo = 'memorizza-note-spesa'" , new String[] { "%" + meseAnno }, null, null, "_id");
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	/**
	 * Builds one report row per day of the month that has complete marks. The day must end with
	 * meseAnno, because days are found with LIKE '%' + meseAnno. If pausaPranzo is empty, a day
	 * needs exactly one ingresso and one uscita. Otherwise it also needs one pausa and one
	 * pausafine, and the break is subtracted. Days with a missing or duplicate mark are left out,
	 * as are days where a mark fails to parse.
	 */
	public ArrayList<tbreporttime> getGiorniReportIn(String meseAnno, String pausaPranzo,long ore) {
		double oretot=0;
		double plustot=0;
		int countday=0;
		ArrayList<tbreporttime> comments = new ArrayList<tbreporttime>();
		ArrayList<String> giorni=new ArrayList<String>();


		// Distinct days are sorted as text, so the report follows the string order of the day
		// format.
		String query = " Select distinct   day as day " + " from tbworktime where day like ?" +
				 " order by  " + " " +  "day" +   " asc "; 
		
		Cursor cursor = database.rawQuery(query,
				   new String[] { "%" + meseAnno });
		
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
		    giorni.add(cursor.getString(0));
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		
		List<tbworktime> ll;
		long resultTime=0; 
		long parzialresultTime=0;
		Date date=new Date();
		DateFormat df = new SimpleDateFormat("HH:mm");
		tbreporttime r;
		int check2;
		int check4;
		String ingresso,pausa,finepausa,uscita;
		
		// Each day starts from zeroed sums, counters and mark strings, so nothing carries over
		// from the previous day.
		for (int ii=0;ii<giorni.size();ii++)
		{
			 resultTime=0; 
			 parzialresultTime=0;
			 check2=0;
			 check4=0;
			 ingresso="";
			 pausa="";
			 finepausa="";
			 uscita="";
			// All of the day's rows, whatever their tipo; rows of other types match no branch and
			// do not count.
			ll=getDay(giorni.get(ii));
			
			for (int jj=0;jj<ll.size();jj++)
			{

			   // Times are summed with signs rather than paired, so the order of marks in the
			   // table does not matter. ingresso subtracts its instant and uscita adds it; pausa
			   // subtracts and pausafine adds, into the separate break sum.
			   if (pausaPranzo.equals(""))
			   { //entrata ordinaria
				if (ll.get(jj).getTipo().equals("ingresso"))
				{
					date=new Date();
					check2++; 
					try {
						ingresso=ll.get(jj).getVal();
						// Parsing "HH:mm" gives instants on the same epoch day in the default time
						// zone, so only the differences between marks carry meaning.
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						// The count is undone, but date still holds new Date() and is still
						// applied to resultTime. The undone count is what normally keeps such a
						// day out of the report.
						check2--; 
						e.printStackTrace();
					}
					resultTime = resultTime - date.getTime();
				}
				if (ll.get(jj).getTipo().equals("uscita"))
				{ 
					date=new Date();
					check2++; 
					try {
						uscita=ll.get(jj).getVal();
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check2--; 
						e.printStackTrace();
					}
					resultTime = resultTime + date.getTime();
				}
				
			   }else
			   {
				if (ll.get(jj).getTipo().equals("ingresso"))
				{
					date=new Date();
					check4++; 
					try {
						ingresso=ll.get(jj).getVal();
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check4--; 
						e.printStackTrace();
					}
					resultTime = resultTime - date.getTime();
				}
				if (ll.get(jj).getTipo().equals("uscita"))
				{
					date=new Date();
					check4++; 
					try {
						uscita=ll.get(jj).getVal();
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check4--; 
						e.printStackTrace();
					}
					resultTime = resultTime + date.getTime();
				}
				if (ll.get(jj).getTipo().equals("pausafine"))
				{ 
					date=new Date();
					check4++; 
					try {
						finepausa=ll.get(jj).getVal();
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check4--; 
						e.printStackTrace();
					}
					parzialresultTime = parzialresultTime + date.getTime();
				}
				if (ll.get(jj).getTipo().equals("pausa"))
				{ 
					date=new Date();
					check4++;
					try {
						pausa=ll.get(jj).getVal();
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check4--; 
						e.printStackTrace();
					}
					parzialresultTime = parzialresultTime - date.getTime();
				}
			   }
				
			}
		
		   
		    // Mark strings are copied before validation; if a type appears twice, the later row's
		    // string is the one kept.
		    r=new tbreporttime();
		    r.setDay(giorni.get(ii));
		    r.setIngresso(ingresso);
		    r.setFinepausa(finepausa);
		    r.setUscita(uscita);
		    r.setPausa(pausa);
		    boolean check=false;
			if (pausaPranzo.equals(""))
			   { //entrata ordinaria
				if (check2==2)
				{
					check=true;
				}
			   }else
			   {
			  	if (check4==4)
				{
					check=true;
				}
			   }
			
			
		    if (check==true)
		    {
		    countday++;
		    // Worked example: ingresso 08:30, uscita 17:00, pausa 12:30 and pausafine 13:30 give
		    // resultTime 30,600,000 ms and parzialresultTime 3,600,000 ms. That leaves 27,000,000
		    // ms, so hours is 7.5. Without a lunch break parzialresultTime stays 0.
		    resultTime=resultTime-parzialresultTime;
		    double hours=(resultTime/((double)3600*1000));
		    Double plus=0.0;
		    // ore is the target in milliseconds, and a value below 1 turns the surplus off.
		    // ore/(3600000) is long division, so the target is cut to whole hours: ore 27,000,000
		    // gives 7, and a 7.5-hour day shows plus 0.50.
		    if (ore<1)
		    	{plus=0.0;}
		    else
		    	{
		    	plus=(hours-(ore/(3600000)));
		    	}
		    oretot=oretot+hours;
		    plustot=plustot+plus;
		    // %.2f uses the default locale, so the decimal separator may be a comma.
		    r.setPlus(String.format("%.2f", plus));
		    r.setOre(String.format("%.2f", hours));
		    comments.add(r);
		    }
		    
		}
		
		return comments;
	}

	
	/**
	 * Same calculation as getGiorniReportIn, but each day yields only day, hours and surplus.
	 */
	public ArrayList<tbworktime> getGiorniIn(String meseAnno,String pausaPranzo, long ore) {
		double oretot=0;
		double plustot=0;
		int countday=0;
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();
		ArrayList<String> giorni=new ArrayList<String>();

		
		String query = " Select distinct   day as day " + " from tbworktime where day like ?" +
				 " order by  " + " " +  "day" +   " asc "; 
		
		Cursor cursor = database.rawQuery(query,
				   new String[] { "%" + meseAnno });
		
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
		    giorni.add(cursor.getString(0));
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		
		List<tbworktime> ll;
		long resultTime=0; 
		long parzialresultTime=0;
		Date date=new Date();
		DateFormat df = new SimpleDateFormat("HH:mm");
		int check2;
		int check4;
		
		for (int ii=0;ii<giorni.size();ii++)
		{
			 resultTime=0; 
			 parzialresultTime=0;
			 check2=0;
			 check4=0;
			// Same per-day reset and signed summing as in getGiorniReportIn.
			ll=getDay(giorni.get(ii));
			
			for (int jj=0;jj<ll.size();jj++)
			{

			   if (pausaPranzo.equals(""))
			   { //entrata ordinaria
				if (ll.get(jj).getTipo().equals("ingresso"))
				{
					date=new Date();
					check2++; 
					try {
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check2--; 
						e.printStackTrace();
					}
					resultTime = resultTime - date.getTime();
				}
				if (ll.get(jj).getTipo().equals("uscita"))
				{ 
					date=new Date();
					check2++; 
					try {
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check2--; 
						e.printStackTrace();
					}
					resultTime = resultTime + date.getTime();
				}
				
			   }else
			   {
				if (ll.get(jj).getTipo().equals("ingresso"))
				{
					date=new Date();
					check4++; 
					try {
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check4--; 
						e.printStackTrace();
					}
					resultTime = resultTime - date.getTime();
				}
				if (ll.get(jj).getTipo().equals("uscita"))
				{
					date=new Date();
					check4++; 
					try {
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check4--; 
						e.printStackTrace();
					}
					resultTime = resultTime + date.getTime();
				}
				if (ll.get(jj).getTipo().equals("pausafine"))
				{ 
					date=new Date();
					check4++; 
					try {
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check4--; 
						e.printStackTrace();
					}
					parzialresultTime = parzialresultTime + date.getTime();
				}
				if (ll.get(jj).getTipo().equals("pausa"))
				{ 
					date=new Date();
					check4++;
					try {
						date = df.parse(ll.get(jj).getVal());
					} catch (ParseException e) {
						check4--; 
						e.printStackTrace();
					}
					parzialresultTime = parzialresultTime - date.getTime();
				}
			   }
				
			}
		
		   
		    boolean check=false;
			if (pausaPranzo.equals(""))
			   { //entrata ordinaria
				if (check2==2)
				{
					check=true;
				}
			   }else
			   {
			  	if (check4==4)
				{
					check=true;
				}
			   }
			
			
		    if (check==true)
		    {
		    countday++;
		    resultTime=resultTime-parzialresultTime;
		    double hours=(resultTime/((double)3600*1000));
		    Double plus=0.0;
		    if (ore<1)
		    	{plus=0.0;}
		    else
		    	{
		    	// Same whole-hour truncation of ore as in getGiorniReportIn.
		    	plus=(hours-(ore/(3600000)));
		    	}
		    oretot=oretot+hours;
		    plustot=plustot+plus;
		    comments.add(new tbworktime(giorni.get(ii),String.format("%.2f", hours),String.format("%.2f", plus)));
		    }
		    
		}
		
		
		// Appended after the loop, so the list always ends with this totals row, even when no day
		// qualifies. It holds countday followed by " gg", the summed hours and the summed surplus.
		// Example: three days of 7.5 h with a 7 h target give "3 gg", 22.50 and 1.50.
		comments.add(new tbworktime(countday+" gg", String.format("%.2f", oretot), String.format("%.2f", plustot)));
		
		return comments;
	}
	
	/**
	 * Returns the val of the first row for day and tipo, or an empty string when there is none,
	 * because get(0) on the empty list throws and the exception is swallowed.
	 */
	public String getIlGiornoPrecedente(String tipo, String day) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day = ? and tipo = ?", new String[] { String.valueOf(day), String.valueOf(tipo) }, null, null, null);
                

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		String s="";
		try 
		{
		   s=comments.get(0).getVal();
		}
		catch (Exception e) {}
		return s;
	}
	
	public ArrayList<tbworktime> getDay(String day) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day =?" , new String[] { String.valueOf(day) }, null, null, null);
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	/**
	 * Rows for day and tipo, sorted by val as text.
	 */
	public ArrayList<tbworktime> getAudioDay(String day,String tipo) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day = ? and tipo = ? ", new String[] { String.valueOf(day), String.valueOf(tipo) }, null, null, "val");
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	
	/**
	 * Like getAudioDay(day, tipo) with tipo fixed to notifica-audio.
	 */
	public ArrayList<tbworktime> getAudioAtDay(String day) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day = ? and tipo = 'notifica-audio' ", new String[] { String.valueOf(day) }, null, null, "val");
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	
	
	/**
	 * This and the three getters after it differ only in the tipo literal; each returns that day's
	 * rows in _id order.
	 */
	public ArrayList<tbworktime> getSpeseAtDay(String day) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day = ? and tipo = 'memorizza-note-spesa' ", new String[] { String.valueOf(day) }, null, null, "_id");
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}

	public ArrayList<tbworktime> getUdienzeAtDay(String day) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day = ? and tipo = 'udienze' ", new String[] { String.valueOf(day) }, null, null, "_id");
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}

	public ArrayList<tbworktime> getScadenzeAtDay(String day) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day = ? and tipo = 'scadenze' ", new String[] { String.valueOf(day) }, null, null, "_id");
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}

	
	public ArrayList<tbworktime> getAppuntamentiAtDay(String day) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day = ? and tipo = 'appuntamenti' ", new String[] { String.valueOf(day) }, null, null, "_id");
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	/**
	 * Returns the last matching row, since each pass overwrites comments. With no match, the
	 * result is a new tbworktime as its constructor leaves it.
	 */
	public tbworktime getSetting(String day,String tipo) {
		tbworktime comments = new tbworktime();

		Cursor cursor = database.query("tbworktime",
				allColumns, "day = ? and tipo = ?", new String[] { String.valueOf(day), String.valueOf(tipo) }, null, null, null);
                

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tbworktime comment = cursorToComment(cursor);
			comments = comment;
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	

	/**
	 * Maps by position, not by name, following allColumns: 0 is _id, 1 tipo, 2 val, 3 day.
	 */
	private tbworktime cursorToComment(Cursor cursor) {
		tbworktime comment = new tbworktime();
		comment.setId(cursor.getLong(0));
		comment.setDay(cursor.getString(3));
		comment.setTipo(cursor.getString(1));
		comment.setVal(cursor.getString(2));
		return comment;
	}
	
	/**
	 * Expects the column order of getValoriMedi's select: _id, day, tipo, val, then the count at
	 * position 4. If reading that column throws, count becomes "0".
	 */
	private tbworktime cursorToCommentQuery(Cursor cursor) {
		tbworktime comment = new tbworktime();
		comment.setId(cursor.getLong(0));
		comment.setDay(cursor.getString(1));
		comment.setTipo(cursor.getString(2));
		comment.setVal(cursor.getString(3));
		try {
			 comment.setCount(cursor.getString(4));
		} catch (Exception e) {
			comment.setCount("0");
		}
		  
		
		return comment;
	}
	
	
	/**
	 * Returns at most one element: the val stored most often for tipo setting, with ties going to
	 * the val that sorts last. It is wrapped with _id -1, day "setting" and tipo set to setting.
	 * Example: vals 8, 8, 9 give val "8" with count "2"; with no rows of that tipo the list is
	 * empty.
	 */
	public ArrayList<tbworktime> getValoriMedi(String setting) {
		ArrayList<tbworktime> comments = new ArrayList<tbworktime>();

		// most frequent value stored for the setting
		String query=" Select -1 as _id, 'setting' as day, ? as tipo, val, count(*) from "
                + "tbworktime" +" where "+  "tipo=?"		 
				+ " group  by val "
		        + " order by  count(*) desc, val desc ";
		// setting is bound twice: once as the returned tipo column and once in the where clause.
		Cursor cursor = database.rawQuery(query , new String[] { String.valueOf(setting), String.valueOf(setting) });

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			tbworktime comment = cursorToCommentQuery(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return comments;
	}	
}
