/*
 * Stores each App in one SQLite table keyed by package name. addApps and updateApp both write
 * through replace, so saving a package that already has a row overwrites it instead of adding a
 * second. getAllApps reads every row back into App objects. addApps runs its writes inside one
 * transaction.
 */
package text.free.messenger.com.mymessengers.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import text.free.messenger.com.mymessengers.data.model.App;

/**
 * Keeps the user's apps with today's open count, one row per package.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "myMessengers.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_APPS = "apps";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // packageName as primary key is what lets replace in updateApp swap out an existing row;
        // open and lastOpen hold the count and the today() day number.
        db.execSQL("CREATE TABLE " + TABLE_APPS + " (packageName TEXT PRIMARY KEY, name TEXT,"
                + " icon TEXT, open INTEGER, lastOpen INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all stored counts and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
        onCreate(db);
    }

    public void addApps(List<App> apps) {
        SQLiteDatabase db = getWritableDatabase();
        // The getWritableDatabase calls inside updateApp return the database this helper already
        // holds, so each replace joins this transaction; if the loop throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        db.beginTransaction();
        try {
            for (App app : apps) {
                updateApp(app);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Saves the app's row, adding it when its package has none yet.
     */
    public void updateApp(App app) {
        ContentValues values = new ContentValues();
        values.put("packageName", app.getPackageName());
        values.put("name", app.getName());
        values.put("icon", app.getIcon());
        values.put("open", app.getOpen());
        values.put("lastOpen", app.getLastOpen());
        // replace removes any row with the same primary key before inserting, so both a new
        // package and a known one end with exactly one row.
        getWritableDatabase().replace(TABLE_APPS, null, values);
    }

    public List<App> getAllApps() {
        List<App> apps = new ArrayList<>();
        // try-with-resources closes the cursor even when a row fails to read; an empty table
        // returns an empty list.
        try (Cursor cursor = getReadableDatabase().query(TABLE_APPS,
                new String[]{"name", "packageName", "icon", "open", "lastOpen"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Indexes follow the projection above, which lists name before packageName to
                // match App's constructor, not the table's column order.
                apps.add(new App(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getInt(4)));
            }
        }
        return apps;
    }
}
