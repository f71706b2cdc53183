/*
 * Wraps one SQLite handle for the scrip master table and offers bulk and single-row inserts,
 * prefix search, counting, clearing and dropping. getInstance hands out one shared manager. open
 * must run before most other calls, since they read the database and helper fields that open sets.
 * The caller drives transactions with beginTransaction, setTransactionSuccessful and
 * endTransaction around the list insert, so a batch is kept only when it is marked successful.
 * Table and column names all come from DatabaseHelper.
 */
package com.bridafen.manubhai.sudip.sqlite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.sudip.masterdownload.ScripmasterModel;

import java.util.ArrayList;

public class DBManager {

    /**
     * The annotation silences the lint warning raised because this shared instance keeps a
     * Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static DBManager dbManager;

    /**
     * Both this and database stay null until open runs, and they are replaced only when no open
     * handle exists.
     */
    private DatabaseHelper dbHelper;
    private final Context context;
    private SQLiteDatabase database;

    /**
     * Creates the manager on the first call and returns that same one afterwards; only the first
     * caller's context is kept and later arguments are ignored. It does not open the database.
     */
    public static DBManager getInstance(Context context){
        if(dbManager == null){
            dbManager = new DBManager(context);
        }
        return dbManager;
    }

    /**
     * Calling this directly makes a separate manager with its own helper and handle, apart from
     * the shared one.
     */
    public DBManager(Context c) {
        context = c;
    }

    /**
     * Builds a new helper and handle only when no handle is open. Returns this so it can follow
     * getInstance in a chain.
     */
    public DBManager open() throws SQLException {
        if (database != null && database.isOpen()) {
            return this;
        }
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Reads the handle set by open, so open must have run first.
     */
    public boolean isOpen(){
        return database.isOpen();
    }

    /**
     * Closes through the helper, which closes its database. The database field keeps its
     * reference, so a later open finds it closed and builds a new helper and handle.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Each beginTransaction needs a matching endTransaction, and rows written in between are kept
     * only if setTransactionSuccessful ran before the end.
     */
    public void beginTransaction(){
        database.beginTransaction();
    }

    public  void setTransactionSuccessful(){
        database.setTransactionSuccessful();
    }

    public void endTransaction(){
        database.endTransaction();
    }


    /**
     * Writes all eight columns from the model. A row that fails to insert throws.
     */
    public void insert(ScripmasterModel model) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.SCRIPCODE, model.scripcode.getValue());
        contentValue.put(DatabaseHelper.SCRIPNAME, model.getFormattedName());
        contentValue.put(DatabaseHelper.SYMBOL, model.symbol.getValue());
        contentValue.put(DatabaseHelper.EXCH, model.exch.getValue());
        contentValue.put(DatabaseHelper.SERIES, model.series.getValue());
        contentValue.put(DatabaseHelper.EXPIRY, model.expiry.getValue());
        contentValue.put(DatabaseHelper.CP_TYPE, model.cpType.getValue());
        contentValue.put(DatabaseHelper.STRIK_RATE, model.strikRate.getValue());

