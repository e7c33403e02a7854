/*
 * Maps PhysicalPowerDaoEntity objects to and from rows of the PHYSICAL_POWER_DAO_ENTITY SQLite
 * table on top of greenDAO's AbstractDao, with a Long primary key in _id. createTable and
 * dropTable manage the schema. The bindValues overloads copy an entity into statement parameters,
 * and readKey and readEntity rebuild keys and entities from cursor rows. All of them share one
 * column order: ordinal n in Properties is cursor column offset+n and statement parameter n+1, so
 * adding or moving a column means changing every method together.
 */
package com.renberia.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renberia.app.dao.entity.PhysicalPowerDaoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PHYSICAL_POWER_DAO_ENTITY".
*/
public class PhysicalPowerDaoEntityDao extends AbstractDao<PhysicalPowerDaoEntity, Long> {

    /**
     * Same name as the one quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "PHYSICAL_POWER_DAO_ENTITY";

    /**
     * Properties of entity PhysicalPowerDaoEntity.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name, and the ordinal must match the column's position in createTable; only Id is the
         * primary key, boxed so an unsaved entity can leave it null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Physical_power = new Property(2, int.class, "physical_power", false, "PHYSICAL_POWER");
        public final static Property PlayIndex = new Property(3, int.class, "playIndex", false, "PLAY_INDEX");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
    }


    public PhysicalPowerDaoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PhysicalPowerDaoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false the statement is a plain CREATE TABLE, which fails if the table already
        // exists; true makes that case a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; UID is the only data column
        // that accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PHYSICAL_POWER_DAO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"PHYSICAL_POWER\" INTEGER NOT NULL ," + // 2: physical_power
                "\"PLAY_INDEX\" INTEGER NOT NULL ," + // 3: playIndex
                "\"UID\" TEXT);"); // 4: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHYSICAL_POWER_DAO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PhysicalPowerDaoEntity entity) {
        // A statement may be reused across entities, so clearing first makes any parameter skipped
        // below (null id or uid) bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getPhysical_power());
        stmt.bindLong(4, entity.getPlayIndex());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PhysicalPowerDaoEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getPhysical_power());
        stmt.bindLong(4, entity.getPlayIndex());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; with offset 3, for example, the id is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PhysicalPowerDaoEntity readEntity(Cursor cursor, int offset) {
        // Only id and uid check isNull, because the other columns are NOT NULL.
        PhysicalPowerDaoEntity entity = new PhysicalPowerDaoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.getInt(offset + 2), // physical_power
            cursor.getInt(offset + 3), // playIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // uid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhysicalPowerDaoEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setPhysical_power(cursor.getInt(offset + 2));
        entity.setPlayIndex(cursor.getInt(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(PhysicalPowerDaoEntity entity, long rowId) {
        // rowId is the id SQLite chose; if the largest _id ever used is 41, an entity inserted
        // with a null id gets 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhysicalPowerDaoEntity entity) {
        // Accepts null and returns null, unlike hasKey.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhysicalPowerDaoEntity entity) {
        // A null id marks an entity not yet inserted; the entity itself must not be null here.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets AbstractDao modify entity objects, as updateKeyAfterInsert and the in-place
        // readEntity do.
        return true;
    }
    
}
