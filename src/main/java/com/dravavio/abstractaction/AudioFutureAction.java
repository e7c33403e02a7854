package com.dravavio.abstractaction;

/**
 * Title: AudioFutureAction<br>
 * Description: AudioFuture数据模拟类<br>
 */

public abstract class AudioFutureAction extends StreamProtocolAction {

}
