/*
 * Holds the settings for showing the conversation area: an interaction speed and minimum, a
 * display limit, and four text transparency values split by speaker and by whether a background
 * image is shown. It also holds an image swap time and an initial state code. It is a plain holder
 * with a getter and setter per field and no logic, so any range the values must keep is up to
 * whoever fills it and whoever reads it.
 */
package com.renberia.app.manager.config.bean;

public class ConversationDisplaySetting {
    /**
     * All eight values share one float declaration, and each starts at 0.0f until its setter runs.
     */
    private float
            //文字互动最小值
            textInteractionMinimum,
            //对话展示限制
            conversationDisplayLimit,
            // 文字互动速度
            textInteractionSpeed,
            //user文字透明度-默认底图
            userTextTransparencyDefault,
            //npc文字透明度-默认底图
            npcTextTransparencyDefault,
            //user文字透明度-背景图
            userTextTransparencyBackgroundImg,
            //NPC文字透明度-有背景图
            npcTextTransparencyBackgroundImg,

            //图片切换时间
            imageSwapTime;
    //  初始化对话区状态
    private int
            initialConversationState;

    /**
     * The limit is a float like the rest, so a caller that uses it as a count has to convert it.
     */
    public float getConversationDisplayLimit() {
        return conversationDisplayLimit;
    }

    public float getImageSwapTime() {
        return imageSwapTime;
    }

    /**
     * The initial state is the only int here; the class gives its values no meaning and accepts
     * any int.
     */
    public int getInitialConversationState() {
        return initialConversationState;
    }

    /**
     * This is the NPC value with a background image. Its user-side counterpart is
     * getUserTextTransparencyBackgroundImg, and the two default-image variants mirror this pair.
     */
    public float getNpcTextTransparencyBackgroundImg() {
        return npcTextTransparencyBackgroundImg;
    }

    public float getNpcTextTransparencyDefault() {
        return npcTextTransparencyDefault;
    }

    public float getTextInteractionMinimum() {
        return textInteractionMinimum;
    }

    public float getTextInteractionSpeed() {
        return textInteractionSpeed;
    }

    public float getUserTextTransparencyBackgroundImg() {
        return userTextTransparencyBackgroundImg;
    }

    public float getUserTextTransparencyDefault() {
        return userTextTransparencyDefault;
    }

    /**
     * Setters store the value as given, with no clamping; for example, a transparency of 1.5f
     * stays 1.5f.
     */
    public void setConversationDisplayLimit(float conversationDisplayLimit) {
        this.conversationDisplayLimit = conversationDisplayLimit;
    }

    public void setImageSwapTime(float imageSwapTime) {
        this.imageSwapTime = imageSwapTime;
    }

    public void setInitialConversationState(int initialConversationState) {
        this.initialConversationState = initialConversationState;
    }

    public void setNpcTextTransparencyBackgroundImg(float npcTextTransparencyBackgroundImg) {
        this.npcTextTransparencyBackgroundImg = npcTextTransparencyBackgroundImg;
    }

    public void setNpcTextTransparencyDefault(float npcTextTransparencyDefault) {
        this.npcTextTransparencyDefault = npcTextTransparencyDefault;
    }

    public void setTextInteractionMinimum(float textInteractionMinimum) {
        this.textInteractionMinimum = textInteractionMinimum;
    }

    public void setTextInteractionSpeed(float textInteractionSpeed) {
        this.textInteractionSpeed = textInteractionSpeed;
    }

    public void setUserTextTransparencyBackgroundImg(float userTextTransparencyBackgroundImg) {
        this.userTextTransparencyBackgroundImg = userTextTransparencyBackgroundImg;
    }

    public void setUserTextTransparencyDefault(float userTextTransparencyDefault) {
        this.userTextTransparencyDefault = userTextTransparencyDefault;
    }

    @Override
    public String toString() {
        return "ConversationDisplaySetting{" +
                "textInteractionMinimum=" + textInteractionMinimum +
                ", conversationDisplayLimit=" + conversationDisplayLimit +
                ", textInteractionSpeed=" + textInteractionSpeed +
                ", userTextTransparencyDefault=" + userTextTransparencyDefault +
                ", npcTextTransparencyDefault=" + npcTextTransparencyDefault +
                ", userTextTransparencyBackgroundImg=" + userTextTransparencyBackgroundImg +
                ", npcTextTransparencyBackgroundImg=" + npcTextTransparencyBackgroundImg +
                ", initialConversationState=" + initialConversationState +
                '}';
    }
}
