/*
 * Byte consumer an action may expose, cached under its name.
 */
package com.dravavio.action;

public interface InputPipeline {

    void onInput(ByteWrapper bw) throws InterruptedException;

}
