/*
 * Stores bookmarks in one SQLite table of id, URL and image blob, and maps its rows to and from
 * BookmarkModel. SQLiteOpenHelper opens the file lazily on the first getWritableDatabase or
 * getReadableDatabase call, so callers can create a new helper per operation, as they do. The
 * schema version is fixed at 1; raising it runs onUpgrade, which drops the table and every stored
 * bookmark before recreating it.
 */
package com.mivebex.sportswear1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "bookmarks.db";
    public static final String BOOKMARK_TABLE_NAME = "bookmarks";
    public static final String BOOKMARK_COLUMN_ID = "id";
    public static final String BOOKMARK_COLUMN_URL = "bookmark_url";
    public static final String BOOKMARK_COLUMN_IMAGE = "bookmark_image";

    /**
     * This list is rebuilt by each getAllBookmarks call, which returns this same list object when
     * rows exist.
     */
    private List<BookmarkModel> bookmarkList;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(
                "create table bookmarks " +
                        "(id integer primary key, bookmark_url text," +
                        "bookmark_image blob)"
        );
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS bookmarks");
        onCreate(db);
    }

    public boolean insert (String bookmark_url, byte[] bookmark_image){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bookmark_url",bookmark_url);
        contentValues.put("bookmark_image",bookmark_image);

        // SQLiteDatabase.insert returns -1 on failure. The id column is left out, so SQLite
        // assigns the next integer primary key.
        return db.insert("bookmarks",null,contentValues) != -1;
    }

    /**
     * The caller owns the returned cursor and must close it. Since id is an int, only digits and a
     * minus sign can enter the SQL text.
     */
    public Cursor getData (int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from bookmarks where id=" + id + "", null);
        return cursor;
    }

    public List<BookmarkModel> getAllBookmarks(){
        bookmarkList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from bookmarks",null);
        cursor.moveToFirst();

        // Columns are looked up by name, so their order in the table does not matter; an empty
        // table yields a new empty list.
        if(cursor.moveToFirst()){
            while (!cursor.isAfterLast()){
                BookmarkModel bookmarkModel = new BookmarkModel();
                bookmarkModel.setUrl(cursor.getString(cursor.getColumnIndex(BOOKMARK_COLUMN_URL)));
                bookmarkModel.setImage(cursor.getBlob(cursor.getColumnIndex(BOOKMARK_COLUMN_IMAGE)));
                bookmarkModel.setId(cursor.getInt(cursor.getColumnIndex(BOOKMARK_COLUMN_ID)));
                bookmarkList.add(bookmarkModel);
                cursor.moveToNext();
            }
            cursor.close();
            return bookmarkList;

        }else {
            cursor.close();
            return new ArrayList<>();
        }

    }

    public boolean updateBookmark (int id, String bookmark_url, byte[] bookmark_image) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bookmark_url", bookmark_url);
        contentValues.put("bookmark_image", bookmark_image );
        // The result is true whatever update reports, and the database is left open; callers such
        // as the adapter close the helper themselves.
        db.update("bookmarks", contentValues, "id="+id, null);

        return true;
    }


    public boolean deleteBookmark (int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is passed as a bound argument. Closing the database afterwards means the next
        // call on this helper reopens it.
        db.delete("bookmarks","id =?", new String[] {String.valueOf(id)});

        db.close();
        return true;
    }
}
