/*
 * Data holder for one feedback record, used as the result class of FeedbackAPI.queryFeedbackInfo
 * and exposed only through getters and setters. It carries the submitted text, type, problem and
 * contact fields, read and reply flags, photo strings and one nested Dialogues entry. Dialogues is
 * declared as an inner, non-static class, so code that builds one directly needs an enclosing
 * instance, as in info.new Dialogues().
 */
package com.dravavio.storyapi.feedback;

import java.util.List;

public class FeedbackInfo {

    /**
     * Holds a single Dialogues object rather than a list, so only one message entry fits here.
     */
    private Dialogues dialogues;
    private String id;
    private String concreteProblems;
    private String typeName;
    private String words;
    /**
     * A primitive long, so it reads as 0 when never set instead of null.
     */
    private long date;
    private String userId;
    private String appChannelId;
    private String status;
    private String wxNumber;
    private String nickName;
    /**
     * Both flags are primitives and read as false until set, so an unset value looks the same as
     * an explicit false.
     */
    private boolean readStatus;
    private boolean replyStatus;
    /**
     * Uses the same key name as the "photo" entry that FeedbackAPI.submitFeedback puts in its
     * request body.
     */
    private List<String> photo;

    /**
     * Being an inner class, each Dialogues instance keeps an implicit reference to the
     * FeedbackInfo that created it.
     */
    public class Dialogues {

        /**
         * Reads as 0 until set, like the outer date field.
         */
        private long createDate;
        private String feedbackId;
        private String msg;
        private String userName;

        public long getCreateDate() {
            return createDate;
        }

        public String getFeedbackId() {
            return feedbackId;
        }

        public String getMsg() {
            return msg;
        }

        public String getUserName() {
            return userName;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setFeedbackId(String feedbackId) {
            this.feedbackId = feedbackId;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Returns the stored reference, which is null unless setDialogues was called or the field was
     * filled in.
     */
    public Dialogues getDialogues() {
        return dialogues;
    }

    public String getId() {
        return id;
    }

    public String getConcreteProblems() {
        return concreteProblems;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getWords() {
        return words;
    }

    public long getDate() {
        return date;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppChannelId() {
        return appChannelId;
    }

    public String getStatus() {
        return status;
    }

    public String getWxNumber() {
        return wxNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public boolean isReplyStatus() {
        return replyStatus;
    }

    /**
     * Returns the list object itself, not a copy, so changes the caller makes to it also change
     * this record.
     */
    public List<String> getPhoto() {
        return photo;
    }

    public void setDialogues(Dialogues dialogues) {
        this.dialogues = dialogues;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConcreteProblems(String concreteProblems) {
        this.concreteProblems = concreteProblems;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppChannelId(String appChannelId) {
        this.appChannelId = appChannelId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWxNumber(String wxNumber) {
        this.wxNumber = wxNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public void setReplyStatus(boolean replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

}
