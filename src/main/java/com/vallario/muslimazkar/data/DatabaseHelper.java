/*
 * Serves a prebuilt SQLite database shipped in assets. openDataBase copies the asset into the
 * app's databases folder on first run, and the query methods then read categories and items
 * through SQLiteOpenHelper. Each list method maps every cursor row into a model object and closes
 * both cursor and database before returning. openDataBase must run before the first query: the
 * first getWritableDatabase creates an empty file with no tables, and once that file exists the
 * asset is no longer copied.
 */
package com.vallario.muslimazkar.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.vallario.muslimazkar.model.Category;
import com.vallario.muslimazkar.model.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    @SuppressLint("StaticFieldLeak")
    private static Context myContext;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "data.db";
    private static final String DB_PATH_SUFFIX = "/databases/";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
    }

    /**
     * Creates no tables; the schema exists only once the asset file has been copied in.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public void CopyDataBaseFromAsset() throws IOException {
        InputStream myInput;
        myInput = myContext.getAssets().open(DATABASE_NAME);
        String outFileName = getDatabasePath();
        // mkdir creates only the last directory and depends on dataDir already existing.
        // FileOutputStream then truncates any file already at the target path.
        File f = new File(myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists())
            f.mkdir();
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte asset is
        // written as 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0)
            myOutput.write(buffer, 0, length);
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    private static String getDatabasePath() {
        return myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    public void openDataBase() throws SQLException {
        File dbFile = myContext.getDatabasePath(DATABASE_NAME);
        // The copy happens only when no file exists, so an existing database, with any favourites
        // saved in it, is not overwritten here.
        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DATABASE_VERSION is higher than the version stored in the file. It
        // overwrites the file with the asset, replacing favourite flags saved in the old file with
        // the asset's values.
        Log.w(DatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        try {
            CopyDataBaseFromAsset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.w(DatabaseHelper.class.getName(), "Data base is upgraded  ");
    }

    public List<Category> getCategory() {
        List<Category> lst = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Casting _id to REAL sorts ids numerically, so "10" comes after "9" rather than between
        // "1" and "2" as it would in text order.
        String query = "SELECT * FROM Category ORDER BY cast(_id as REAL) ASC";
        Cursor c = db.rawQuery(query, null);
        try {
            if (c.moveToFirst()) {
                do {
                    Category obj = new Category();
                    // Columns are read by position (0 id, 1 name, 2 image), so the table's column
                    // order must match.
                    obj.setId(c.getString(0));
                    obj.setName(c.getString(1));
                    obj.setImg(c.getString(2));
                    lst.add(obj);
                } while (c.moveToNext());
            }
        } finally {
            // The list is fully built before this runs.
            c.close();
            db.close();
        }
        return lst;
    }

    public List<Item> getItemBy(String id) {
        List<Item> lst = new ArrayList<>();
        String query = "SELECT * FROM Itemes where id_cat = ? ORDER BY cast(_id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
        try {
            if (c.moveToFirst()) {
                do {
                    Item obj = new Item();
                    // Item columns are read by position: 0 id, 2 category name, 3 text, 4
                    // favourite flag. Column 1 is skipped.
                    obj.setId(c.getString(0));
                    obj.setCatName(c.getString(2));
                    obj.setItem(c.getString(3));
                    obj.setFav(c.getString(4));
                    lst.add(obj);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
            db.close();
        }
        return lst;
    }

    public List<Item> getItemDetails(String id) {
        List<Item> lst = new ArrayList<>();
        String query = "SELECT * FROM Itemes where id_cat = ?  ORDER BY cast(_id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
        try {
            if (c.moveToFirst()) {
                do {
                    Item obj = new Item();
                    obj.setId(c.getString(0));
                    obj.setCatName(c.getString(2));
                    obj.setItem(c.getString(3));
                    obj.setFav(c.getString(4));
                    lst.add(obj);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
            db.close();
        }
        return lst;
    }

    public List<Item> getRandomItems(int itemCount) {
        List<Item> lst = new ArrayList<>();
        // itemCount is an int, so concatenation can only add a number. 0 gives an empty list, and
        // in SQLite a negative LIMIT means no limit, which returns every row in random order.
        String query = "SELECT * FROM Itemes ORDER BY RANDOM() LIMIT " + itemCount;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);
        try {
            if (c.moveToFirst()) {
                do {
                    Item obj = new Item();
                    obj.setId(c.getString(0));
                    obj.setCatName(c.getString(2));
                    obj.setItem(c.getString(3));
                    obj.setFav(c.getString(4));
                    lst.add(obj);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
            db.close();
        }
        return lst;
    }

    public List<Item> getItemSearch(String id, String item) {
        List<Item> lst = new ArrayList<>();
        // Prefix match on the item text within one category
        String query = "SELECT * FROM Itemes where id_cat = ? AND item LIKE ? ORDER BY cast(_id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        // % and _ inside the search text also act as wildcards, and SQLite's LIKE ignores case
        // only for ASCII letters, so "ab" finds "abc" and "ABd" but not "cab".
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(id), item + "%"});
        try {
            if (c.moveToFirst()) {
                do {
                    Item obj = new Item();
                    obj.setId(c.getString(0));
                    obj.setCatName(c.getString(2));
                    obj.setItem(c.getString(3));
                    obj.setFav(c.getString(4));
                    lst.add(obj);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
            db.close();
        }
        return lst;
    }

    public List<Item> getFavorite() {
        List<Item> lst = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // fav is compared as the text '1', the string form UpdateFav writes. DESC puts the highest
        // ids first.
        String query = "SELECT * FROM Itemes where fav = '1' ORDER BY cast(_id as REAL) DESC";
        Cursor c = db.rawQuery(query, null);
        try {
            if (c.moveToFirst()) {
                do {
                    Item obj = new Item();
                    obj.setId(c.getString(0));
                    obj.setCatName(c.getString(2));
                    obj.setItem(c.getString(3));
                    obj.setFav(c.getString(4));
                    lst.add(obj);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
            db.close();
        }
        return lst;
    }

    public void UpdateFav(int fav, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // fav is bound as the string "0" or "1", the form the adapter checks with matches. An id
        // that matches no row changes nothing and raises no error.
        db.execSQL("UPDATE Itemes SET fav  = ? WHERE _id = ?",
                new Object[]{String.valueOf(fav), String.valueOf(id)});
        db.close();
    }

    public Cursor getItemNotify() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Unlike the list methods, this leaves the database and cursor open. The caller owns the
        // cursor and must close it.
        String query = "SELECT * FROM Itemes ORDER BY RANDOM()";
        return db.rawQuery(query, null);
    }
}
