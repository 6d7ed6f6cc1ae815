/*
 * Stores translation pairs in a SQLite table named translator, each row holding two texts, two
 * language tags and a fav flag string, and lets callers insert, flag, list and delete them. One of
 * the open methods must run before any other call, because database is only assigned there, and
 * close releases the helper they create. The table keeps at most one row per (strlang1, strlang2)
 * text pair.
 */
package welrario.marathi.english;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoritesDatabase {
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE pair works with insertFavorite's CONFLICT_REPLACE: inserting a pair that
            // already exists removes the old row and adds a new one with a fresh _id.
            db.execSQL("create table translator (_id integer primary key autoincrement, strlang1 text not null , strlang2 text not null , taglang1 text not null, taglang2 text not null, fav text not null,UNIQUE ( strlang1, strlang2));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    private final Context context;
    private DatabaseHelper dbOpenHelper;
    private SQLiteDatabase database;

    public FavoritesDatabase(Context c) {
        this.context = c;
    }

    /**
     * A null where clause makes delete match every row, so this empties the table.
     */
    void clearTable() {
        this.database.delete("translator", null, null);
    }

    /**
     * All four of text pair and tags must match; when no row does, nothing changes and no error is
     * raised.
     */
    public void updateFavorite(String strLang1, String strLang2, String tagLang1, String tagLang2, String fav) {
        String sql = "update translator set fav = ? where strlang1 = ? and strLang2 = ? and taglang1 = ? and taglang2 = ?";
        String[] bindArgs = new String[]{fav, strLang1, strLang2,
                tagLang1, tagLang2};
        this.database.execSQL(sql, bindArgs);
    }

    /**
     * Returns rows whose fav equals the argument exactly, e.g. "1"; the caller owns the cursor and
     * must close it.
     */
    public Cursor getFavorites(String fav) {
        String selectQuery = "select * from translator where fav = ? ";
        String[] favs = new String[]{fav};
        return this.database.rawQuery(selectQuery, favs);
    }

    public Cursor getAllTranslations() {
        return this.database.rawQuery("select * from translator", null);
    }

    public void close() {
        this.dbOpenHelper.close();
    }

    /**
     * The id is placed straight into the where clause; an id with no row removes nothing.
     */
    public void deleteById(int id) {
        database.delete("translator", "_id=" + id, null);
    }

    /**
     * New pairs start with fav "0"; because inserts replace, re-inserting a favourite pair resets
     * its flag to "0".
     */
    public void insertTranslation(String strLang1, String strLang2, String tagLang1, String tagLang2) {
        insertFavorite(strLang1, strLang2, tagLang1, tagLang2, "0");
    }

    public void insertFavorite(String strLang1, String strLang2, String tagLang1, String tagLang2, String fav) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("strlang1", strLang1);
        contentValues.put("strlang2", strLang2);
        contentValues.put("taglang1", tagLang1);
        contentValues.put("taglang2", tagLang2);
        contentValues.put("fav", fav);
        this.database.insertWithOnConflict("translator", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Both open methods build a new helper named MY_DATABASE at version 2 on each call, replacing
     * dbOpenHelper; opening a database that does not exist yet runs onCreate.
     */
    public void openReadable() throws SQLException {
        this.dbOpenHelper = new DatabaseHelper(this.context, "MY_DATABASE", null, 2);
        this.database = this.dbOpenHelper.getReadableDatabase();
    }

    public void openWritable() throws SQLException {
        this.dbOpenHelper = new DatabaseHelper(this.context, "MY_DATABASE", null, 2);
        this.database = this.dbOpenHelper.getWritableDatabase();
    }
}
