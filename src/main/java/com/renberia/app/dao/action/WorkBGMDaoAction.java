/*
 * Thin wrapper over the greenDAO table of work background audio rows: add inserts a row,
 * updateEntity writes one back, and queryAllData lists every row through one reused query builder.
 * The DAO and the builder are public static fields that stay null until init runs, so init must
 * come before any other call.
 */
package com.renberia.app.dao.action;

import com.renberia.app.App;
import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;
import com.renberia.app.greendao.WorkBackGroundAudioDaoEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class WorkBGMDaoAction {
    public static WorkBackGroundAudioDaoEntityDao dao;
    public static QueryBuilder<WorkBackGroundAudioDaoEntity> queryBuilder;

    private static final WorkBGMDaoAction instance = new WorkBGMDaoAction();

    public static WorkBGMDaoAction getInstance() {
        return instance;
    }

    public void add(WorkBackGroundAudioDaoEntity entity) {
        dao.insert(entity);
    }

    public void init() {
        dao = App.getDaoSession().getWorkBackGroundAudioDaoEntityDao();
        queryBuilder = dao.queryBuilder();
    }

    public List<WorkBackGroundAudioDaoEntity> queryAllData() {
        return queryBuilder.list();
    }

    public void updateEntity(WorkBackGroundAudioDaoEntity entity) {
        dao.update(entity);
    }
}
