/*
 * Serializable holder for one entry of the list that VitalityApi.queryFriendInfo requests: uid,
 * nickname and photoName, a create_time value and the two counters use_day and use_time. Each is
 * exposed only through a getter and setter whose underscored names mirror the keys in the sample
 * comment.
 */
package com.dravavio.vitalityapi;

import java.io.Serializable;

public class FriendBean implements Serializable{
    /**
     * create_time : 1549618746782
     * nickname : 123
     * photoName : 123
     * use_day : 0
     * use_time : 0
     */

    private long create_time;
    private String nickname;
    private String photoName;
    /**
     * uid is absent from the sample comment above but is read and written like the other fields.
     */
    private String uid;
    private int use_day;
    private int use_time;

    /**
     * This field is a long because thirteen-digit values like the one in the sample exceed int
     * range.
     */
    public long getCreate_time() {
        return create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getUid() {
        return uid;
    }

    public int getUse_day() {
        return use_day;
    }

    public int getUse_time() {
        return use_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUse_day(int use_day) {
        this.use_day = use_day;
    }

    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }
}
