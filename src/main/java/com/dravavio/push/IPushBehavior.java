/*
 * A push channel: init connects it and passes each message's body and extras to an OnPushListener;
 * getIBehaviorRuleClass names the rule that prepares its service.
 */
package com.dravavio.push;

import android.content.Context;

import java.util.Map;

public interface IPushBehavior {
    /**
     * 初始化推送通道
     *
     * @param context        上下文
     * @param onPushListener 推送数据监听
     */
    void init(Context context, OnPushListener onPushListener);

    Class<? extends IBehaviorRule> getIBehaviorRuleClass();

    /**
     * 推送数据监听
     */
    interface OnPushListener {
        void onPush(String body, Map<String, String> extras);
    }
}
