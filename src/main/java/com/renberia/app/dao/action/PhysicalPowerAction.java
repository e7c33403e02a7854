/*
 * Supplies today's physical power row, preferring the server's value and falling back to the local
 * greenDAO table when the request fails. It also pushes the local value back to the server now and
 * then. init must run first to set the dao and query builder. queryCurrentData gives its result to
 * the consumer from inside the API callback instead of returning it. On success the table ends
 * with one row, and on failure it does too unless today's row was already first.
 */
package com.renberia.app.dao.action;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.App;
import com.renberia.app.api.JiaoYouAPI;
import com.renberia.app.dao.entity.PhysicalPowerDaoEntity;
import com.renberia.app.greendao.PhysicalPowerDaoEntityDao;
import com.renberia.app.utils.JsonPathUtils;
import com.renberia.app.utils.TimeUtils;

import androidx.core.util.Consumer;

import java.util.List;

import org.json.JSONException;

import org.greenrobot.greendao.query.QueryBuilder;

public class PhysicalPowerAction {
    private static final PhysicalPowerAction instance = new PhysicalPowerAction();
    private PhysicalPowerDaoEntityDao dao;
    private QueryBuilder<PhysicalPowerDaoEntity> queryBuilder;
    /**
     * Counts updateEntity calls since the last push to the server; updateEntity resets it.
     */
    public int updateIndex = 0;

    public static PhysicalPowerAction getInstance() {
        return instance;
    }

    public void addTodayTime(Consumer<PhysicalPowerDaoEntity> consumer, int physical_power) {
        queryCurrentData(consumer, physical_power);
    }

    public void init() {
        dao = App.getDaoSession().getPhysicalPowerDaoEntityDao();
        queryBuilder = dao.queryBuilder();
    }

    public List<PhysicalPowerDaoEntity> queryAllData() {
        return queryBuilder.list();
    }

    /**
     * netPhysicalPower is the fallback value: it seeds the new row when the request fails and no
     * row for today is first, and it is stored on success if data/physicalPower cannot be read.
     */
    public void queryCurrentData(Consumer<PhysicalPowerDaoEntity> consumer, int netPhysicalPower) {
        QiWuService.getInstance().getRequestAPI(JiaoYouAPI.class).queryPhysicalPower(new APICallback<String>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                //当云端获取体力失败时，以本地为主
                // Today's local row is kept; a row from an earlier day is replaced.
                List<PhysicalPowerDaoEntity> local = queryAllData();
                if (local != null && local.size() > 0) {
                    // Only the first row is checked, and its timestamp must equal today's start
                    // time exactly; a row stamped yesterday falls through to deleteAll and a fresh
                    // row holding netPhysicalPower with playIndex 0.
                    if (local.get(0).getTimestamp() == TimeUtils.getTodayStartTime()) {
                        consumer.accept(local.get(0));
                        return;
                    }
                    dao.deleteAll();
                }
                PhysicalPowerDaoEntity entity = new PhysicalPowerDaoEntity();
                entity.setTimestamp(TimeUtils.getTodayStartTime());
                entity.setPhysical_power(netPhysicalPower);
                entity.setUid(QiWuService.getInstance().getCurrentUserId());
                entity.setPlayIndex(0);
                dao.insert(entity);
                consumer.accept(entity);
            }

            @Override
            public void onSuccess(String returnValue) {
                LogUtils.d("获取在线体力值", returnValue);
                int physical_power = netPhysicalPower;
                try {
                    // If JsonPathUtils throws JSONException, the exception is printed and the
                    // caller's netPhysicalPower is what gets stored.
                    physical_power = JsonPathUtils.getIntValue(returnValue, "data/physicalPower");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //插入在线体力值
                List<PhysicalPowerDaoEntity> all = queryAllData();
                // The server value replaces every stored row, today's included, so the new row
                // restarts playIndex at 0.
                if (all != null && all.size() > 0) {
                    dao.deleteAll();
                }
                PhysicalPowerDaoEntity current = new PhysicalPowerDaoEntity();
                current.setUid(QiWuService.getInstance().getCurrentUserId());
                current.setPhysical_power(physical_power);
                current.setTimestamp(TimeUtils.getTodayStartTime());
                current.setPlayIndex(0);
                dao.insert(current);
                consumer.accept(current);
            }
        });
    }

    public void updateEntity(PhysicalPowerDaoEntity entity) {
        ++updateIndex;
        // The value goes to the server on every fifth call: the counter runs 1 to 4 without a
        // push, then reaches 5, resets to 0 and pushes. The local row is updated on every call
        // either way.
        if (updateIndex > 4) {
            updateIndex = 0;
            QiWuService.getInstance().getRequestAPI(JiaoYouAPI.class).putPhysicalPower(entity.getPhysical_power());
        }
        dao.update(entity);
    }
}
