/*
 * Common base that binds one ability name to ActionManager. Each call resolves the ability's
 * current default provider through QiWuVoice, then routes an event with optional data and an
 * optional listener to it.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.ActionManager;
import com.dravavio.action.InputPipeline;
import com.dravavio.action.OnActionListener;
import com.dravavio.action.OutputPipeline;

import static com.dravavio.qiwusession.EngineActionConstants.EVENT_INIT;
import static com.dravavio.qiwusession.EngineActionConstants.EVENT_RELEASE;

public class BaseActionMapping {
    private String ability;

    public BaseActionMapping(String ability) {
        this.ability = ability;
    }

    public void init() {
        send(EVENT_INIT, null);
    }

    public void release() {
        send(EVENT_RELEASE, null);
    }

    public boolean enable() {
        // True when ActionManager knows the ability at all, whichever provider is the default.
        return ActionManager.getInstance().containAbility(ability);
    }

    public Object send(String event, Object data) {
        return ActionManager.getInstance().send(
                ability,
                QiWuVoice.getInstance().getDefaultProvider(ability),
                event,
                data);
    }

    /**
     * Same routing with a listener attached, which receives the events the provider reports back.
     */
    public Object send(String event, Object data, OnActionListener onActionListener) {
        return ActionManager.getInstance().send(
                ability,
                QiWuVoice.getInstance().getDefaultProvider(ability),
                event,
                data,
                onActionListener);
    }

    public InputPipeline getInputPipeline() {
        // Pipelines are looked up by provider alone, so two abilities that share a default
        // provider get the same pipeline.
        return ActionManager.getInstance().getActionInputPipeline(
                QiWuVoice.getInstance().getDefaultProvider(ability));
    }

    public OutputPipeline getOutputPipeline() {
        return ActionManager.getInstance().getActionOutputPipeline(
                QiWuVoice.getInstance().getDefaultProvider(ability));
    }

    public void registerReportListener(OnActionListener onActionListener) {
        // Ability-wide listener, unlike the per-call one passed to send; pair each register with
        // an unregister of the same object.
        ActionManager.getInstance().registerReportListenerByAbility(ability, onActionListener);
    }

    public void unregisterReportListener(OnActionListener onActionListener) {
        ActionManager.getInstance().unregisterReportListenerByAbility(ability, onActionListener);
    }
}
