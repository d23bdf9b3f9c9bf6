/*
 * Maps Device entities to the DEVICE table, which has a nullable autoincrement id and four
 * nullable text columns for name, firmware version, chip type and address. bindValues writes an
 * entity into an insert or update statement, and readEntity and readKey read a cursor row back.
 * updateKeyAfterInsert stores the new row id in the entity. One column order is shared by the
 * Properties ordinals, the DDL, the bind indexes (ordinal + 1) and the cursor offsets (offset +
 * ordinal), so all four must change together.
 */
package com.prileren.android.tsport3.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.prileren.android.tsport3.data.entities.Device;

/**
 * DAO for table "DEVICE" (greenDAO generator form).
 */
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, since greenDAO's DaoConfig reads
     * this field to build its statements.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key and column _id. Each ordinal is also the column's
         * position after offset in every cursor this DAO reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FirmwareVersion = new Property(2, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property ChipType = new Property(3, String.class, "chipType", false, "CHIP_TYPE");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
    }


    public DeviceDao(DaoConfig config) {
        super(config);
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the quoted table name follow directly in the concatenated SQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id allows NULL, which matches the null checks in bindValues and
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"FIRMWARE_VERSION\" TEXT ," + // 2: firmwareVersion
                "\"CHIP_TYPE\" TEXT ," + // 3: chipType
                "\"ADDRESS\" TEXT);"); // 4: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Resets all parameters to NULL, so a field skipped below for being null is written as
        // NULL rather than as an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite gives the inserted row the next autoincrement
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(3, firmwareVersion);
        }

        String chipType = entity.getChipType();
        if (chipType != null) {
            stmt.bindString(4, chipType);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's raw statement type; the two
     * must stay identical or the two insert paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(3, firmwareVersion);
        }

        String chipType = entity.getChipType();
        if (chipType != null) {
            stmt.bindString(4, chipType);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin, so column i of the table is
     * read at offset + i, for example ADDRESS at offset + 4.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull because getLong on a NULL column returns 0, which
        // would turn a missing id into 0.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firmwareVersion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chipType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // address
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row instead of creating a new one,
     * using the same offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirmwareVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChipType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * Gets the row id SQLite gave the insert. Because _id is an INTEGER PRIMARY KEY, that row id
     * is the _id value, so the entity now holds its stored key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public Long getKey(Device entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, a null entity here throws NullPointerException; false means the entity has no
     * id yet.
     */
    @Override
    public boolean hasKey(Device entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
