/*
 * Callback a page implements to receive the recommended story list it asked for.
 */
package com.renberia.app.module.main;

import com.dravavio.storyapi.StoryListItem;

import java.util.List;

/**
 * 接收推荐作品列表
 */
public interface OnReceiveRecommendListener {
    void onReceiveRecommend(List<StoryListItem> storyList);
}
