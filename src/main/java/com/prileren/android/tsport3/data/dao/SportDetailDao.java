/*
 * Maps SportDetail objects, 16 columns of readings such as position, altitude, pressure, pace and
 * heart rate, to the SPORT_DETAIL table through greenDAO's AbstractDao. Each row carries a
 * sport_id and sport_type alongside its own _id. createTable declares SPORT_ID as a plain INTEGER
 * with no REFERENCES clause, so the schema does not tie it to SPORT. The base class writes with
 * bindValues and records the generated key with updateKeyAfterInsert. It reads with readKey and
 * readEntity, using a cursor offset. Property ordinals, DDL order, bind indexes (ordinal + 1) and
 * cursor indexes (offset + ordinal) must stay aligned.
 */
package com.prileren.android.tsport3.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.prileren.android.tsport3.data.entities.SportDetail;

/**
 * DAO for table "SPORT_DETAIL" (greenDAO generator form).
 */
public class SportDetailDao extends AbstractDao<SportDetail, Long> {

    public static final String TABLENAME = "SPORT_DETAIL";

    /**
     * Properties of entity SportDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as a plain long in a NOT NULL INTEGER column. With no REFERENCES clause in
         * createTable, the database accepts any value here, including one with no matching SPORT
         * row.
         */
        public final static Property Sport_id = new Property(1, long.class, "sport_id", false, "SPORT_ID");
        public final static Property Sport_type = new Property(2, int.class, "sport_type", false, "SPORT_TYPE");
        public final static Property Start_time = new Property(3, long.class, "start_time", false, "START_TIME");
        public final static Property Steps = new Property(4, int.class, "steps", false, "STEPS");
        public final static Property Distance = new Property(5, double.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(6, double.class, "calorie", false, "CALORIE");
        public final static Property Speed = new Property(7, double.class, "speed", false, "SPEED");
        public final static Property Heartrate = new Property(8, int.class, "heartrate", false, "HEARTRATE");
        /**
         * The field name driftRate is camelCase while the column is DRIFT_RATE. Queries built from
         * this Property use the column name, not the field name.
         */
        public final static Property DriftRate = new Property(9, double.class, "driftRate", false, "DRIFT_RATE");
        public final static Property Latitude = new Property(10, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(11, double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(12, double.class, "altitude", false, "ALTITUDE");
        public final static Property Pressure = new Property(13, double.class, "pressure", false, "PRESSURE");
        public final static Property Temperature = new Property(14, double.class, "temperature", false, "TEMPERATURE");
        public final static Property Pace = new Property(15, double.class, "pace", false, "PACE");
    }


    public SportDetailDao(DaoConfig config) {
        super(config);
    }

    public SportDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, matching the primitive fields. Column position
        // follows the trailing ordinal, for example LATITUDE is ordinal 10.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPORT_ID\" INTEGER NOT NULL ," + // 1: sport_id
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 2: sport_type
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: start_time
                "\"STEPS\" INTEGER NOT NULL ," + // 4: steps
                "\"DISTANCE\" REAL NOT NULL ," + // 5: distance
                "\"CALORIE\" REAL NOT NULL ," + // 6: calorie
                "\"SPEED\" REAL NOT NULL ," + // 7: speed
                "\"HEARTRATE\" INTEGER NOT NULL ," + // 8: heartrate
                "\"DRIFT_RATE\" REAL NOT NULL ," + // 9: driftRate
                "\"LATITUDE\" REAL NOT NULL ," + // 10: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 11: longitude
                "\"ALTITUDE\" REAL NOT NULL ," + // 12: altitude
                "\"PRESSURE\" REAL NOT NULL ," + // 13: pressure
                "\"TEMPERATURE\" REAL NOT NULL ," + // 14: temperature
                "\"PACE\" REAL NOT NULL);"); // 15: pace
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDetail entity) {
        // Resets all 16 parameters so that a null id on this entity does not reuse the id bound
        // for the previous entity on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound makes _id NULL, and SQLite then assigns the AUTOINCREMENT
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSport_id());
        stmt.bindLong(3, entity.getSport_type());
        stmt.bindLong(4, entity.getStart_time());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getCalorie());
        stmt.bindDouble(8, entity.getSpeed());
        // Index 9 is heartrate, an int bound with bindLong. The indexes around it, 6 to 8 and 10
        // to 16, are doubles bound with bindDouble.
        stmt.bindLong(9, entity.getHeartrate());
        stmt.bindDouble(10, entity.getDriftRate());
        stmt.bindDouble(11, entity.getLatitude());
        stmt.bindDouble(12, entity.getLongitude());
        stmt.bindDouble(13, entity.getAltitude());
        stmt.bindDouble(14, entity.getPressure());
        stmt.bindDouble(15, entity.getTemperature());
        stmt.bindDouble(16, entity.getPace());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDetail entity) {
        // Binds in the same order as the DatabaseStatement overload. The two must be edited
        // together, or one write path would put values into the wrong columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSport_id());
        stmt.bindLong(3, entity.getSport_type());
        stmt.bindLong(4, entity.getStart_time());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getCalorie());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindLong(9, entity.getHeartrate());
        stmt.bindDouble(10, entity.getDriftRate());
        stmt.bindDouble(11, entity.getLatitude());
        stmt.bindDouble(12, entity.getLongitude());
        stmt.bindDouble(13, entity.getAltitude());
        stmt.bindDouble(14, entity.getPressure());
        stmt.bindDouble(15, entity.getTemperature());
        stmt.bindDouble(16, entity.getPace());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read; a NULL there yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportDetail readEntity(Cursor cursor, int offset) {
        // The arguments must follow both the SportDetail constructor order and the column order.
        // With offset 2, sport_id is read from column 3 and pace from column 17.
        SportDetail entity = new SportDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sport_id
            cursor.getInt(offset + 2), // sport_type
            cursor.getLong(offset + 3), // start_time
            cursor.getInt(offset + 4), // steps
            cursor.getDouble(offset + 5), // distance
            cursor.getDouble(offset + 6), // calorie
            cursor.getDouble(offset + 7), // speed
            cursor.getInt(offset + 8), // heartrate
            cursor.getDouble(offset + 9), // driftRate
            cursor.getDouble(offset + 10), // latitude
            cursor.getDouble(offset + 11), // longitude
            cursor.getDouble(offset + 12), // altitude
            cursor.getDouble(offset + 13), // pressure
            cursor.getDouble(offset + 14), // temperature
            cursor.getDouble(offset + 15) // pace
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportDetail entity, int offset) {
        // Overwrites every field of an existing object from the row instead of creating a new one.
        // It reads the same columns as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSport_id(cursor.getLong(offset + 1));
        entity.setSport_type(cursor.getInt(offset + 2));
        entity.setStart_time(cursor.getLong(offset + 3));
        entity.setSteps(cursor.getInt(offset + 4));
        entity.setDistance(cursor.getDouble(offset + 5));
        entity.setCalorie(cursor.getDouble(offset + 6));
        entity.setSpeed(cursor.getDouble(offset + 7));
        entity.setHeartrate(cursor.getInt(offset + 8));
        entity.setDriftRate(cursor.getDouble(offset + 9));
        entity.setLatitude(cursor.getDouble(offset + 10));
        entity.setLongitude(cursor.getDouble(offset + 11));
        entity.setAltitude(cursor.getDouble(offset + 12));
        entity.setPressure(cursor.getDouble(offset + 13));
        entity.setTemperature(cursor.getDouble(offset + 14));
        entity.setPace(cursor.getDouble(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportDetail entity, long rowId) {
        // Stores the SQLite row id on the entity so that later updates and deletes through this
        // DAO address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportDetail entity) {
        // Yields null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportDetail entity) {
        // Accesses entity without a null check, so passing null throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true for every SportDetail; nothing here varies per entity.
        return true;
    }
    
}
