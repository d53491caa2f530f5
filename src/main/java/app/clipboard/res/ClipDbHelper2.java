package app.clipboard.res;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The clip-history database (clip.db): table mytable with the clip text in data, the time it
 * was copied (ms) in data2 and the lock flag (0 or 1) in data3. LayerService2 caps it at 100 rows.
 */
public class ClipDbHelper2 extends SQLiteOpenHelper {

    public ClipDbHelper2(Context context) {
        super(context, "clip.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table mytable(_id integer primary key autoincrement, data text, data2 integer, data3 integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
