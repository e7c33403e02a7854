/*
 * Sends text to the chat API through the QiWuService singleton and delivers the understood
 * ChatMessage or error to a listener given per call. Each start takes a local id from a static
 * counter and stores the business id returned by chat under it in requestBusinessIdMap. The
 * callback removes that entry and only then notifies, so a request that stop has already removed
 * and cancelled stays silent. stop cancels the request whose id sorts first in the TreeMap, and
 * isWorking reports whether any entry remains.
 */
package com.dravavio.qiwusession;

import com.dravavio.chatapi.ChatAPI;
import com.dravavio.chatapi.ChatMessage;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class QiWuNLUEngine {
    /**
     * Static, so ids are unique across engine instances; incrementAndGet makes the first id 1.
     */
    private static final AtomicInteger ID = new AtomicInteger(0);

    /**
     * Copies all entries just to reach the first one, which for a TreeMap is the smallest key;
     * returns null for a null or empty map.
     */
    private <K, V> Map.Entry<K, V> getFirstEntry(Map<K, V> map) {
        Map.Entry<K, V> nextEntry = null;
        if(map != null && !map.isEmpty()) {
            List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
            nextEntry = entries.get(0);
        }
        return nextEntry;
    }

    private static int nextID() {
        return ID.incrementAndGet();
    }

    public boolean isWorking() {
        return !requestBusinessIdMap.isEmpty();
    }

    public void start(String text, Map<String, ?> argsMap, final OnNLUListener onNLUListener) {
        final String id = String.valueOf(nextID());
        // The lock spans the chat call and the put. A callback on another thread therefore blocks
        // in containWithRemoveId until the id is stored, while one delivered synchronously on this
        // thread re-enters the lock, finds no entry and is dropped.
        synchronized (requestBusinessIdMap) {
            String businessId = QiWuService.getInstance().getRequestAPI(ChatAPI.class).chat(text, argsMap, new APICallback<ChatMessage>() {
                private boolean containWithRemoveId() {
                    synchronized (requestBusinessIdMap) {
                        if (requestBusinessIdMap.containsKey(id)) {
                            requestBusinessIdMap.remove(id);
                            return true;
                        }
                        return false;
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    // Checking and removing under one lock makes each request notify at most once,
                    // and never after stop has taken its entry.
                    if (containWithRemoveId()) {
                        onNLUListener.onUnderstandError(errorInfo);
                    }
                }

                @Override
                public void onSuccess(ChatMessage data) {
                    if (containWithRemoveId()) {
                        onNLUListener.onUnderstandResult(data);
                    }
                }
            });
            requestBusinessIdMap.put(id, businessId);
        }
    }

    public void stop() {
        // The unlocked isEmpty check is only a fast path; it is repeated under the lock before
        // anything is removed.
        if (!requestBusinessIdMap.isEmpty()) {
            synchronized (requestBusinessIdMap) {
                if (!requestBusinessIdMap.isEmpty()) {
                    // Keys are decimal strings, so the order is lexicographic: with ids "2" and
                    // "10" pending, "10" comes first and is the one cancelled. Removing it first
                    // makes its late callback a no-op.
                    QiWuService.getInstance().cancel(requestBusinessIdMap.remove(getFirstEntry(requestBusinessIdMap).getKey()));
                }
            }
        }
    }

    private final Map<String, String> requestBusinessIdMap = new TreeMap<>();
}
