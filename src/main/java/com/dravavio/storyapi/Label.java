/*
 * Serializable bean pairing a type name with its list of label strings; StoryAPI.queryLabel
 * returns a list of these.
 */
package com.dravavio.storyapi;

import java.io.Serializable;
import java.util.List;

/**
 *  获取标签
 */

public class Label implements Serializable {

    private List<String> labels;
    private String typename;

    public List<String> getLabels() {
        return labels;
    }

    public String getTypename() {
        return typename;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
