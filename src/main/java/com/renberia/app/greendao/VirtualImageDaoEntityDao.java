/*
 * Maps VirtualImageDaoEntity objects to rows of a five-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id stored in "_id". createTable and dropTable issue the table DDL.
 * The two bindValues methods write an entity's fields into statement parameters 1 to 5, and
 * readKey and both readEntity forms read them back from a cursor in the same column order. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity, and getKey and hasKey
 * report whether it has one.
 */
package com.renberia.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renberia.app.dao.entity.VirtualImageDaoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIRTUAL_IMAGE_DAO_ENTITY".
 */
public class VirtualImageDaoEntityDao extends AbstractDao<VirtualImageDaoEntity, Long> {

    /**
     * The same name is written literally inside createTable and dropTable, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "VIRTUAL_IMAGE_DAO_ENTITY";

    /**
     * Properties of entity VirtualImageDaoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 here equal the cursor offsets used in readEntity, and each ordinal plus
         * one is the bind index in bindValues; keep all three aligned when adding a column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * SexId and IsVip are primitive int, so their columns are NOT NULL and are always bound,
         * while Uid and BodyId may be null.
         */
        public final static Property SexId = new Property(2, int.class, "sexId", false, "SEX_ID");
        public final static Property BodyId = new Property(3, String.class, "bodyId", false, "BODY_ID");
        public final static Property IsVip = new Property(4, int.class, "isVip", false, "IS_VIP");
    }


    public VirtualImageDaoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to the base class.
     */
    public VirtualImageDaoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS ...", so running
        // it against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the integer primary key lets SQLite choose the id whenever parameter 1
        // is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"VIRTUAL_IMAGE_DAO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"SEX_ID\" INTEGER NOT NULL ," + // 2: sexId
                "\"BODY_ID\" TEXT," + // 3: bodyId
                "\"IS_VIP\" INTEGER NOT NULL );"); // 4: isVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIRTUAL_IMAGE_DAO_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, VirtualImageDaoEntity entity) {
        // Clearing first matters because null fields are skipped, not bound; on a reused statement
        // a null uid would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // No null check, since the getter returns a primitive int.
        stmt.bindLong(3, entity.getSexId());
 
        String bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindString(4, bodyId);
        }
        stmt.bindLong(5, entity.getIsVip());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, VirtualImageDaoEntity entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getSexId());
 
        String bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindString(4, bodyId);
        }
        stmt.bindLong(5, entity.getIsVip());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL column instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VirtualImageDaoEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; for example, offset 3 reads id
        // from column 3 and isVip from column 7.
        VirtualImageDaoEntity entity = new VirtualImageDaoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getInt(offset + 2), // sexId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bodyId
            cursor.getInt(offset + 4) // isVip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VirtualImageDaoEntity entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSexId(cursor.getInt(offset + 2));
        entity.setBodyId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsVip(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(VirtualImageDaoEntity entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, which equals _id for an INTEGER
        // PRIMARY KEY, so the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VirtualImageDaoEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VirtualImageDaoEntity entity) {
        // greenDAO uses this to tell a stored entity from a new one, for example when choosing
        // between update and insert in save.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing entities, such as setting the key
        // after insert.
        return true;
    }
    
}
