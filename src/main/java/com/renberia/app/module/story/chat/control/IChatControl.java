/*
 * Declares a chat controller's calls: init, startNlu with a query string, startAsr,
 * changeSessionModel, pause and destroy.
 */
package com.renberia.app.module.story.chat.control;

import com.renberia.app.module.story.chat.state.SessionModel;

public interface IChatControl {
    void init();

    void startNlu(String query);

    void startAsr();

    /**
     *  切换会话模式
     */
    void changeSessionModel(SessionModel model);

    void pause();

    void destroy();
}
