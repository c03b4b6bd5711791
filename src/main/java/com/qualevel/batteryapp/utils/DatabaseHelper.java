/*
 * Stores the purchased batteries of the maintenance tracker in one SQLite table of a
 * single-version database. Callers add rows with addDate, read every row through the Cursor from
 * getData, and rewrite one row by id with updateName. Both writers turn their arguments into
 * column values with values(), which pairs each argument with COLUMNS in position order. Because
 * the name column is absent from COLUMNS, it is never written. Every write and read opens the
 * database through getWritableDatabase.
 */
package com.qualevel.batteryapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchased batteries of the maintenance tracker. Columns: 0 id, 1 left empty, 2 type,
 * 3 title (product name), 4 product id, 5 purchase date, 6 next maintenance date, 7 history.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "battery.db";
    private static final String TABLE_NAME = "battery_table";
    /**
     * Positional column list for values(): argument i goes to COLUMNS[i], so callers must pass
     * values in exactly this order, and no more than six of them.
     */
    private static final String[] COLUMNS = {"type", "title", "product_id", "purchase_date",
            "maintenance_date", "history"};

    public DatabaseHelper(Context context) {
        // Version 1 with no cursor factory; raising this number runs onUpgrade on existing
        // installs.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indexes readers use: 0 ID, 1 name, 2 type, and so on up to 7
        // history.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type TEXT, "
                + "title TEXT, product_id TEXT, purchase_date TEXT, maintenance_date TEXT, history TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating loses every stored battery on an upgrade; onCreate is reused so
        // the schema is defined in one place.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Builds values from the first values.length entries of COLUMNS. Fewer arguments leave the
     * later columns out of the write, which is how updateName keeps history unchanged.
     */
    private static ContentValues values(String... values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        return contentValues;
    }

    /**
     * Fills columns 2 to 7 in argument order; true when the row went in.
     */
    public boolean addDate(String type, String title, String productId, String purchaseDate,
                           String maintenanceDate, String history) {
        // SQLiteDatabase.insert returns the new row id or -1 on failure, so any id, even 0, counts
        // as success.
        return getWritableDatabase().insert(TABLE_NAME, null,
                values(type, title, productId, purchaseDate, maintenanceDate, history)) != -1;
    }

    public Cursor getData() {
        // Returns every row in table order and leaves the Cursor for the caller to move and close.
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    /**
     * Rewrites columns 2 to 6 of the row with that id.
     */
    public void updateName(String type, String title, String productId, String purchaseDate,
                           String maintenanceDate, String id) {
        // Only five values are passed, so history is not touched. The id is bound as a "?"
        // argument, and a row that does not exist updates nothing without an error.
        getWritableDatabase().update(TABLE_NAME, values(type, title, productId, purchaseDate, maintenanceDate),
                "ID = ?", new String[]{id});
    }
}
