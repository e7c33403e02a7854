/*
 * Serializable user profile with id, nickname, photo name, phone, a list of linked ids and an
 * activation flag, all read and written through plain accessors.
 */
package com.dravavio.qiwuservice;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    private String infoId, nickName, photoName, userPhone;
    /**
     * Stays null until setLinkMansId is called.
     */
    private List<Integer> linkMansId;
    private boolean appActivated;

    /**
     * getId and setId go through the deprecated infoId accessors, so both names read and write the
     * same field.
     */
    public String getId() {
        return getInfoId();
    }

    @Deprecated
    public String getInfoId() {
        return infoId;
    }

    public List<Integer> getLinkMansId() {
        return linkMansId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getUserPhone() {
        return userPhone;
    }


    /**
     * @return 是否激活
     */
    public boolean isAppActivated() {
        return appActivated;
    }

    public void setAppActivated(boolean appActivated) {
        this.appActivated = appActivated;
    }

    public void setId(String infoId) {
        setInfoId(infoId);
    }

    @Deprecated
    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setLinkMansId(List<Integer> linkMansId) {
        this.linkMansId = linkMansId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

}