        database.insertOrThrow(DatabaseHelper.TABLE_NAME, null, contentValue);
    }

    /**
     * Compiles the statement once and reuses it for every row, binding only code, name, symbol and
     * exchange. Any exception stops the loop, is printed and reaches the caller, so the caller's
     * transaction can end without success. Rows already executed stay otherwise.
     */
    public void insert(ArrayList<ScripmasterModel> scripmasterModels) {
        SQLiteStatement sqLiteStatement = null;
        try {
            // Table and column names come from constants rather than input, so only the row values
            // are bound.
            sqLiteStatement = database.compileStatement("INSERT INTO " + DatabaseHelper.TABLE_NAME + " (" + DatabaseHelper.SCRIPCODE +"," + DatabaseHelper.SCRIPNAME +"," + DatabaseHelper.SYMBOL +"," + DatabaseHelper.EXCH+") VALUES (?,?,?,?)");

            for(ScripmasterModel scripmasterModel: scripmasterModels){
                // Binding overwrites the previous row's values at the same index, so the one
                // compiled statement serves each row in turn.
                sqLiteStatement.bindLong(1, scripmasterModel.scripcode.getValue());
                sqLiteStatement.bindString(2, scripmasterModel.getFormattedName());
                sqLiteStatement.bindString(3, scripmasterModel.symbol.getValue());
                sqLiteStatement.bindLong(4, scripmasterModel.exch.getValue());
                sqLiteStatement.execute();
            }
        } catch (Exception e) {
            AppException.Print(e);
            throw e;
        } finally {
            // Runs whether the loop finished or threw, releasing the compiled statement in both
            // cases.
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    public int update(long _id, String scripName,String lotSize) {
        return 0;
    }

    /**
     * Removes the table and its schema, not only its rows, so later inserts and searches need the
     * table to exist again; DatabaseHelper creates it only in onCreate or onUpgrade.
     */
    public void delete_table() {
        database.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_NAME);
    }

    /**
     * Empties the table but keeps its schema, so inserts can follow straight away.
     */
    public void clear_table_data() {
        database.execSQL("DELETE FROM " + DatabaseHelper.TABLE_NAME);
    }

    /**
     * Returns 0 both for an empty table and when the count fails, because the exception is only
     * printed.
     */
    public long getTotalScrips() {
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(database, DatabaseHelper.TABLE_NAME);
        } catch (Exception e) {
            AppException.Print(e);
        }
        return count;
    }

    /**
     * Returns rows whose code or symbol starts with searchKey, sorted by expiry, then symbol, then
     * strike rate, and reads back only code, name, symbol and exchange. On an exception the rows
     * read so far are returned.
     */
    public ArrayList<ScripmasterModel> search_datalist(String searchKey){
        ArrayList<ScripmasterModel> scripmasterModels = new ArrayList<>();
        try{
            String sql  = "select * from " + DatabaseHelper.TABLE_NAME + " WHERE " + DatabaseHelper.SCRIPCODE
                    + " LIKE ? OR " + DatabaseHelper.SYMBOL + " LIKE ?"
                    + " ORDER BY " + DatabaseHelper.EXPIRY +"," + DatabaseHelper.SYMBOL +"," + DatabaseHelper.STRIK_RATE;

            // prefix match on code or symbol, bound as arguments
            String pattern = searchKey + "%";
            // For searchKey "REL" the pattern is "REL%", matching a symbol such as RELIANCE.
            // scripcode is an INTEGER column, and SQLite's LIKE compares its text form, so "12"
            // matches code 1234. A null key becomes "null%" through string concatenation.
            Cursor resultSet = database.rawQuery(sql, new String[]{pattern, pattern});
            // With no matching rows the cursor reports after-last at once, so the loop body never
            // runs and an empty list is returned.
            resultSet.moveToFirst();

            while (!resultSet.isAfterLast()) {

                ScripmasterModel scripmasterModel = new ScripmasterModel();

                scripmasterModel.scripcode.setValue(resultSet.getInt(resultSet.getColumnIndex(DatabaseHelper.SCRIPCODE)));
                scripmasterModel.setScripName(resultSet.getString(resultSet.getColumnIndex(DatabaseHelper.SCRIPNAME)));
                scripmasterModel.symbol.setValue(resultSet.getString(resultSet.getColumnIndex(DatabaseHelper.SYMBOL)));
                scripmasterModel.exch.setValue(resultSet.getInt(resultSet.getColumnIndex(DatabaseHelper.EXCH)));
                scripmasterModels.add(scripmasterModel);
                resultSet.moveToNext();
            }
            resultSet.close();
        }catch (Exception e){
            AppException.Print(e);
        }
        return scripmasterModels;
    }
}
