package app.clipboard.res;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.strings.SharedStringConstants;

/**
 * The memo database (memo.db): table mytable with the memo text in data and the pin flag
 * (0 or 1) in data2. ImportActivity backs this file up and restores it.
 */
public class ClipDbHelper extends SQLiteOpenHelper {

    public ClipDbHelper(Context context) {
        super(context, SharedStringConstants.memoDatabaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table mytable(_id integer primary key autoincrement, data text, data2 integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
