/*
 * Keeps every alarm as a row of one SQLite table and maps rows to and from ClockModel. getInstance
 * parks a single helper on the Application, so the screens and the receiver share it; writes go
 * through toValues, which leaves the id out so SQLite assigns it, and reads map columns back by
 * position.
 */
package ej.easyjoy.easyclock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ej.easyjoy.model.ClockModel;

import java.util.ArrayList;
import java.util.List;

/** The alarms; the one instance is kept by the Application. */
public class Database extends SQLiteOpenHelper {

    private Database(Context context) {
        // onCreate runs only when this file does not exist yet, building the table at version 1.
        super(context, "clock.db", null, 1);
    }

    public static synchronized Database getInstance(Context context) {
        // The cast requires the app to run with ClockApplication; any other Application class
        // makes this throw.
        ClockApplication application = (ClockApplication) context.getApplicationContext();
        if (application.database == null) {
            application.database = new Database(application);
        }
        return application.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE clock (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time TEXT,"
                + " nextTime TEXT, isRepeat INTEGER, isOpen INTEGER, repeatMode INTEGER, putOffTime INTEGER,"
                + " voiceType INTEGER, ringType INTEGER, ringPath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the clock and sets its new id. */
    public void insertClcok(ClockModel clock) {
        // insert returns the new rowid, or -1 on failure, and that becomes the id; EditActivity
        // treats a nonzero id as already stored.
        clock.id = (int) getWritableDatabase().insert("clock", null, toValues(clock));
    }

    public void updateClock(ClockModel clock) {
        // Matches by id only; a clock with id 0 matches no row, since AUTOINCREMENT ids start at
        // 1.
        getWritableDatabase().update("clock", toValues(clock), "id = ?", new String[]{String.valueOf(clock.id)});
    }

    public void deleteClcok(ClockModel clock) {
        getWritableDatabase().delete("clock", "id = ?", new String[]{String.valueOf(clock.id)});
    }

    public List<ClockModel> getAllClocks() {
        List<ClockModel> clocks = new ArrayList<ClockModel>();
        // Columns in the order onCreate makes them.
        Cursor cursor = getReadableDatabase().query("clock", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            ClockModel clock = new ClockModel();
            clock.id = cursor.getInt(0);
            clock.name = cursor.getString(1);
            clock.time = cursor.getString(2);
            clock.nextTime = cursor.getString(3);
            clock.isRepeat = cursor.getInt(4) != 0;
            clock.isOpen = cursor.getInt(5) != 0;
            clock.repeatMode = cursor.getInt(6);
            clock.putOffTime = cursor.getInt(7);
            clock.voiceType = cursor.getInt(8);
            clock.ringType = cursor.getInt(9);
            clock.ringPath = cursor.getString(10);
            clocks.add(clock);
        }
        cursor.close();
        return clocks;
    }

    private static ContentValues toValues(ClockModel clock) {
        ContentValues values = new ContentValues();
        values.put("name", clock.name);
        values.put("time", clock.time);
        values.put("nextTime", clock.nextTime);
        // Booleans are bound as 1 or 0, which getAllClocks reads back with != 0.
        values.put("isRepeat", clock.isRepeat);
        values.put("isOpen", clock.isOpen);
        values.put("repeatMode", clock.repeatMode);
        values.put("putOffTime", clock.putOffTime);
        values.put("voiceType", clock.voiceType);
        values.put("ringType", clock.ringType);
        values.put("ringPath", clock.ringPath);
        return values;
    }
}
