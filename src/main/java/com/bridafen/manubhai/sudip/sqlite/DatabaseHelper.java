/*
 * Defines the scrip master table's name, columns and schema, and creates or rebuilds it through
 * SQLiteOpenHelper when the database file is first made or its version is raised. DBManager builds
 * all its SQL from these constants. The table has no key or unique constraint, so duplicate codes
 * can be stored.
 */
package com.bridafen.manubhai.sudip.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Table Name
    public static final String TABLE_NAME = "scripmaster";

    // Fields of the table
    public static final String SCRIPCODE = "scripcode"; // code
    public static final String SCRIPNAME = "scripname"; // name
    public static final String SYMBOL = "symbol"; // symbol
    public static final String EXCH = "exch"; // exchange
    public static final String SERIES = "series"; // series
    public static final String EXPIRY = "expiry"; // expiry
    public static final String CP_TYPE = "cptype"; // option type
    public static final String STRIK_RATE = "strikrate"; // strike rate


    // Database Information
    static final String DB_NAME = "scripmaster.db";

    // database version
    static final int DB_VERSION = 2;

    // Creating table query
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + SCRIPCODE + " INTEGER, " + SCRIPNAME + " TEXT NOT NULL,"
            + SYMBOL + " TEXT NOT NULL, " + EXCH + " INTEGER, " + SERIES + " TEXT NOT NULL, " + EXPIRY + " INTEGER, " + CP_TYPE + " TEXT NOT NULL, " + STRIK_RATE + " REAL);";

    /**
     * Passes DB_VERSION; the helper compares it with the version stored in the file to decide
     * between onCreate and onUpgrade.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any raise of DB_VERSION drops every stored row along with the table, so the table comes
        // back empty with the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
