package com.dravavio.push;

import android.content.Context;

/**
 * Rule applied once per push service type, chosen through IPushBehavior.getIBehaviorRuleClass.
 */
public interface IBehaviorRule {
    /**
     * 针对每类推送服务的通用规则
     *
     * @param context          上下文
     * @param targetProcessKey 进程标识
     */
    void init(Context context, String targetProcessKey);
}
