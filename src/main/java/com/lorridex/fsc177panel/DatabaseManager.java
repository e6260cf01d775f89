/*
 * Shares one SQLiteDatabase across callers by reference counting. The first acquire opens it
 * through the helper given to initializeInstance, and the release that brings the count back to
 * zero closes it. initializeInstance must run before getInstance, and only its first call stores a
 * helper.
 */
package com.lorridex.fsc177panel;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

class DatabaseManager {
    /**
     * Counts outstanding acquire calls. Both methods are synchronized, so opening and closing
     * cannot interleave with a count change.
     */
    private AtomicInteger openCount = new AtomicInteger();

    synchronized void release() {
        if(openCount.decrementAndGet() == 0) {
            // Closing database
            database.close();
        }
    }

    synchronized SQLiteDatabase acquire() {
        if(openCount.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    /**
     * Throws until initializeInstance has run.
     */
    static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }
}
