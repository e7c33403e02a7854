/*
 * Holds a chat-bot button string and an int activation level, with plain accessors. toString
 * prints both fields, for example CardSettingEntity{chat_bot_button='x', chat_bot_ActivateLV=3}.
 */
package com.renberia.app.api.model;

public class CardSettingEntity {
    private String chat_bot_button;
    private int chat_bot_ActivateLV;

    public int getChat_bot_ActivateLV() {
        return chat_bot_ActivateLV;
    }

    public String getChat_bot_button() {
        return chat_bot_button;
    }

    public void setChat_bot_ActivateLV(int chat_bot_ActivateLV) {
        this.chat_bot_ActivateLV = chat_bot_ActivateLV;
    }

    public void setChat_bot_button(String chat_bot_button) {
        this.chat_bot_button = chat_bot_button;
    }

    @Override
    public String toString() {
        return "CardSettingEntity{" +
                "chat_bot_button='" + chat_bot_button + '\'' +
                ", chat_bot_ActivateLV=" + chat_bot_ActivateLV +
                '}';
    }
}
