/*
 * Serializable bean for one entry in a story listing. It is the element type of StoryList.works
 * and of the list returned by StoryAPI.queryStoryListById. Fields are stored as given, with no
 * checks or derived values.
 */
package com.dravavio.storyapi;

import java.io.Serializable;
import java.util.List;

public class StoryListItem implements Serializable {

    private String aipioneerUsername;
    private String authorName;
    /**
     * free is a primitive boolean read through isFree, so it defaults to false when the reply
     * omits it.
     */
    private boolean free;
    /**
     * gmtModified is kept as a String; nothing here parses or compares it.
     */
    private String gmtModified;
    /**
     * hot is an int popularity value that defaults to 0 when absent.
     */
    private int hot;
    private String image;
    private String intro;
    /**
     * labels stays null unless set; callers iterating it should allow for that.
     */
    private List<String> labels;
    /**
     * tip is a free-form String, shown to no one by this class; it is only stored and returned.
     */
    private String tip;
    private String workName;

    public String getAipioneerUsername() {
        return aipioneerUsername;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public int getHot() {
        return hot;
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

    public String getTip() {
        return tip;
    }

    public String getWorkName() {
        return workName;
    }

    public boolean isFree() {
        return free;
    }

    public void setAipioneerUsername(String aipioneerUsername) {
        this.aipioneerUsername = aipioneerUsername;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setHot(int hot) {
        this.hot = hot;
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

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}
