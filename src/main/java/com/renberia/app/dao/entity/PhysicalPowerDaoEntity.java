/*
 * Holds one physical-power record with a nullable Long key, a timestamp, the power value, a play
 * index and a uid, through getters, setters and two constructors.
 */
package com.renberia.app.dao.entity;

/**
 * 体力值
 */
public class PhysicalPowerDaoEntity {
    /**
     * The 0 and empty-string defaults only survive the no-arg constructor; the five-argument one
     * overwrites them with whatever it is given, including a null uid.
     */
    private int playIndex = 0;
    /**
     * Boxed so it can be null before a key is assigned.
     */
    private Long id;
    private String uid = "";
    private long timestamp;
    private int physical_power;


    public Long getId() {
        return id;
    }

    public int getPhysical_power() {
        return physical_power;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getUid() {
        return this.uid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhysical_power(int physical_power) {
        this.physical_power = physical_power;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public PhysicalPowerDaoEntity(Long id, long timestamp, int physical_power, int playIndex, String uid) {
        this.id = id;
        this.timestamp = timestamp;
        this.physical_power = physical_power;
        this.playIndex = playIndex;
        this.uid = uid;
    }

    public PhysicalPowerDaoEntity() {
    }
}
