/*
 * Contract each discovered action implements: a name that keys it in ActionManager, an ability,
 * lazy init, optional pipelines and an event entry point.
 */
package com.dravavio.action;

public abstract class Action {

    public abstract String getName();

    public abstract void init();

    public abstract String getAbility();

    public abstract InputPipeline createInputPipeline();

    public abstract OutputPipeline createOutputPipeline();

    public abstract Object onEvent(String event, Object data, String remark);


}
