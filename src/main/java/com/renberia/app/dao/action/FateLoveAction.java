/*
 * Keeps a FateLoveDaoEntity row in the greenDAO table reached through App.getDaoSession(). The row
 * is created on first use and handed back through a Consumer rather than returned. init must run
 * before the other methods, because it sets the dao and the reused query builder that every read
 * goes through. addTodayTime only forwards to queryCurrentData, and updateEntity writes an edited
 * row back.
 */
package com.renberia.app.dao.action;

import com.renberia.app.App;
import com.renberia.app.dao.entity.FateLoveDaoEntity;
import com.renberia.app.greendao.FateLoveDaoEntityDao;
import com.renberia.app.utils.TimeUtils;

import androidx.core.util.Consumer;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FateLoveAction {
    private static final FateLoveAction instance = new FateLoveAction();
    private FateLoveDaoEntityDao dao;
    private QueryBuilder<FateLoveDaoEntity> queryBuilder;
    public int updateIndex = 0;

    public static FateLoveAction getInstance() {
        return instance;
    }

    public void addTodayTime(Consumer<FateLoveDaoEntity> consumer, int fate_love) {
        queryCurrentData(consumer, fate_love);
    }

    public void init() {
        dao = App.getDaoSession().getFateLoveDaoEntityDao();
        queryBuilder = dao.queryBuilder();
    }

    public List<FateLoveDaoEntity> queryAllData() {
        return queryBuilder.list();
    }

    public void queryCurrentData(Consumer<FateLoveDaoEntity> consumer, int fate_love) {
        List<FateLoveDaoEntity> all = queryAllData();
        FateLoveDaoEntity current = null;
        // The loop leaves current on the last row in list order, so rows A, B, C yield C; no
        // timestamp is compared.
        for (FateLoveDaoEntity d : all) {
            current = d;
        }
        // Only an empty table creates a row, stamped with today's start time and the given
        // fate_love; a stored row from an earlier day is handed back as it is.
        if (current == null) {
            current = new FateLoveDaoEntity();
            current.setTimestamp(TimeUtils.getTodayStartTime());
            current.setFate_love(fate_love);
            dao.insert(current);
        }
        consumer.accept(current);
    }

    public void updateEntity(FateLoveDaoEntity entity) {
        ++updateIndex;
        dao.update(entity);
    }
}
