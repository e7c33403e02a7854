/*
 * Maps RoleCardDaoEntity objects to and from the 23-column ROLE_CARD_DAO_ENTITY SQLite table on
 * top of greenDAO's AbstractDao, keyed by a Long in _id. createTable and dropTable manage the
 * schema. The two bindValues overloads copy an entity into statement parameters for insert and
 * update, and readKey and the two readEntity methods turn cursor rows back into keys and entities.
 * All of these share one column order: the property with ordinal n is cursor column offset+n and
 * statement parameter n+1. A new or moved column must therefore be changed in Properties,
 * createTable, both bindValues overloads and both readEntity methods at once. The id and the
 * String fields may be null, the int columns and TRUE_LOVE are NOT NULL, and the boolean is stored
 * as the integer 1 or 0.
 */
package com.renberia.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renberia.app.dao.entity.RoleCardDaoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ROLE_CARD_DAO_ENTITY".
*/
public class RoleCardDaoEntityDao extends AbstractDao<RoleCardDaoEntity, Long> {

    /**
     * Same name as the one quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "ROLE_CARD_DAO_ENTITY";

    /**
     * Properties of entity RoleCardDaoEntity.
     */
    public static class Properties {
        /**
         * Each Property carries ordinal, Java type, field name, primary-key flag and column name.
         * Ordinals run from 0 to 22 without gaps and must match createTable's column order. Only
         * Id is the primary key, and it is boxed so an unsaved entity can leave it null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Role_id = new Property(2, int.class, "role_id", false, "ROLE_ID");
        /**
         * INDEX is an SQL keyword and works as a column name only because the SQL here wraps every
         * column name in double quotes; raw SQL that names this column must quote it too.
         */
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property SexId = new Property(4, int.class, "sexId", false, "SEX_ID");
        public final static Property Role_status = new Property(5, int.class, "role_status", false, "ROLE_STATUS");
        public final static Property Chat_bot = new Property(6, String.class, "chat_bot", false, "CHAT_BOT");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property BookName = new Property(8, String.class, "bookName", false, "BOOK_NAME");
        public final static Property Role_portrait = new Property(9, String.class, "role_portrait", false, "ROLE_PORTRAIT");
        public final static Property Role_portrait_0 = new Property(10, String.class, "role_portrait_0", false, "ROLE_PORTRAIT_0");
        public final static Property Role_card_0 = new Property(11, String.class, "role_card_0", false, "ROLE_CARD_0");
        public final static Property Role_card_1 = new Property(12, String.class, "role_card_1", false, "ROLE_CARD_1");
        public final static Property Role_card_100 = new Property(13, String.class, "role_card_100", false, "ROLE_CARD_100");
        /**
         * Declared as a Java boolean but kept in an INTEGER column; see the 1/0 conversion in
         * bindValues and readEntity.
         */
        public final static Property True_love = new Property(14, boolean.class, "true_love", false, "TRUE_LOVE");
        public final static Property Yinvrole_card_0_big = new Property(15, String.class, "yinvrole_card_0_big", false, "YINVROLE_CARD_0_BIG");
        public final static Property Yinvrole_card_1_big = new Property(16, String.class, "yinvrole_card_1_big", false, "YINVROLE_CARD_1_BIG");
        public final static Property Yinvrole_card_100_big = new Property(17, String.class, "yinvrole_card_100_big", false, "YINVROLE_CARD_100_BIG");
        public final static Property Role_card_reward_1 = new Property(18, String.class, "role_card_reward_1", false, "ROLE_CARD_REWARD_1");
        public final static Property Role_card_reward_100 = new Property(19, String.class, "role_card_reward_100", false, "ROLE_CARD_REWARD_100");
        public final static Property Role_welcome_speech_1 = new Property(20, String.class, "role_welcome_speech_1", false, "ROLE_WELCOME_SPEECH_1");
        public final static Property Role_welcome_speech_2 = new Property(21, String.class, "role_welcome_speech_2", false, "ROLE_WELCOME_SPEECH_2");
        public final static Property Role_boyfriend_declaration_1 = new Property(22, String.class, "role_boyfriend_declaration_1", false, "ROLE_BOYFRIEND_DECLARATION_1");
    }


