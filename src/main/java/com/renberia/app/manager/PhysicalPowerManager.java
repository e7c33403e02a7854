/*
 * Keeps a daily stamina value that decides whether the user may send chat messages, switched on
 * and sized by the "physicalPower" remote config entry. Init must run first. It reads that entry,
 * or falls back to a default bean when the entry is empty, and copies the open flag and layoutUI
 * into public fields. When the feature is open, it asks the DAO action for today's record and
 * keeps the returned entity. Later calls read or change that entity in memory and write it back
 * through updateEntity, and some also upload the value to the server.
 */
package com.renberia.app.manager;

import android.text.TextUtils;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.api.JiaoYouAPI;
import com.renberia.app.dao.action.PhysicalPowerAction;
import com.renberia.app.dao.entity.PhysicalPowerDaoEntity;
import com.renberia.app.manager.config.bean.PhysicalPowerBean;

import androidx.core.util.Consumer;

public class PhysicalPowerManager {
    private static final PhysicalPowerManager instance = new PhysicalPowerManager();
    /**
     * Today's stored record, assigned only inside the addTodayTime callback; the getters treat
     * null as "not loaded yet or feature closed" and fall back to fixed values.
     */
    private PhysicalPowerDaoEntity powerDaoEntity;
    /**
     * Parsed config, assigned when Init's callback runs; every mutating method checks its open
     * flag first, so they need Init to have delivered a result.
     */
    private PhysicalPowerBean physicalPowerBean;

    /**
     * Copied from the config bean in Init and not updated anywhere else in this class.
     */
    public  int layoutUI = 0;
    public  boolean isOpen = false;

    public static PhysicalPowerManager getInstance() {
        return instance;
    }


    /**
     * 拿到云配置的结果
     * 如果开启就插入当天数据,
     * 有数据就取出,没有就插入
     */
    public void Init(Consumer<Boolean> consumer) {
        // Init itself returns at once; the consumer gets true only after today's entity is stored,
        // and false when the config says the feature is closed.
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("physicalPower", new Consumer<String>() {
            @Override
            public void accept(String physicalPowerString) {
                if (!TextUtils.isEmpty(physicalPowerString)) {
                    physicalPowerBean = JsonConverter.fromJson(physicalPowerString, PhysicalPowerBean.class);
                    isOpen = physicalPowerBean.isOpen();
                    layoutUI = physicalPowerBean.getLayoutUI();
                    if (isOpen) {
                        //如果开启,则恢复数据并且开启
                        addPhysicalPowerData(consumer);
                    } else {
                        consumer.accept(false);
                    }
                } else {
                    // An empty config value leaves open and layoutUI at whatever defaults a fresh
                    // bean has.
                    physicalPowerBean = new PhysicalPowerBean();
                    isOpen = physicalPowerBean.isOpen();
                    layoutUI = physicalPowerBean.getLayoutUI();
                    if (isOpen) {
                        //如果开启,则恢复数据并且开启
                        addPhysicalPowerData(consumer);
                    } else {
                        consumer.accept(false);
                    }
                }
            }
        });
    }


    //开启数据
    private void addPhysicalPowerData(Consumer<Boolean> consumer) {
        // The daily total from config is passed along, and the entity handed back is stored before
        // the consumer hears true, so the getters work inside that callback.
        PhysicalPowerAction.getInstance().addTodayTime(new Consumer<PhysicalPowerDaoEntity>() {
            @Override
            public void accept(PhysicalPowerDaoEntity physicalPowerDaoEntity) {
                powerDaoEntity = physicalPowerDaoEntity;
                consumer.accept(true);
            }
        }, physicalPowerBean.getTotalToday());
    }


    /**
     * 获取最大体力
     */
    public int getMaxPhysicalPower() {
        if (powerDaoEntity != null) {
            // The maximum comes from config, not from the stored record; the null check only tells
            // whether loading finished.
            return physicalPowerBean.getTotalToday();
        }
        return 0;
    }


    /**
     * 获取当前的体力数值
     */
    public int getPhysicalPower() {
        if (powerDaoEntity != null) {
            return powerDaoEntity.getPhysical_power();
        }
        return 0;
    }

    /**
     * 以文字的方式获取体力
     */
    public String getPhysicalPowerText() {
        if (powerDaoEntity != null) {
            return "(" + powerDaoEntity.getPhysical_power() + "/" + physicalPowerBean.getTotalToday() + ")";
        }
        // Before loading, or when the feature is closed, a fixed full-looking text is shown
        // instead of real numbers.
        return "(100/100)";
    }


    /**
     * 判断是否可以发送聊天
     */
    public boolean isSendChat(String text, Consumer<String> callback) {
        // A closed feature lets every message through.
        if (!physicalPowerBean.isOpen()) {
            return true;
        }
        // VIP users pass even at zero; only on refusal does the callback receive the text, and the
        // method returns false.
        if (powerDaoEntity.getPhysical_power() > 0 || UserInfoManager.getInstance().isVIP()) {
            return true;
        }
        callback.accept(text);
        return false;
    }


    /**
     * 按每次对话的消耗减少体力值
     */
    public void subtractPhysicalPower() {
        if (!physicalPowerBean.isOpen()) {
            return;
        }
        LogUtils.d("减少体力值", physicalPowerBean.getConsumeEachDialog());
        if (powerDaoEntity.getPhysical_power() > 0) {
            // Worked example: power 3 with a cost of 5 gives -2, stored as 0. At power 0 nothing
            // is written at all.
            int subtractPower = powerDaoEntity.getPhysical_power() - physicalPowerBean.getConsumeEachDialog();
            powerDaoEntity.setPhysical_power(Math.max(subtractPower, 0));
            LogUtils.d("当前体力值", powerDaoEntity.getPhysical_power());
            PhysicalPowerAction.getInstance().updateEntity(powerDaoEntity);
        }
    }


    /**
     * 按每次对话的消耗增加体力值
     */
    private void addPhysicalPower() {
        if (!physicalPowerBean.isOpen()) {
            return;
        }
        // Adds one dialog's cost back with no upper limit against the daily total.
        powerDaoEntity.setPhysical_power(powerDaoEntity.getPhysical_power() + physicalPowerBean.getConsumeEachDialog());
        PhysicalPowerAction.getInstance().updateEntity(powerDaoEntity);
    }


    /**
     * 将体力值恢复到当天上限
     */
    public void updateVIP() {
        if (!physicalPowerBean.isOpen()) {
            return;
        }
        // Refills to the daily total locally only, without uploading.
        powerDaoEntity.setPhysical_power(physicalPowerBean.getTotalToday());
        PhysicalPowerAction.getInstance().updateEntity(powerDaoEntity);
    }

    /**
     * 将体力值恢复到当天上限,并上传服务器
     */
    public void putUpdateVIP() {
        if (!physicalPowerBean.isOpen()) {
            return;
        }
        powerDaoEntity.setPhysical_power(physicalPowerBean.getTotalToday());
        // Uploads the same daily total, then saves the entity locally.
        QiWuService.getInstance().getRequestAPI(JiaoYouAPI.class).putPhysicalPower(physicalPowerBean.getTotalToday());
        PhysicalPowerAction.getInstance().updateEntity(powerDaoEntity);
    }

    /**
     * 上传当前体力值
     */
    public void updateNetNow() {
        // Uploads the stored value without checking the open flag first.
        QiWuService.getInstance().getRequestAPI(JiaoYouAPI.class).putPhysicalPower(powerDaoEntity.getPhysical_power());
    }

}
