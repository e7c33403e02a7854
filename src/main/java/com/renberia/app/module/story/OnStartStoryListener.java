/*
 * Single-method callback that receives a story code string.
 */
package com.renberia.app.module.story;

public interface OnStartStoryListener {
    void onStartStory(String storyCode);
}
