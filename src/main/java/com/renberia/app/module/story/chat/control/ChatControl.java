/*
 * Implements IChatControl with empty bodies: every method, changeSessionModel included, returns at
 * once without touching any state, so calls in any order have no effect.
 */
package com.renberia.app.module.story.chat.control;

import com.renberia.app.module.story.chat.state.SessionModel;

public class ChatControl implements IChatControl {
    @Override
    public void init() {

    }

    @Override
    public void startNlu(String query) {

    }

    @Override
    public void startAsr() {

    }

    /**
     * 切换会话模式
     */
    @Override
    public void changeSessionModel(SessionModel model) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
