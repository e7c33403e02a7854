/*
 * Holds one fate-love record as a nullable Long key, a long timestamp and an int value, with a
 * getter and setter per field and two constructors.
 */
package com.renberia.app.dao.entity;

/**
 * 缘分数值
 */
public class FateLoveDaoEntity {
    /**
     * Stays null until insert, when FateLoveDaoEntityDao.updateKeyAfterInsert writes the new row
     * id here.
     */
    private Long id;
    private long timestamp;
    private int fate_love;

    public int getFate_love() {
        return this.fate_love;
    }

    public Long getId() {
        return this.id;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setFate_love(int fate_love) {
        this.fate_love = fate_love;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public FateLoveDaoEntity() {
    }

    public FateLoveDaoEntity(Long id, long timestamp, int fate_love) {
        this.id = id;
        this.timestamp = timestamp;
        this.fate_love = fate_love;
    }
}
