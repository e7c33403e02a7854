/*
 * Serializable page of story results: page number, page count and the StoryListItem entries. The
 * favourite and history queries build it themselves with both numbers fixed at 1.
 */
package com.dravavio.storyapi;

import java.io.Serializable;
import java.util.List;

/**
 *  获取故事列表
 */

public class StoryList implements Serializable {

    private int page;
    private int pageCount;
    private List<StoryListItem> works;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<StoryListItem> getWorks() {
        return works;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setWorks(List<StoryListItem> works) {
        this.works = works;
    }
}
