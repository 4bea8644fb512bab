/*
 * Lazily opens a read-only SQLite database holding province, city and area tables. On the first
 * getDb call, if the app's database folder has no file yet, copy writes the raw resource there,
 * and the file is then opened; later calls reuse the open handle. The queries chain:
 * selectProvince yields provinceid values for selectCity, whose cityid values feed selectArea.
 * Callers own each returned Cursor and must close it.
 */
package com.sydenex.renovation.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省市区数据库: the bundled res/raw/messagedatabase, copied to the database folder once.
 */
public class DbController {
	private static final String DB_NAME = "messagedatabase";
	private static DbController instance;
	private SQLiteDatabase db;

	public static synchronized DbController getInstance() {
		if (instance == null) {
			instance = new DbController();
		}
		return instance;
	}

	public synchronized SQLiteDatabase getDb() {
		// Reopens if the shared handle was closed; the method is synchronized so two threads
		// cannot copy or open at the same time.
		if (db == null || !db.isOpen()) {
			Context context = BaseApplication.getInstance();
			File file = context.getDatabasePath(DB_NAME);
			if (!file.exists()) {
				copy(context, file);
			}
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		}
		return db;
	}

	private void copy(Context context, File file) {
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getResources().openRawResource(R.raw.messagedatabase);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// Deletes the partial file so the next getDb finds no file and copies again instead of
			// opening a truncated database.
			file.delete();
			throw new RuntimeException(e);
		}
	}

	public Cursor selectProvince() {
		return getDb().rawQuery("select _id, provinceid, province from provinces order by _id", null);
	}

	public Cursor selectCity(String provinceid) {
		// The id is passed as a bound argument, not joined into the SQL text, so quote characters
		// in it cannot alter the query.
		return getDb().rawQuery("select _id, cityid, city, provinceid from cities where provinceid = ? order by _id", new String[] { provinceid });
	}

	public Cursor selectArea(String cityid) {
		return getDb().rawQuery("select _id, areaid, area, cityid from areas where cityid = ? order by _id", new String[] { cityid });
	}
}
