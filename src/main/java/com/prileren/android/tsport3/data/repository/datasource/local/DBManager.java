package com.prileren.android.tsport3.data.repository.datasource.local;

import android.content.Context;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.data.dao.DaoMaster;
import com.prileren.android.tsport3.data.dao.DaoSession;
import com.prileren.android.tsport3.presentation.LovewinApplication;

/**
 * Holds the one greenDAO session of the process. The application opens it on a background thread
 * shortly after start; a query that comes earlier opens it itself, on the same database.
 */
public class DBManager {

    private static DaoSession sDaoSession;

    /**
     * Opens the database once; later calls keep the session already open.
     */
    public static synchronized void init(Context context, String dbName) {
        if (sDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), dbName);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public static synchronized DaoSession getDaoSession() {
        if (sDaoSession == null) {
            init(LovewinApplication.getContext(), LovewinConfiguration.DB_NAME);
        }
        return sDaoSession;
    }
}
