/*
 * Two ints with getters only, one object per entry of the unlock_score setting; the values come
 * from the parser and default to 0.
 */
package com.renberia.app.api.model;

/**
 * One entry of fatesettings/unlock_score {"index","score"}: at step index, score chat turns earn
 * one more fate.
 */
public class UnLockScore {
    private int index;
    private int score;

    public int getIndex() {
        return index;
    }

    public int getScore() {
        return score;
    }
}