    public RoleCardDaoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession to AbstractDao, for a DAO that belongs to a session.
     */
    public RoleCardDaoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, running this against an existing table raises an SQL error;
        // true turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps SQLite from reusing ids of deleted rows. The columns backed
        // by Java primitives (ROLE_ID, INDEX, SEX_ID, ROLE_STATUS, TRUE_LOVE) are NOT NULL, and
        // every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE_CARD_DAO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"ROLE_ID\" INTEGER NOT NULL ," + // 2: role_id
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"SEX_ID\" INTEGER NOT NULL ," + // 4: sexId
                "\"ROLE_STATUS\" INTEGER NOT NULL ," + // 5: role_status
                "\"CHAT_BOT\" TEXT," + // 6: chat_bot
                "\"NAME\" TEXT," + // 7: name
                "\"BOOK_NAME\" TEXT," + // 8: bookName
                "\"ROLE_PORTRAIT\" TEXT," + // 9: role_portrait
                "\"ROLE_PORTRAIT_0\" TEXT," + // 10: role_portrait_0
                "\"ROLE_CARD_0\" TEXT," + // 11: role_card_0
                "\"ROLE_CARD_1\" TEXT," + // 12: role_card_1
                "\"ROLE_CARD_100\" TEXT," + // 13: role_card_100
                "\"TRUE_LOVE\" INTEGER NOT NULL ," + // 14: true_love
                "\"YINVROLE_CARD_0_BIG\" TEXT," + // 15: yinvrole_card_0_big
                "\"YINVROLE_CARD_1_BIG\" TEXT," + // 16: yinvrole_card_1_big
                "\"YINVROLE_CARD_100_BIG\" TEXT," + // 17: yinvrole_card_100_big
                "\"ROLE_CARD_REWARD_1\" TEXT," + // 18: role_card_reward_1
                "\"ROLE_CARD_REWARD_100\" TEXT," + // 19: role_card_reward_100
                "\"ROLE_WELCOME_SPEECH_1\" TEXT," + // 20: role_welcome_speech_1
                "\"ROLE_WELCOME_SPEECH_2\" TEXT," + // 21: role_welcome_speech_2
                "\"ROLE_BOYFRIEND_DECLARATION_1\" TEXT);"); // 22: role_boyfriend_declaration_1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE_CARD_DAO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, RoleCardDaoEntity entity) {
        // The statement may be reused for many entities, so its bindings are cleared first. Any
        // parameter skipped below because its field is null then binds as SQL NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next _id on insert; that
        // value then reaches updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // Parameters 3 to 6 hold primitive ints, so they are bound unconditionally and widened to
        // long without loss.
        stmt.bindLong(3, entity.getRole_id());
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getSexId());
        stmt.bindLong(6, entity.getRole_status());
 
        // Each String field follows the same pattern: it is bound only when non-null, at parameter
        // ordinal plus one. For example, chat_bot has ordinal 6 and goes to parameter 7.
        String chat_bot = entity.getChat_bot();
        if (chat_bot != null) {
            stmt.bindString(7, chat_bot);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(9, bookName);
        }
 
        String role_portrait = entity.getRole_portrait();
        if (role_portrait != null) {
            stmt.bindString(10, role_portrait);
        }
 
        String role_portrait_0 = entity.getRole_portrait_0();
        if (role_portrait_0 != null) {
            stmt.bindString(11, role_portrait_0);
        }
 
        String role_card_0 = entity.getRole_card_0();
        if (role_card_0 != null) {
            stmt.bindString(12, role_card_0);
        }
 
        String role_card_1 = entity.getRole_card_1();
        if (role_card_1 != null) {
            stmt.bindString(13, role_card_1);
        }
 
        String role_card_100 = entity.getRole_card_100();
        if (role_card_100 != null) {
            stmt.bindString(14, role_card_100);
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0. This column is
        // always bound, since a primitive cannot be null.
        stmt.bindLong(15, entity.getTrue_love() ? 1L: 0L);
 
        String yinvrole_card_0_big = entity.getYinvrole_card_0_big();
        if (yinvrole_card_0_big != null) {
            stmt.bindString(16, yinvrole_card_0_big);
        }
 
        String yinvrole_card_1_big = entity.getYinvrole_card_1_big();
        if (yinvrole_card_1_big != null) {
            stmt.bindString(17, yinvrole_card_1_big);
        }
 
        String yinvrole_card_100_big = entity.getYinvrole_card_100_big();
        if (yinvrole_card_100_big != null) {
            stmt.bindString(18, yinvrole_card_100_big);
        }
 
        String role_card_reward_1 = entity.getRole_card_reward_1();
        if (role_card_reward_1 != null) {
            stmt.bindString(19, role_card_reward_1);
        }
 
        String role_card_reward_100 = entity.getRole_card_reward_100();
        if (role_card_reward_100 != null) {
            stmt.bindString(20, role_card_reward_100);
        }
 
        String role_welcome_speech_1 = entity.getRole_welcome_speech_1();
        if (role_welcome_speech_1 != null) {
            stmt.bindString(21, role_welcome_speech_1);
        }
 
        String role_welcome_speech_2 = entity.getRole_welcome_speech_2();
        if (role_welcome_speech_2 != null) {
            stmt.bindString(22, role_welcome_speech_2);
        }
 
        // Parameter 23 is the last one, matching the 23 columns; a column added after it would
        // take parameter 24 here and in the SQLiteStatement overload.
        String role_boyfriend_declaration_1 = entity.getRole_boyfriend_declaration_1();
        if (role_boyfriend_declaration_1 != null) {
            stmt.bindString(23, role_boyfriend_declaration_1);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. Both must
     * stay identical, or rows written through one path would differ from rows written through the
     * other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, RoleCardDaoEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getRole_id());
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getSexId());
        stmt.bindLong(6, entity.getRole_status());
 
        String chat_bot = entity.getChat_bot();
        if (chat_bot != null) {
            stmt.bindString(7, chat_bot);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(9, bookName);
        }
 
        String role_portrait = entity.getRole_portrait();
        if (role_portrait != null) {
            stmt.bindString(10, role_portrait);
        }
 
        String role_portrait_0 = entity.getRole_portrait_0();
        if (role_portrait_0 != null) {
            stmt.bindString(11, role_portrait_0);
        }
 
        String role_card_0 = entity.getRole_card_0();
        if (role_card_0 != null) {
            stmt.bindString(12, role_card_0);
        }
 
        String role_card_1 = entity.getRole_card_1();
        if (role_card_1 != null) {
            stmt.bindString(13, role_card_1);
        }
 
        String role_card_100 = entity.getRole_card_100();
        if (role_card_100 != null) {
            stmt.bindString(14, role_card_100);
        }
        // Same 1/0 encoding as the other overload; readEntity treats any nonzero value as true.
        stmt.bindLong(15, entity.getTrue_love() ? 1L: 0L);
 
        String yinvrole_card_0_big = entity.getYinvrole_card_0_big();
        if (yinvrole_card_0_big != null) {
            stmt.bindString(16, yinvrole_card_0_big);
        }
 
        String yinvrole_card_1_big = entity.getYinvrole_card_1_big();
        if (yinvrole_card_1_big != null) {
            stmt.bindString(17, yinvrole_card_1_big);
        }
 
        String yinvrole_card_100_big = entity.getYinvrole_card_100_big();
        if (yinvrole_card_100_big != null) {
            stmt.bindString(18, yinvrole_card_100_big);
        }
 
        String role_card_reward_1 = entity.getRole_card_reward_1();
        if (role_card_reward_1 != null) {
            stmt.bindString(19, role_card_reward_1);
        }
 
        String role_card_reward_100 = entity.getRole_card_reward_100();
        if (role_card_reward_100 != null) {
            stmt.bindString(20, role_card_reward_100);
        }
 
        String role_welcome_speech_1 = entity.getRole_welcome_speech_1();
        if (role_welcome_speech_1 != null) {
            stmt.bindString(21, role_welcome_speech_1);
        }
 
        String role_welcome_speech_2 = entity.getRole_welcome_speech_2();
        if (role_welcome_speech_2 != null) {
            stmt.bindString(22, role_welcome_speech_2);
        }
 
        String role_boyfriend_declaration_1 = entity.getRole_boyfriend_declaration_1();
        if (role_boyfriend_declaration_1 != null) {
            stmt.bindString(23, role_boyfriend_declaration_1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and offset lets that block start
        // later in a wider cursor. With offset 5, for example, the id comes from column 5 and NAME
        // from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RoleCardDaoEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which mirrors the column order.
        // Nullable columns are checked with isNull, so NULL becomes a Java null, while the NOT
        // NULL int columns are read directly. TRUE_LOVE is read as a short and compared with 0, so
        // a stored 1 gives true and 0 gives false.
        RoleCardDaoEntity entity = new RoleCardDaoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getInt(offset + 2), // role_id
            cursor.getInt(offset + 3), // index
            cursor.getInt(offset + 4), // sexId
            cursor.getInt(offset + 5), // role_status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chat_bot
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bookName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // role_portrait
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // role_portrait_0
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // role_card_0
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // role_card_1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // role_card_100
            cursor.getShort(offset + 14) != 0, // true_love
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // yinvrole_card_0_big
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // yinvrole_card_1_big
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // yinvrole_card_100_big
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // role_card_reward_1
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // role_card_reward_100
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // role_welcome_speech_1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // role_welcome_speech_2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // role_boyfriend_declaration_1
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoleCardDaoEntity entity, int offset) {
        // Refreshes an existing instance in place rather than creating one, with the same offsets
        // and null handling as the constructor path above. Every field is overwritten, including
        // id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRole_id(cursor.getInt(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setSexId(cursor.getInt(offset + 4));
        entity.setRole_status(cursor.getInt(offset + 5));
        entity.setChat_bot(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBookName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRole_portrait(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRole_portrait_0(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRole_card_0(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRole_card_1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRole_card_100(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads as true; rows written by bindValues hold only 1 or 0.
        entity.setTrue_love(cursor.getShort(offset + 14) != 0);
        entity.setYinvrole_card_0_big(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setYinvrole_card_1_big(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setYinvrole_card_100_big(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRole_card_reward_1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRole_card_reward_100(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRole_welcome_speech_1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRole_welcome_speech_2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRole_boyfriend_declaration_1(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    public final Long updateKeyAfterInsert(RoleCardDaoEntity entity, long rowId) {
        // rowId is the id SQLite assigned. If the largest _id ever used is 41, inserting an entity
        // with a null id sets its id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RoleCardDaoEntity entity) {
        // Accepts null and returns null, unlike hasKey.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoleCardDaoEntity entity) {
        // A null id means the entity has not been inserted yet; the entity itself must not be null
        // here.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets AbstractDao modify entity objects, which updateKeyAfterInsert and the in-place
        // readEntity rely on.
        return true;
    }
    
}
