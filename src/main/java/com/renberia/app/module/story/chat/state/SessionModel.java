package com.renberia.app.module.story.chat.state;

//点玩聊模式
public enum SessionModel {
    /**
     * Interaction by wake word only.
     */
    ModelVoice, //仅唤醒模式
    ModelTouchVoice, //触摸唤醒
    ModelText;//纯文本模式
}
