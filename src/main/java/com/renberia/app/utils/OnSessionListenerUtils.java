/*
 * Builds fan-out session listeners. addToFirst gathers listeners into a list, and concat wraps a
 * list in one OnSessionListener whose every callback calls the same callback, with the same
 * arguments, on each listener in turn. All listeners receive the same argument objects, so a map
 * or list that one listener changes is what the next one sees. The wrapper keeps the list it was
 * given, not a copy, so adding to or removing from that list later changes who gets called.
 */
package com.renberia.app.utils;

import com.dravavio.chatapi.ChatMessage;
import com.dravavio.chatapi.Dialogue;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwusession.SessionManager.ACCESS;
import com.dravavio.qiwusession.SessionManager.OnSessionListener;
import com.dravavio.qiwusession.SessionManager.STEP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Combines session listeners, so one session can report to several of them.
 */
public class OnSessionListenerUtils {

    /**
     * A list of first followed by others, in that order.
     */
    public static List<OnSessionListener> addToFirst(OnSessionListener first, OnSessionListener... others) {
        // A new ArrayList on every call. first goes in even when it is null, and any null in the
        // list makes concat's callbacks throw NullPointerException when they reach it.
        List<OnSessionListener> list = new ArrayList<>();
        list.add(first);
        // others may be empty, which gives a one-element list. For example, addToFirst(a, b, c)
        // gives [a, b, c], and concat of that calls a, then b, then c.
        list.addAll(Arrays.asList(others));
        return list;
    }

    /**
     * One listener that passes every callback on to each listed listener, in list order.
     */
    public static OnSessionListener concat(final List<OnSessionListener> listeners) {
        // Listeners run one after another on the calling thread. If one throws, the listeners
        // after it are not called for that event.
        return new OnSessionListener() {
            @Override
            public void onRecognizeBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                // Every callback follows this pattern: loop in list order and pass the arguments
                // on untouched. A callback added to OnSessionListener needs the same loop here, or
                // listeners behind the wrapper never hear of it.
                for (OnSessionListener listener : listeners) {
                    listener.onRecognizeBegin(stepDataMap);
                }
            }

            @Override
            public void onSpeechBegin() {
                // Callbacks without arguments are forwarded the same way; every listener is
                // called, including ones that ignore the event.
                for (OnSessionListener listener : listeners) {
                    listener.onSpeechBegin();
                }
            }

            @Override
            public void onVolumeChanged(int volume) {
                // Runs for every volume reading, so a slow listener delays all the listeners after
                // it on each reading.
                for (OnSessionListener listener : listeners) {
                    listener.onVolumeChanged(volume);
                }
            }

            @Override
            public void onSpeechEnd() {
                for (OnSessionListener listener : listeners) {
                    listener.onSpeechEnd();
                }
            }

            @Override
            public void onRecognizePartial(String partial) {
                for (OnSessionListener listener : listeners) {
                    listener.onRecognizePartial(partial);
                }
            }

            @Override
            public void onRecognizeResult(Map<STEP, Map<ACCESS, Object>> stepDataMap, String result) {
                for (OnSessionListener listener : listeners) {
                    // result and stepDataMap are the same objects for every listener, so a
                    // listener that changes the map changes it for all later ones.
                    listener.onRecognizeResult(stepDataMap, result);
                }
            }

            @Override
            public void onRecognizeError(Map<STEP, Map<ACCESS, Object>> stepDataMap, ErrorInfo errorInfo) {
                for (OnSessionListener listener : listeners) {
                    listener.onRecognizeError(stepDataMap, errorInfo);
                }
            }

            @Override
            public void onRecognizeIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                for (OnSessionListener listener : listeners) {
                    // onWhat stays first, as in the interface; each forwarded call keeps its
                    // arguments in exactly the order received.
                    listener.onRecognizeIntercept(onWhat, stepDataMap);
                }
            }

            @Override
            public void onUnderstandBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                for (OnSessionListener listener : listeners) {
                    listener.onUnderstandBegin(stepDataMap);
                }
            }

            @Override
            public void onUnderstandResult(Map<STEP, Map<ACCESS, Object>> stepDataMap, ChatMessage chatMessage) {
                for (OnSessionListener listener : listeners) {
                    // The ChatMessage goes to every listener unchanged; none of them gets a copy
                    // of its own.
                    listener.onUnderstandResult(stepDataMap, chatMessage);
                }
            }

            @Override
            public void onUnderstandError(Map<STEP, Map<ACCESS, Object>> stepDataMap, ErrorInfo error) {
                for (OnSessionListener listener : listeners) {
                    listener.onUnderstandError(stepDataMap, error);
                }
            }

            @Override
            public void onUnderstandIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                for (OnSessionListener listener : listeners) {
                    listener.onUnderstandIntercept(onWhat, stepDataMap);
                }
            }

            @Override
            public void onQueueDialoguePlayBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList) {
                for (OnSessionListener listener : listeners) {
                    listener.onQueueDialoguePlayBegin(stepDataMap, playDialogueList);
                }
            }

            @Override
            public void onIndexDialoguePlayBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList, int index) {
                for (OnSessionListener listener : listeners) {
                    // index is passed unchanged, so every listener sees the same position in
                    // playDialogueList.
                    listener.onIndexDialoguePlayBegin(stepDataMap, playDialogueList, index);
                }
            }

            @Override
            public void onQueueDialoguePlayComplete(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList) {
                for (OnSessionListener listener : listeners) {
                    listener.onQueueDialoguePlayComplete(stepDataMap, playDialogueList);
                }
            }

            @Override
            public void onQueueDialoguePlayIncomplete(int indexPlay) {
                for (OnSessionListener listener : listeners) {
                    // Only the index is handed on here; listeners get no dialogue list with this
                    // callback.
                    listener.onQueueDialoguePlayIncomplete(indexPlay);
                }
            }

            @Override
            public void onQueueDialoguePlayIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap) {
                for (OnSessionListener listener : listeners) {
                    listener.onQueueDialoguePlayIntercept(onWhat, stepDataMap);
                }
            }
        };
    }
}
