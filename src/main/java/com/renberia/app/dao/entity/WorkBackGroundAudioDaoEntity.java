/*
 * Holds one background-audio record linking a storyName to a bgmId and bgmUrl under a nullable row
 * id, with plain getters, setters and two constructors.
 */
package com.renberia.app.dao.entity;

/**
 * 作品背景音
 */
public class WorkBackGroundAudioDaoEntity {
    private Long id;//数据库id
    /**
     * Nothing ties storyName, bgmId and bgmUrl together here; each is set on its own and stays
     * null until set.
     */
    private String storyName;
    private String bgmId;
    private String bgmUrl;

    public String getBgmId() {
        return bgmId;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public Long getId() {
        return this.id;
    }

    public String getStoryName() {
        return this.storyName;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public WorkBackGroundAudioDaoEntity() {
    }

    /**
     * Assigns the four values unchanged, in declaration order.
     */
    public WorkBackGroundAudioDaoEntity(Long id, String storyName, String bgmId,
                                        String bgmUrl) {
        this.id = id;
        this.storyName = storyName;
        this.bgmId = bgmId;
        this.bgmUrl = bgmUrl;
    }

}
