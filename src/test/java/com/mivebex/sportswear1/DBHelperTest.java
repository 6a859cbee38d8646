/*
 * Checks DBHelper against a Robolectric database: insert, reading back by list and by id, update
 * and delete, and that onUpgrade leaves an empty table that still accepts inserts.
 */
package com.mivebex.sportswear1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void storesUpdatesAndDeletesBookmarks() {
        assertTrue(db.insert("https://www.nike.com", new byte[] {1}));
        assertTrue(db.insert("https://m.facebook.com", new byte[] {2}));
        List<BookmarkModel> all = db.getAllBookmarks();
        assertEquals(2, all.size());
        // getAllBookmarks is expected to return rows in insertion order, so index 1 is the
        // facebook row; its generated id drives the later steps.
        int id = all.get(1).getId();

        try (Cursor cursor = db.getData(id)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("https://m.facebook.com", cursor.getString(cursor.getColumnIndex(DBHelper.BOOKMARK_COLUMN_URL)));
        }

        db.updateBookmark(id, "https://www.adidas.com", new byte[] {3});
        BookmarkModel updated = db.getAllBookmarks().get(1);
        assertEquals("https://www.adidas.com", updated.getUrl());
        assertArrayEquals(new byte[] {3}, updated.getImage());

        // Deleting the first row must leave only the updated one, found by the id taken earlier.
        db.deleteBookmark(all.get(0).getId());
        all = db.getAllBookmarks();
        assertEquals(1, all.size());
        assertEquals(id, all.get(0).getId());
    }

    @Test
    public void upgradeLeavesAnEmptyWorkingTable() {
        db.insert("https://www.nike.com", new byte[] {1});
        SQLiteDatabase database = db.getWritableDatabase();
        // Called directly with versions 1 to 2 on the live database; the stored row must be gone
        // afterwards, and a fresh insert must succeed.
        db.onUpgrade(database, 1, 2);
        assertEquals(0, db.getAllBookmarks().size());
        assertTrue(db.insert("https://www.nike.com", new byte[] {1}));
        assertEquals(1, db.getAllBookmarks().size());
    }
}
