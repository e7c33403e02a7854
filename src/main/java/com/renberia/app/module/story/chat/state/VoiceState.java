package com.renberia.app.module.story.chat.state;

//语音处理状态
public enum VoiceState {
    /**
     * Order follows a voice turn: listen, think, speak.
     */
    StateIdle,//空闲
    StateListen,//listen 监听阶段
    StateThink,//think 思考阶段
    StateSpeak;//speak 执行阶段
}
