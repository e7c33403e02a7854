/*
 * Serializable result of one chat call, holding the parsed Dialogue list, the raw reply JSON as
 * intentData, and a message id. ChatAPI.chat fills the first two but does not set messageId.
 */
package com.dravavio.chatapi;

import java.io.Serializable;
import java.util.List;

public class ChatMessage implements Serializable {
    private List<Dialogue> messages;
    private String intentData;
    private String messageId;

    public String getIntentData() {
        return intentData;
    }

    public String getMessageId() {
        return messageId;
    }

    public List<Dialogue> getMessages() {
        return messages;
    }

    public void setIntentData(String intentData) {
        this.intentData = intentData;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessages(List<Dialogue> messages) {
        this.messages = messages;
    }

}
