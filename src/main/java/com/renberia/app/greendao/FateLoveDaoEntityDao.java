/*
 * Maps FateLoveDaoEntity to the FATE_LOVE_DAO_ENTITY table for greenDAO. Static methods create and
 * drop the table, bindValues writes an entity into an insert or update statement, readEntity and
 * readKey turn a cursor row back into values, and updateKeyAfterInsert stores the generated row id
 * on the entity. Columns sit in the fixed order _id, TIMESTAMP, FATE_LOVE, and every bind and read
 * below relies on that order.
 */
package com.renberia.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renberia.app.dao.entity.FateLoveDaoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FateLoveDaoEntityDao extends AbstractDao<FateLoveDaoEntity, Long>
{
    public static class Properties
    {
        /**
         * Ordinals 0 to 2 match the cursor offsets used in readEntity, and the column names must
         * match the CREATE TABLE text.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Timestamp = new Property(1, Long.TYPE, "timestamp", false, "TIMESTAMP");
        public static final Property Fate_love = new Property(2, Integer.TYPE, "fate_love", false, "FATE_LOVE");
    }

    public static final String TABLENAME = "FATE_LOVE_DAO_ENTITY";

    public FateLoveDaoEntityDao(DaoConfig config)
    {
        super(config);
    }

    public FateLoveDaoEntityDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database database, boolean ifNotExists)
    {
        String str;
        if (ifNotExists)
            str = "IF NOT EXISTS ";
        else
            str = "";
        // _id may be left null on insert so SQLite assigns the next key; TIMESTAMP and FATE_LOVE
        // are NOT NULL, which the primitive fields always satisfy.
        database.execSQL("CREATE TABLE " + str + "\"FATE_LOVE_DAO_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TIMESTAMP\" INTEGER NOT NULL ,\"FATE_LOVE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database database, boolean ifExists)
    {
        String str;
        if (ifExists)
            str = "IF EXISTS ";
        else
            str = "";
        database.execSQL("DROP TABLE " + str + "\"FATE_LOVE_DAO_ENTITY\"");
    }

    public boolean hasKey(FateLoveDaoEntity entity)
    {
        boolean bool = true;
        if (entity.getId() == null)
            bool = false;
        return bool;
    }

    public final boolean isEntityUpdateable()
    {
        return true;
    }

    public final void bindValues(DatabaseStatement stmt, FateLoveDaoEntity entity)
    {
        // Clearing first matters for reused statements: when id is null nothing is bound at index
        // 1, so an earlier entity's id would otherwise stay bound there.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null)
            stmt.bindLong(1, id.longValue());
        stmt.bindLong(2, entity.getTimestamp());
        // Statement indices are 1-based, one above the property ordinals; the int fate_love is
        // widened to long for binding.
        stmt.bindLong(3, entity.getFate_love());
    }

    public final void bindValues(SQLiteStatement stmt, FateLoveDaoEntity entity)
    {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null)
            stmt.bindLong(1, id.longValue());
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getFate_love());
    }

    public Long getKey(FateLoveDaoEntity entity)
    {
        if (entity != null)
            return entity.getId();
        return null;
    }

    /**
     * Reads columns relative to offset, so with offset 3 the id comes from column 3, timestamp
     * from 4 and fate_love from 5; a NULL id column yields a null key.
     */
    public FateLoveDaoEntity readEntity(Cursor cursor, int offset)
    {
        Long id;
        if (cursor.isNull(offset + 0))
            id = null;
        else
            id = Long.valueOf(cursor.getLong(0 + offset));
        return new FateLoveDaoEntity(id, cursor.getLong(offset + 1), cursor.getInt(offset + 2));
    }

    public void readEntity(Cursor cursor, FateLoveDaoEntity entity, int offset)
    {
        Long id = null;
        if (!cursor.isNull(offset + 0))
            id = Long.valueOf(cursor.getLong(offset + 0));
        entity.setId(id);
        entity.setTimestamp(cursor.getLong(1 + offset));
        entity.setFate_love(cursor.getInt(2 + offset));
    }

    public Long readKey(Cursor cursor, int offset)
    {
        if (cursor.isNull(offset + 0))
            return null;
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Writes the row id SQLite produced back into the entity and returns it boxed, e.g. rowId 7
     * makes getId() return 7.
     */
    public final Long updateKeyAfterInsert(FateLoveDaoEntity entity, long rowId)
    {
        entity.setId(rowId);
        return Long.valueOf(rowId);
    }
}
