/*
 * Maps Sport objects to rows of the SPORT table and back through greenDAO's AbstractDao. The base
 * class uses bindValues to write an entity into a prepared insert or update statement and
 * updateKeyAfterInsert to store the generated _id back on the object. readKey and the two
 * readEntity forms rebuild keys and objects from a cursor row. The int fields go into INTEGER
 * columns through bindLong, and the four double fields go into REAL columns through bindDouble.
 * The Properties ordinals, the DDL column order, the bind index (ordinal + 1) and the cursor index
 * (offset + ordinal) must stay aligned.
 */
package com.prileren.android.tsport3.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.prileren.android.tsport3.data.entities.Sport;

/**
 * DAO for table "SPORT" (greenDAO generator form).
 */
public class SportDao extends AbstractDao<Sport, Long> {

    public static final String TABLENAME = "SPORT";

    /**
     * Properties of entity Sport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Start_time = new Property(2, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(3, long.class, "end_time", false, "END_TIME");
        public final static Property Steps = new Property(4, int.class, "steps", false, "STEPS");
        /**
         * Ordinals 5 to 8 are doubles stored in REAL columns and bound with bindDouble. The other
         * non-key fields are int or long, stored in INTEGER columns.
         */
        public final static Property Distance = new Property(5, double.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(6, double.class, "calorie", false, "CALORIE");
        public final static Property Avg_pace = new Property(7, double.class, "avg_pace", false, "AVG_PACE");
        public final static Property Avg_speed = new Property(8, double.class, "avg_speed", false, "AVG_SPEED");
        public final static Property Stride_frequency = new Property(9, int.class, "stride_frequency", false, "STRIDE_FREQUENCY");
        public final static Property Stride_length = new Property(10, int.class, "stride_length", false, "STRIDE_LENGTH");
        public final static Property Heartrate = new Property(11, int.class, "heartrate", false, "HEARTRATE");
    }


    public SportDao(DaoConfig config) {
        super(config);
    }

    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, which matches the primitive fields that can never
        // hold null. The trailing numbers give each column's Properties ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 3: end_time
                "\"STEPS\" INTEGER NOT NULL ," + // 4: steps
                "\"DISTANCE\" REAL NOT NULL ," + // 5: distance
                "\"CALORIE\" REAL NOT NULL ," + // 6: calorie
                "\"AVG_PACE\" REAL NOT NULL ," + // 7: avg_pace
                "\"AVG_SPEED\" REAL NOT NULL ," + // 8: avg_speed
                "\"STRIDE_FREQUENCY\" INTEGER NOT NULL ," + // 9: stride_frequency
                "\"STRIDE_LENGTH\" INTEGER NOT NULL ," + // 10: stride_length
                "\"HEARTRATE\" INTEGER NOT NULL);"); // 11: heartrate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sport entity) {
        // Clearing first means that when this entity's id is null, parameter 1 is NULL rather than
        // the id of whichever entity last used this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite generates the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Int fields such as type widen to long for bindLong. The index is ordinal + 1, so type
        // (ordinal 1) binds at 2 and heartrate (ordinal 11) binds at 12.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getEnd_time());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getCalorie());
        stmt.bindDouble(8, entity.getAvg_pace());
        stmt.bindDouble(9, entity.getAvg_speed());
        stmt.bindLong(10, entity.getStride_frequency());
        stmt.bindLong(11, entity.getStride_length());
        stmt.bindLong(12, entity.getHeartrate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sport entity) {
        // Binds in the same column order as the DatabaseStatement overload above. The two must
        // stay in step, or inserts through one path would write fields into the wrong columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getEnd_time());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getCalorie());
        stmt.bindDouble(8, entity.getAvg_pace());
        stmt.bindDouble(9, entity.getAvg_speed());
        stmt.bindLong(10, entity.getStride_frequency());
        stmt.bindLong(11, entity.getStride_length());
        stmt.bindLong(12, entity.getHeartrate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null for a NULL _id rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Sport readEntity(Cursor cursor, int offset) {
        // The arguments follow the Sport constructor's parameter order, which must match the
        // column order. With offset 0, end_time comes from column 3 and heartrate from column 11.
        Sport entity = new Sport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getLong(offset + 2), // start_time
            cursor.getLong(offset + 3), // end_time
            cursor.getInt(offset + 4), // steps
            cursor.getDouble(offset + 5), // distance
            cursor.getDouble(offset + 6), // calorie
            cursor.getDouble(offset + 7), // avg_pace
            cursor.getDouble(offset + 8), // avg_speed
            cursor.getInt(offset + 9), // stride_frequency
            cursor.getInt(offset + 10), // stride_length
            cursor.getInt(offset + 11) // heartrate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Sport entity, int offset) {
        // Refills an existing Sport in place from the same columns, instead of allocating a new
        // object as the two-argument readEntity does.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setStart_time(cursor.getLong(offset + 2));
        entity.setEnd_time(cursor.getLong(offset + 3));
        entity.setSteps(cursor.getInt(offset + 4));
        entity.setDistance(cursor.getDouble(offset + 5));
        entity.setCalorie(cursor.getDouble(offset + 6));
        entity.setAvg_pace(cursor.getDouble(offset + 7));
        entity.setAvg_speed(cursor.getDouble(offset + 8));
        entity.setStride_frequency(cursor.getInt(offset + 9));
        entity.setStride_length(cursor.getInt(offset + 10));
        entity.setHeartrate(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Sport entity, long rowId) {
        // Writes the SQLite row id, for example 7, into the entity and returns it as the key, so
        // the object now matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Sport entity) {
        // Returns null both for a null entity and for one not yet inserted, so the result alone
        // cannot tell these cases apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Sport entity) {
        // Dereferences entity without a null check, so a null argument throws
        // NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true; no per-entity condition is checked here.
        return true;
    }
    
}
