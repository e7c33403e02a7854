/*
 * Serializable bean holding an NPC name and its header image URL. StoryAPI.queryStoryNPC builds
 * one per key of the server's JSON object through the two-argument constructor.
 */
package com.dravavio.storyapi;

import java.io.Serializable;

/**
 *  查询故事NPC
 */

public class Npc implements Serializable {

    private String npcName;
    private String npcHeaderUrl;

    public Npc() {
    }

    public Npc(String npcName, String npcHeaderUrl) {
        this.npcName = npcName;
        this.npcHeaderUrl = npcHeaderUrl;
    }

    public String getNpcHeaderUrl() {
        return npcHeaderUrl;
    }

    public String getNpcName() {
        return npcName;
    }

    public void setNpcHeaderUrl(String npcHeaderUrl) {
        this.npcHeaderUrl = npcHeaderUrl;
    }

    public void setNpcName(String npcName) {
        this.npcName = npcName;
    }
}
