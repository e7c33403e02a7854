package com.renberia.app.module.story.chat.state;

//点玩聊储存会话模式
public enum ChatModel {
    /**
     * Default mode with no specific session type.
     */
    ModelDefault,//默认无类型模式
    ModelScene,//场景
    SingleScene,//单次
    ModelImmerse;//沉浸
}
