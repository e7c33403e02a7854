/*
 * Byte producer an action may expose, cached under its name.
 */
package com.dravavio.action;

public interface OutputPipeline {

    ByteWrapper onOutput() throws InterruptedException;

}
