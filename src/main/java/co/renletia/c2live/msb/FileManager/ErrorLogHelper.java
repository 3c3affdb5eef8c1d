/*
 * Stores error messages in the SQLite table Error_Log and reads them back as LogEntry objects.
 * insertError strips backslashes, semicolons and quotes from a message, encodes it with the shared
 * static encoder, then inserts it. readErrors returns up to 500 rows with their stored,
 * still-encoded text, and trimErrorLog deletes one row once that query reaches 500. All three go
 * through getDatabase, which caches one writable handle in a field.
 */
package co.renletia.c2live.msb.FileManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import helpers.MessageEncoder;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

public final class ErrorLogHelper extends SQLiteOpenHelper
{
	public static MessageEncoder logEncoder;
	public SQLiteDatabase database;

	public final synchronized void insertError(LogEntry logEntry)
	{
		// insert the entry
		ContentValues values = new ContentValues();

		try {
			String sanitizedMessage = logEntry.text
					.replace("\\", "")
					.replace(";", "")
					.replace("\"", "")
					.replace("'", "");

			values.put("message", MessageEncoder.encode(logEncoder, sanitizedMessage));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If sanitizing or encoding throws, values stays empty and no row is inserted.
		if (values.size() > 0) {
			SQLiteDatabase db = getDatabase();
			db.insert("Error_Log", null, values);
		}
	}

	public final void trimErrorLog() {
		String limitQuery = "SELECT  * FROM Error_Log LIMIT 500";
		Cursor cursor = getDatabase().rawQuery(limitQuery, null);

		// Each call removes at most one row: with 500 rows, only the cursor's first row is
		// deleted.
		if (cursor.getCount() >= 500 && cursor.moveToFirst()) {

			String errorText = cursor.getString(1);

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

			// Column 0 is id and column 1 is message, following the schema in onCreate.
			int entryId = Integer.parseInt(cursor.getString(0));
			SQLiteDatabase db = getDatabase();
			db.delete("Error_Log", "id = ?", new String[]{String.valueOf(entryId)});
		}

		cursor.close();
	}

	public final LinkedList readErrors() {
		LinkedList result = new LinkedList();

		String limitQuery = "SELECT  * FROM Error_Log LIMIT 500";
		Cursor cursor = getDatabase().rawQuery(limitQuery, null);

		if (cursor.moveToFirst()) {
			do {
				String errorText = cursor.getString(1);

				LogEntry entry = new LogEntry();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
				// The text is kept as stored; readErrors does not decode it.
				entry.text = errorText;

				int entryId = Integer.parseInt(cursor.getString(0));
				result.add(entry);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return result;
	}

	public final SQLiteDatabase getDatabase() {
		// Reopens when the handle was never opened or has since been closed.
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String createTableQuery = "CREATE TABLE IF NOT EXISTS Error_Log(id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT);";
		db.execSQL(createTableQuery);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every logged row before recreating the table.
		String dropTableQuery = "DROP TABLE IF EXISTS Error_Log";
		db.execSQL(dropTableQuery);

		String createTableQuery = "CREATE TABLE IF NOT EXISTS Error_Log(id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT);";
		db.execSQL(createTableQuery);
	}

	public ErrorLogHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

}
