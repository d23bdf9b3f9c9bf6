/*
 * Maps Steps objects to rows of the STEPS table and back through greenDAO's AbstractDao. The base
 * class fills prepared statements through bindValues and writes the generated _id back with
 * updateKeyAfterInsert. It turns cursor rows into keys and entities through readKey and
 * readEntity. Longs and ints go to INTEGER columns through bindLong, and distance and calorie go
 * to REAL columns through bindDouble. The Properties ordinals, the DDL order, the bind index
 * (ordinal + 1) and the cursor index (offset + ordinal) are one shared layout.
 */
package com.prileren.android.tsport3.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.prileren.android.tsport3.data.entities.Steps;

/**
 * DAO for table "STEPS" (greenDAO generator form).
 */
public class StepsDao extends AbstractDao<Steps, Long> {

    public static final String TABLENAME = "STEPS";

    /**
     * Properties of entity Steps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Date and Start_time are separate long columns. The code here stores both as plain longs
         * and never derives one from the other.
         */
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Start_time = new Property(2, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(3, long.class, "end_time", false, "END_TIME");
        public final static Property Steps = new Property(4, int.class, "steps", false, "STEPS");
        public final static Property Distance = new Property(5, double.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(6, double.class, "calorie", false, "CALORIE");
    }


    public StepsDao(DaoConfig config) {
        super(config);
    }

    public StepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns but _id are NOT NULL, in ordinal order, so the column position of each field
        // equals its Property ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"STEPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 3: end_time
                "\"STEPS\" INTEGER NOT NULL ," + // 4: steps
                "\"DISTANCE\" REAL NOT NULL ," + // 5: distance
                "\"CALORIE\" REAL NOT NULL);"); // 6: calorie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Steps entity) {
        // The statement is reused, so clearing ensures that a null id on this entity binds NULL
        // and not the previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id bound, SQLite fills _id with the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getEnd_time());
        // steps is an int widened to long for bindLong at index 5. distance and calorie at indexes
        // 6 and 7 are doubles for REAL columns.
        stmt.bindLong(5, entity.getSteps());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getCalorie());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Steps entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getEnd_time());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getCalorie());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns start at offset. With offset 4, the key is read from column 4 and calorie from
        // column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Steps readEntity(Cursor cursor, int offset) {
        Steps entity = new Steps( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getLong(offset + 2), // start_time
            cursor.getLong(offset + 3), // end_time
            cursor.getInt(offset + 4), // steps
            cursor.getDouble(offset + 5), // distance
            cursor.getDouble(offset + 6) // calorie
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Steps entity, int offset) {
        // Refreshes an existing Steps in place, reading the same seven columns as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setStart_time(cursor.getLong(offset + 2));
        entity.setEnd_time(cursor.getLong(offset + 3));
        entity.setSteps(cursor.getInt(offset + 4));
        entity.setDistance(cursor.getDouble(offset + 5));
        entity.setCalorie(cursor.getDouble(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Steps entity, long rowId) {
        // Puts the row id that SQLite assigned onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Steps entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Steps entity) {
        // No null check on entity, so a null argument throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
