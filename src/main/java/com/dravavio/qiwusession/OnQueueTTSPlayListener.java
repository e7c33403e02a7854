/*
 * Per-item start notice with index, type and content, then a single queue-completion call.
 */
package com.dravavio.qiwusession;

public interface OnQueueTTSPlayListener {
    void onIndexTTSPlayBegin(int index, int type, String content);
    void onQueueTTSPlayComplete();
}
