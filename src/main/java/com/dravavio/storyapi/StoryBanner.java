/*
 * Serializable bean pairing a banner image URL with a work name; all fields are plain strings with
 * getters and setters.
 */
package com.dravavio.storyapi;

import java.io.Serializable;

public class StoryBanner implements Serializable {
    private String imgUrl;
    private String workName;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getWorkName() {
        return workName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}
