/*
 * Holds what has been loaded for one work: its name, fixed at construction, and the chat message
 * and story info set later. LoadChatManager creates one on each setTaskInfo call and stores the
 * opening chat message in it.
 */
package com.renberia.app.module.story.load;

import com.dravavio.chatapi.ChatMessage;
import com.dravavio.storyapi.StoryInfo;

public class BookInfoModel {
    private String workName;
    private ChatMessage chatMessage;
    private StoryInfo storyInfo;

    public BookInfoModel(String workName) {
        this.workName = workName;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public StoryInfo getStoryInfo() {
        return storyInfo;
    }

    public String getWorkName() {
        return workName;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public void setStoryInfo(StoryInfo storyInfo) {
        this.storyInfo = storyInfo;
    }
}
