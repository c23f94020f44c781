package com.calbedor.imlib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @After
    public void tearDown() {
        DatabaseHelper.closeDatabase();
    }

    /** Each user gets an own database file, created in the latest layout (version-2 conversation columns). */
    @Test
    public void eachUserHasAnOwnUpgradedDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(DatabaseHelper.getDatabase(true));

        DatabaseHelper.openDatabase(context, 42);
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        assertEquals(2, db.getVersion());
        db.execSQL("insert into conversation (conversationType, targetId, conversationTitle) values (1, 'g1', 'Club')");
        assertTrue(context.getDatabasePath("42_im.db").exists());

        DatabaseHelper.openDatabase(context, 43);
        assertEquals(43, DatabaseHelper.getUserId());
        try (Cursor c = DatabaseHelper.getDatabase(false).rawQuery("select count(*) from conversation", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }

        DatabaseHelper.openDatabase(context, 42);
        try (Cursor c = DatabaseHelper.getDatabase(false).rawQuery("select conversationTitle from conversation where targetId = ?", new String[]{"g1"})) {
            c.moveToFirst();
            assertEquals("Club", c.getString(0));
        }
    }
}
