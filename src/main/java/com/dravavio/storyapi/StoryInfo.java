/*
 * Serializable bean for one work's details, delivered by StoryAPI.queryStoryInfo. It holds
 * favourite state, numeric counters, labels and descriptive text. It only stores values and
 * computes nothing.
 */
package com.dravavio.storyapi;

import java.io.Serializable;
import java.util.List;

/**
 *  获取故事信息
 */

public class StoryInfo implements Serializable {
    /**
     * Primitive fields default to false and 0 when the reply leaves them out, so a missing count
     * reads as zero rather than null.
     */
    private boolean favorite;
    private int favoriteNum;
    private int flowerNum;
    private int hotNum;

    /**
     * Label strings for this work; null until set, since nothing here creates a list.
     */
    private List<String> labels;

    private String aipioneerUsername;
    /**
     * applyTime is held as a String and never parsed here, so any date handling is up to callers.
     */
    private String applyTime;
    private String authorName;
    private String image;
    private String intro;
    private String preface;
    /**
     * totalComment is a String even though the other counters are ints, so callers must convert it
     * to do arithmetic.
     */
    private String totalComment;
    private String workName;

    public String getAipioneerUsername() {
        return aipioneerUsername;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public int getHotNum() {
        return hotNum;
    }

    public String getImage() {
        return image;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getPreface() {
        return preface;
    }

    public String getTotalComment() {
        return totalComment;
    }

    public String getWorkName() {
        return workName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setAipioneerUsername(String aipioneerUsername) {
        this.aipioneerUsername = aipioneerUsername;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setFlowerNum(int flowerNum) {
        this.flowerNum = flowerNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setPreface(String preface) {
        this.preface = preface;
    }

    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}
