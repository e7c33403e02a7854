/*
 * Sets up the schema for the five entity tables. It creates or drops them all together, registers
 * each DAO class so its configuration is built, and hands out DaoSession objects that share this
 * master's database and config map. OpenHelper creates the tables on first open; DevOpenHelper
 * handles a version upgrade by dropping every table and recreating it, so stored rows are lost.
 */
package com.renberia.app.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The value 13 is also written literally in the super call, both OpenHelper constructors and
     * the create log line, so a schema change must update all of them.
     */
    public static final int SCHEMA_VERSION = 13;

    public static void createAllTables(Database database, boolean ifNotExists) {
        FateLoveDaoEntityDao.createTable(database, ifNotExists);
        PhysicalPowerDaoEntityDao.createTable(database, ifNotExists);
        RoleCardDaoEntityDao.createTable(database, ifNotExists);
        VirtualImageDaoEntityDao.createTable(database, ifNotExists);
        WorkBackGroundAudioDaoEntityDao.createTable(database, ifNotExists);
    }

    public static void dropAllTables(Database database, boolean ifExists) {
        FateLoveDaoEntityDao.dropTable(database, ifExists);
        PhysicalPowerDaoEntityDao.dropTable(database, ifExists);
        RoleCardDaoEntityDao.dropTable(database, ifExists);
        VirtualImageDaoEntityDao.dropTable(database, ifExists);
        WorkBackGroundAudioDaoEntityDao.dropTable(database, ifExists);
    }

    /**
     * Opens a writable database through DevOpenHelper, so opening a file with an older schema
     * version wipes its data before the session is returned.
     */
    public static DaoSession newDevSession(Context context, String name) {
        return new DaoMaster(new DaoMaster.DevOpenHelper(context, name).getWritableDb()).newSession();
    }

    public DaoMaster(SQLiteDatabase sqLiteDatabase) {
        this(new StandardDatabase(sqLiteDatabase));
    }

    /**
     * Each DAO class registered here gets an entry in daoConfigMap; DaoSession fetches and clones
     * these entries by class, so a DAO left out here makes that lookup return null and the session
     * constructor fails.
     */
    public DaoMaster(Database database) {
        super(database, 13);
        registerDaoClass(FateLoveDaoEntityDao.class);
        registerDaoClass(PhysicalPowerDaoEntityDao.class);
        registerDaoClass(RoleCardDaoEntityDao.class);
        registerDaoClass(VirtualImageDaoEntityDao.class);
        registerDaoClass(WorkBackGroundAudioDaoEntityDao.class);
    }

    /**
     * Defaults to session-wide identity scope; the overload below lets callers pick another scope
     * type.
     */
    public DaoSession newSession() {
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType identityScopeType) {
        return new DaoSession(this.db, identityScopeType, this.daoConfigMap);
    }

    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true lets the drop go through even when some tables were never created, and
            // onCreate then rebuilds all five empty.
            DaoMaster.dropAllTables(database, true);
            onCreate(database);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, 13);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 13);
        }

        /**
         * Passes false, so plain CREATE TABLE is issued and fails if any of the tables already
         * exists in the file.
         */
        public void onCreate(Database database) {
            Log.i("greenDAO", "Creating tables for schema version 13");
            DaoMaster.createAllTables(database, false);
        }
    }
}
