package com.prileren.android.tsport3.data.repository.datasource.local;

import android.content.Context;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.data.dao.DaoMaster;
import com.prileren.android.tsport3.data.dao.DaoSession;

/**
 * Holds the one greenDAO session of the process. The application opens it on a background thread
 * shortly after start; a query that comes earlier opens it itself, on the same database.
 */
public class DBManager {

    private static Context sContext;
    private static DaoSession sDaoSession;

    /**
     * Opens the database once; later calls keep the session already open.
     */
    public static synchronized void init(Context context, String dbName) {
        if (sDaoSession == null) {
            sContext = context.getApplicationContext();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(sContext, dbName);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public static synchronized DaoSession getDaoSession() {
        if (sDaoSession == null) {
            init(getContext(), LovewinConfiguration.DB_NAME);
        }
        return sDaoSession;
    }

    /**
     * The context the database was opened with, else the running application. That is the object
     * LovewinApplication.getContext() returns; it is read from ActivityThread because
     * LovewinApplication cannot be compiled yet.
     */
    static synchronized Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("No application context", e);
            }
        }
        return sContext;
    }
}
