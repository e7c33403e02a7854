package com.renberia.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renberia.app.greendao.DaoMaster;
import com.renberia.app.greendao.FateLoveDaoEntityDao;
import com.renberia.app.greendao.PhysicalPowerDaoEntityDao;
import com.renberia.app.greendao.RoleCardDaoEntityDao;
import com.renberia.app.greendao.VirtualImageDaoEntityDao;
import com.renberia.app.greendao.WorkBackGroundAudioDaoEntityDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper whose upgrade path is delegated to MigrationHelper.migrate, given callbacks that create and drop every
 * table through DaoMaster.
 */
public class QWDaoHelper extends DaoMaster.OpenHelper {
    public QWDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public QWDaoHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The five DAO classes listed last are handed to MigrationHelper.migrate together with the create and drop
        // callbacks; an entity DAO left off this list is not named in the upgrade call.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, PhysicalPowerDaoEntityDao.class, RoleCardDaoEntityDao.class, VirtualImageDaoEntityDao.class, WorkBackGroundAudioDaoEntityDao.class, FateLoveDaoEntityDao.class);
    }
}
