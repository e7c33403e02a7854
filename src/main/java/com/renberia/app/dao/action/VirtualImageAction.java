/*
 * Finds or creates the virtual image row whose uid is the current user id from QiWuService, stored
 * through greenDAO. init must run first to set the dao and the query builder. queryCurrentData()
 * is the same as queryCurrentData(false), so no default body is set unless the caller asks for
 * one.
 */
package com.renberia.app.dao.action;

import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.App;
import com.renberia.app.dao.entity.VirtualImageDaoEntity;
import com.renberia.app.greendao.VirtualImageDaoEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VirtualImageAction {
    private static final VirtualImageAction instance = new VirtualImageAction();
    private VirtualImageDaoEntityDao dao;
    private QueryBuilder<VirtualImageDaoEntity> queryBuilder;

    public static VirtualImageAction getInstance() {
        return instance;
    }

    public void init() {
        dao = App.getDaoSession().getVirtualImageDaoEntityDao();
        queryBuilder = dao.queryBuilder();
    }

    public List<VirtualImageDaoEntity> queryAllData() {
        // A null list becomes an empty one; when it is not null the query runs twice, once for the
        // check and once for the result.
        return queryBuilder.list() == null ? new ArrayList<>() : queryBuilder.list();
    }

    public VirtualImageDaoEntity queryCurrentData() {
        return queryCurrentData(false);
    }

    public void updateEntity(VirtualImageDaoEntity entity) {
        dao.update(entity);
    }

    public VirtualImageDaoEntity queryCurrentData(boolean isAddDefaultHead) {
        List<VirtualImageDaoEntity> all = queryAllData();
        VirtualImageDaoEntity current = null;
        for (VirtualImageDaoEntity d : all) {
            // A row matches only on a non-empty current user id equal to its uid; if several
            // match, the last one in list order is returned.
            if (QiWuService.getInstance().getCurrentUserId() != null &&
                    !QiWuService.getInstance().getCurrentUserId().isEmpty()) {
                if (QiWuService.getInstance().getCurrentUserId().equals(d.getUid())) {
                    current = d;
                }
            }
        }
        // With no match a new row is inserted even when the user id is null or empty, stamped with
        // that id and isVip 0. Only isAddDefaultHead adds sexId 0 and body girl_0001.
        if (current == null) {
            current = new VirtualImageDaoEntity();
            if (isAddDefaultHead) {
                current.setSexId(0);//女
                current.setBodyId("girl_0001");
            }
            current.setUid(QiWuService.getInstance().getCurrentUserId());
            current.setIsVip(0);
            dao.insert(current);
        }
        return current;
    }
}
