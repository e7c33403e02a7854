/*
 * Holds the display rules described in the class comment. These are an on/off flag, default and
 * maximum values, a per-day regain amount, reminder and intro text, and a list of UnLockScore
 * entries, all read-only through getters.
 */
package com.renberia.app.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 美好的一天：右上角展示规则
 */
public class FateSettingEntity {

    /**
     * A Boolean wrapper, so getOpen can return null; unboxing that null into a boolean throws
     * NullPointerException.
     */
    private Boolean isopen;
    private int default_fate;
    private int maxfate;
    private int regain_perday;
    private String reminder;
    private String intro;
    /**
     * Starts as an empty list, so getUnlock_score never returns null unless the field is
     * overwritten. The getter hands out this same list, not a copy.
     */
    private List<UnLockScore> unlock_score = new ArrayList<>();

    public Boolean getOpen() {
        return isopen;
    }

    public int getDefault_fate() {
        return default_fate;
    }

    public int getMaxfate() {
        return maxfate;
    }

    public int getRegain_perday() {
        return regain_perday;
    }

    public String getReminder() {
        return reminder;
    }

    public String getIntro() {
        return intro;
    }

    public List<UnLockScore> getUnlock_score() {
        return unlock_score;
    }

}
