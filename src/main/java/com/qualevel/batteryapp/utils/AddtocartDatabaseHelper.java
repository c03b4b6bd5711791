/*
 * Keeps cart lines in one SQLite table of a version 1 database. onCreate builds the table with an
 * autoincrement row id and fifteen more columns. Every other method opens the writable database,
 * and most work on rows matched by product_id. addDate inserts a full line, the update methods
 * change quantity or price in place, and getData and getproductid return cursors over whole rows.
 */
package com.qualevel.batteryapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local cart, one row a product. Callers read rows by column index: 0 row id, 3 product id,
 * 6 quantity, 10 row price, 12 unit price, 15 product name. Column 1 is left empty.
 */
public class AddtocartDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "addtocart.db";
    private static final String TABLE_NAME = "cart_table";
    private static final String COL0 = "ID";
    private static final String COL1 = "session_key";
    private static final String COL3 = "product_id";
    private static final String COL6 = "quantity";
    private static final String COL10 = "price";
    /**
     * The fourteen columns addDate fills, in the order of its parameters. values[i] goes to
     * ADD_COLUMNS[i], so both arrays must keep the same length and order.
     */
    private static final String[] ADD_COLUMNS = {"item_key", COL3, "variation_id", "variation", COL6,
            "data_hash", "line_tax_data", "line_subtotal", COL10, "line_subtotal_tax", "unit_price",
            "line_tax", "image_url", "product_name"};

    public AddtocartDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // quantity, price and unit_price have INTEGER affinity, so numeric text inserted into them
        // is stored as an integer; for example, "2" is stored as 2. Other text is kept as text.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL0 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL1 + " TEXT, item_key TEXT, " + COL3 + " TEXT, variation_id TEXT, variation TEXT, "
                + COL6 + " INTEGER, data_hash TEXT, line_tax_data TEXT, line_subtotal TEXT, " + COL10
                + " INTEGER, line_subtotal_tax TEXT, unit_price INTEGER, line_tax TEXT, image_url TEXT, product_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all cart lines are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Fills columns 2 to 15 in argument order; true when the row went in.
     */
    public boolean addDate(String key, String productId, String variationId, String variation, String quantity,
                           String dataHash, String lineTaxData, String lineSubtotal, String lineTotal,
                           String lineSubtotalTax, String unitPrice, String lineTax, String imageUrl,
                           String productName) {
        String[] values = {key, productId, variationId, variation, quantity, dataHash, lineTaxData,
                lineSubtotal, lineTotal, lineSubtotalTax, unitPrice, lineTax, imageUrl, productName};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < ADD_COLUMNS.length; i++) {
            contentValues.put(ADD_COLUMNS[i], values[i]);
        }
        // insert returns -1 on failure, so a failed insert gives false rather than throwing.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }

    public Cursor getData() {
        // Callers own the returned cursor and close it when done.
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    public Cursor getproductid(String productId) {
        // The id is bound as a parameter. Every row with this product_id is returned, so a product
        // added twice yields two rows.
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL3 + " = ?",
                new String[]{productId});
    }

    public void updateitemquantity(String by, String productId) {
        // Adds to every row with this product_id, and SQLite converts the bound text to a number
        // for the addition. For example, quantity 2 with by "1" gives 3.
        getWritableDatabase().execSQL("UPDATE " + TABLE_NAME + " SET " + COL6 + " = " + COL6 + " + ? WHERE "
                + COL3 + " = ?", new Object[]{by, productId});
    }

    public void updateitemquantitydecrease(String by, String productId) {
        // Works like the increase but subtracts. No lower limit is applied, and the row stays even
        // at 0; removing it is up to deleteProduct.
        getWritableDatabase().execSQL("UPDATE " + TABLE_NAME + " SET " + COL6 + " = " + COL6 + " - ? WHERE "
                + COL3 + " = ?", new Object[]{by, productId});
    }

    public void updateprice(int price, String productId) {
        // Sets the row price outright; unit_price is left unchanged.
        getWritableDatabase().execSQL("UPDATE " + TABLE_NAME + " SET " + COL10 + " = ? WHERE " + COL3 + " = ?",
                new Object[]{price, productId});
    }

    public void deleteProduct(String productId) {
        getWritableDatabase().delete(TABLE_NAME, COL3 + " = ?", new String[]{productId});
    }

    public void truncateTable() {
        // A delete with no where clause removes every row but keeps the table. AUTOINCREMENT ids
        // are not reused afterwards.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
