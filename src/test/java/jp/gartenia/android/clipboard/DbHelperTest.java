/*
 * Checks that ClipDbHelper2 (clips) and ClipDbHelper (memos) open separate databases, each with
 * its own "mytable". A clip row written through one helper must not appear through the other,
 * memo.db must exist on disk, and the clip row must read back with its three column values.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.ClipDbHelper2;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /** Memos live in memo.db (the file ImportActivity backs up), clips in their own file. */
    @Test
    public void memosAndClipsAreSeparateDatabases() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase clips = new ClipDbHelper2(context).getWritableDatabase();
        ContentValues clip = new ContentValues();
        clip.put("data", "copied");
        clip.put("data2", 1234L);
        clip.put("data3", 1);
        // data, data2 and data3 hold a string, a long and an int, so each column is read back with
        // its own getter.
        clips.insert("mytable", null, clip);

        SQLiteDatabase memos = new ClipDbHelper(context).getWritableDatabase();
        // An empty memo table, after a clip was inserted, shows the two helpers don't share one
        // file or table.
        assertEquals(0, DatabaseUtils.queryNumEntries(memos, "mytable"));
        assertTrue(context.getDatabasePath("memo.db").exists());

        // "_id DESC" puts the newest row first; with a single row, moveToFirst lands on the
        // inserted clip.
        Cursor c = clips.query("mytable", new String[]{"data", "data2", "data3"}, null, null, null, null, "_id DESC");
        c.moveToFirst();
        assertEquals("copied", c.getString(0));
        assertEquals(1234L, c.getLong(1));
        assertEquals(1, c.getInt(2));
        c.close();
    }
}
