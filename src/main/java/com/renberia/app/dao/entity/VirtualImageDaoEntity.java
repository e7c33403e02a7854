/*
 * Holds one user's virtual-image record: a nullable row id, uid, an int sexId, a String bodyId and
 * an int isVip, with plain getters, setters and two constructors.
 */
package com.renberia.app.dao.entity;

/**
 * 虚拟形象数据
 */
public class VirtualImageDaoEntity {
    private Long id;//数据库id
    private String uid;//用户id
    /**
     * Kept as a bare int with no range check; 0 when never set.
     */
    private int sexId;
    private String bodyId;
    /**
     * An int, not a boolean, so whatever number a caller sets is stored as is; unset, it reads 0.
     */
    private int isVip;

    public String getBodyId() {
        return bodyId;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getSexId() {
        return this.sexId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setBodyId(String bodyId) {
        this.bodyId = bodyId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setSexId(int sexId) {
        this.sexId = sexId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public VirtualImageDaoEntity() {
    }

    public VirtualImageDaoEntity(Long id, String uid, int sexId, String bodyId,
                                 int isVip) {
        this.id = id;
        this.uid = uid;
        this.sexId = sexId;
        this.bodyId = bodyId;
        this.isVip = isVip;
    }
}
