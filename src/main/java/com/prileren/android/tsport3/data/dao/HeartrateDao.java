/*
 * Maps Heartrate entities to the HEARTRATE table, which has a nullable autoincrement id and three
 * required integer columns: date, start_time and value. The data fields are primitives in NOT NULL
 * columns, so unlike DeviceDao they are bound and read without null checks. bindValues turns an
 * entity into statement parameters, and readEntity turns a cursor row back into an entity, with
 * positions fixed by the Properties ordinals.
 */
package com.prileren.android.tsport3.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.prileren.android.tsport3.data.entities.Heartrate;

/**
 * DAO for table "HEARTRATE" (greenDAO generator form).
 */
public class HeartrateDao extends AbstractDao<Heartrate, Long> {

    public static final String TABLENAME = "HEARTRATE";

    /**
     * Properties of entity Heartrate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class rather than Long, so the field cannot be null; this matches the NOT NULL DATE
         * column.
         */
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Start_time = new Property(2, long.class, "start_time", false, "START_TIME");
        /**
         * An int in Java but an SQLite INTEGER column; it is written with bindLong, which widens
         * the int, and read back with getInt.
         */
        public final static Property Value = new Property(3, int.class, "value", false, "VALUE");
    }


    public HeartrateDao(DaoConfig config) {
        super(config);
    }

    public HeartrateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the three data columns would reject a row with any of them unbound;
        // bindValues always binds all three.
        db.execSQL("CREATE TABLE " + constraint + "\"HEARTRATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: start_time
                "\"VALUE\" INTEGER NOT NULL);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEARTRATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Heartrate entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without checks because primitive getters cannot return null. Indexes 2 to 4 follow
        // the DDL order date, start_time, value, and a swap here would store values in the wrong
        // columns.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Heartrate entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Must mirror the DatabaseStatement overload above index for index.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column can be NULL, and it sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Heartrate readEntity(Cursor cursor, int offset) {
        // No isNull checks: a NULL in date, start_time or value would read as 0, but the NOT NULL
        // columns keep such rows from being stored.
        Heartrate entity = new Heartrate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getLong(offset + 2), // start_time
            cursor.getInt(offset + 3) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Heartrate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Column order must match the constructor form above: date at offset + 1, start_time at
        // offset + 2, value at offset + 3.
        entity.setDate(cursor.getLong(offset + 1));
        entity.setStart_time(cursor.getLong(offset + 2));
        entity.setValue(cursor.getInt(offset + 3));
     }
    
    /**
     * Stores the row id from the insert in the entity; for an INTEGER PRIMARY KEY column this
     * equals _id.
     */
    @Override
    protected final Long updateKeyAfterInsert(Heartrate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Heartrate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Heartrate entity) {
        // False while the id is null, as for an entity built in code and not yet given a row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
