/*
 * Owns the SQLite database "LifeHack" at version 3, where the table todayshlok holds favourite
 * entries as id and name rows. isFavourite checks for an id, getAllLifeHacks reads rows back as
 * LifeHackEntry objects, and removeQuote deletes by id. The adapter's listeners also write the
 * table directly through getWritableDatabase. An upgrade drops every table and recreates
 * todayshlok, so stored favourites do not survive it.
 */
package app.main;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.LifeHackEntry;

import java.util.ArrayList;

public class LifeHackDbHelper extends SQLiteOpenHelper {

    public LifeHackDbHelper(Context context) {
        super(context, "LifeHack", null, 3);
    }
    
    public boolean isFavourite(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // Any count above zero means true, so duplicate rows for one id still give a single yes.
        Cursor cursor = db.rawQuery("Select * from todayshlok where id = " + id + " " , null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column has no key or uniqueness constraint; the only guard against duplicates is
        // the isFavourite check before insert.
        db.execSQL("create table todayshlok ( id integer, name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            String ACTION = "SELECT name FROM sqlite_master WHERE type='table'";
            Cursor cursor = db.rawQuery(ACTION, null);
            ArrayList<String> tables = new ArrayList<>();

            while (cursor.moveToNext()) {
                // Names are collected first and dropped only after the cursor closes, so the
                // schema is not changed while it is being read.
                tables.add(cursor.getString(0));
            }
            cursor.close();

            for (String item : tables) {
                String action = "DROP TABLE IF EXISTS " + item;
                db.execSQL(action);
            }
            // Recreated with the same schema as onCreate.
            db.execSQL("create table todayshlok ( id integer, name text)");
        }
    }
    
    public ArrayList<LifeHackEntry> getAllLifeHacks() {
        ArrayList<LifeHackEntry> hacks = new ArrayList<>();
        String action = "SELECT * FROM todayshlok";
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(action, null);
            // A false moveToFirst means an empty table and leaves hacks empty.
            if (cursor.moveToFirst()) {
                do {
                    // Reads by index: 0 is id and 1 is name, the order of the create statement.
                    int id = cursor.getInt(0);
                    String text = cursor.getString(1);
                    hacks.add(new LifeHackEntry(id, text));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            db.close();
        }
        return hacks;
    }

    /**
     * Deletes every row with the entry's id.
     */
    public void removeQuote(LifeHackEntry entry) {
        SQLiteDatabase db = getWritableDatabase();
        // The id goes in as a bound argument in string form.
        db.delete("todayshlok", "id = ?", new String[]{String.valueOf(entry.id)});
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
