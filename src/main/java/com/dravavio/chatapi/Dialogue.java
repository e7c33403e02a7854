/*
 * Serializable record of one dialogue line: its type tag, text, voice data and voice URL, speaker
 * type and name, raw source JSON, and a plot image URL. ChatAPI builds these through the
 * seven-argument constructor. plotImgUrl can only be filled afterwards through its setter.
 */
package com.dravavio.chatapi;

import java.io.Serializable;

public class Dialogue implements Serializable {
    private String type;
    private String text;
    private String textVoiceData;
    private String textVoiceUrl;
    private String speakerType;
    private String speakerInfo;
    private String sourceData;
    private String plotImgUrl;

    /**
     * These constants are public static but not final, so reassigning one changes the value
     * stamped on every later Dialogue that ChatAPI builds.
     */
    public static String SPEAKER_TYPE_USER = "User";
    public static String SPEAKER_TYPE_NPC = "NPC";
    public static String SPEAKER_TYPE_SYSTEM = "System";

    /**
     * ChatAPI uses OTHER when the text contains either marker character and TEXT for everything
     * else.
     */
    public static String TEXT = "Text";
    public static String OTHER = "Other";

    /**
     * Sets every field except plotImgUrl, which stays null.
     */
    public Dialogue(String type, String text, String textVoiceData, String textVoiceUrl, String speakerType, String speakerInfo, String sourceData) {
        this.type = type;
        this.text = text;
        this.textVoiceData = textVoiceData;
        this.textVoiceUrl = textVoiceUrl;
        this.speakerType = speakerType;
        this.speakerInfo = speakerInfo;
        this.sourceData = sourceData;
    }

    /**
     * Leaves all eight fields null until setters fill them.
     */
    public Dialogue() {
    }

    public String getPlotImgUrl() {
        return plotImgUrl;
    }

    public String getSourceData() {
        return sourceData;
    }

    public String getSpeakerInfo() {
        return speakerInfo;
    }

    public String getSpeakerType() {
        return speakerType;
    }

    public String getText() {
        return text;
    }

    public String getTextVoiceData() {
        return textVoiceData;
    }

    public String getTextVoiceUrl() {
        return textVoiceUrl;
    }

    public String getType() {
        return type;
    }

    public void setPlotImgUrl(String plotImgUrl) {
        this.plotImgUrl = plotImgUrl;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public void setSpeakerInfo(String speakerInfo) {
        this.speakerInfo = speakerInfo;
    }

    public void setSpeakerType(String speakerType) {
        this.speakerType = speakerType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextVoiceData(String textVoiceData) {
        this.textVoiceData = textVoiceData;
    }

    public void setTextVoiceUrl(String textVoiceUrl) {
        this.textVoiceUrl = textVoiceUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
