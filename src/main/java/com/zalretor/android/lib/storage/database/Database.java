package com.zalretor.android.lib.storage.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wcdb.Cursor;

/**
 * The app's local database (file "storage.db", table video_data of VideoCache), on the platform's
 * SQLite. StorageManager2.open creates it; getInstance is null before that.
 */
public final class Database {
    private static Database instance;

    private final SQLiteDatabase db;

    private Database(SQLiteDatabase db) {
        this.db = db;
    }

    public static Database getInstance() {
        return instance;
    }

    public static synchronized void open(Context context) {
        if (instance != null) {
            return;
        }
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "storage.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS video_data (vid INTEGER, category_id INTEGER,"
                        + " is_use INTEGER, time_stamp INTEGER, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        instance = new Database(helper.getWritableDatabase());
    }

    public void execSql(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return new PlatformCursor(db.rawQuery(sql, args));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    /** A platform cursor under the Cursor type that the callers read. */
    private static final class PlatformCursor extends CursorWrapper implements Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
