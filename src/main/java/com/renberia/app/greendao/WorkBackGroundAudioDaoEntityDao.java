/*
 * Maps WorkBackGroundAudioDaoEntity objects to rows of a four-column SQLite table through
 * greenDAO's AbstractDao, keyed by a Long id in "_id". createTable and dropTable issue the table
 * DDL. The two bindValues methods write the id and three text fields into statement parameters 1
 * to 4, and readKey and both readEntity forms read them back from a cursor in the same column
 * order. After an insert, updateKeyAfterInsert copies the new row id into the entity, and getKey
 * and hasKey report whether it has one.
 */
package com.renberia.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORK_BACK_GROUND_AUDIO_DAO_ENTITY".
 */
public class WorkBackGroundAudioDaoEntityDao extends AbstractDao<WorkBackGroundAudioDaoEntity, Long> {

    /**
     * The same name is written literally inside createTable and dropTable, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "WORK_BACK_GROUND_AUDIO_DAO_ENTITY";

    /**
     * Properties of entity WorkBackGroundAudioDaoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 here equal the cursor offsets used in readEntity, and each ordinal plus
         * one is the bind index in bindValues; keep all three aligned when adding a column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * StoryName, BgmId and BgmUrl are nullable Strings, and their TEXT columns carry no NOT
         * NULL constraint.
         */
        public final static Property StoryName = new Property(1, String.class, "storyName", false, "STORY_NAME");
        public final static Property BgmId = new Property(2, String.class, "bgmId", false, "BGM_ID");
        public final static Property BgmUrl = new Property(3, String.class, "bgmUrl", false, "BGM_URL");
    }


    public WorkBackGroundAudioDaoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to the base class.
     */
    public WorkBackGroundAudioDaoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS ...", so running
        // it against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the integer primary key lets SQLite choose the id whenever parameter 1
        // is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_BACK_GROUND_AUDIO_DAO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STORY_NAME\" TEXT," + // 1: storyName
                "\"BGM_ID\" TEXT," + // 2: bgmId
                "\"BGM_URL\" TEXT);"); // 3: bgmUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_BACK_GROUND_AUDIO_DAO_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, WorkBackGroundAudioDaoEntity entity) {
        // Clearing first matters because every field here is skipped when null; on a reused
        // statement a null bgmUrl would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String storyName = entity.getStoryName();
        if (storyName != null) {
            stmt.bindString(2, storyName);
        }
 
        String bgmId = entity.getBgmId();
        if (bgmId != null) {
            stmt.bindString(3, bgmId);
        }
 
        String bgmUrl = entity.getBgmUrl();
        if (bgmUrl != null) {
            stmt.bindString(4, bgmUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, WorkBackGroundAudioDaoEntity entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String storyName = entity.getStoryName();
        if (storyName != null) {
            stmt.bindString(2, storyName);
        }
 
        String bgmId = entity.getBgmId();
        if (bgmId != null) {
            stmt.bindString(3, bgmId);
        }
 
        String bgmUrl = entity.getBgmUrl();
        if (bgmUrl != null) {
            stmt.bindString(4, bgmUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL column instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkBackGroundAudioDaoEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; for example, offset 2 reads id
        // from column 2 and bgmUrl from column 5. Every column is null-checked, so a NULL becomes
        // a null field.
        WorkBackGroundAudioDaoEntity entity = new WorkBackGroundAudioDaoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storyName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bgmId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // bgmUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkBackGroundAudioDaoEntity entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStoryName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBgmId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgmUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(WorkBackGroundAudioDaoEntity entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, which equals _id for an INTEGER
        // PRIMARY KEY, so the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkBackGroundAudioDaoEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkBackGroundAudioDaoEntity entity) {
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
