package it.aldo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, whose one table tbworktime holds every stamp, setting, reminder,
 * expense and agenda entry as propDataSource reads them: _id, tipo, val, day.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "timeatwork.db";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table tbworktime ("
			+ "_id integer primary key autoincrement, tipo text, val text, day text)";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// only version 1 exists: nothing to migrate
	}

}
