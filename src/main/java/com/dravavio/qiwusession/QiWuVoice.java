/*
 * Process-wide holder created eagerly as a static singleton, giving access to one instance each of
 * the ASR, NLU, queued TTS, wake-up and passive ASR engines. It also keeps per-ability provider
 * overrides: getDefaultProvider returns an override stored by setDefaultProvider, and otherwise
 * the default action name from ActionManager.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.ActionManager;

import java.util.HashMap;
import java.util.Map;

public class QiWuVoice {

    private static QiWuVoice instance = new QiWuVoice();

    public ASREngine asrEngine = new ASREngine();
    public QiWuNLUEngine qiWuNLUEngine = new QiWuNLUEngine();
    public QueueTTSPlayEngine queueTTSPlayEngine = new QueueTTSPlayEngine();
    public WakeupEngine wakeupEngine = new WakeupEngine();
    public PassiveASREngine passiveASREngine = new PassiveASREngine();
    /**
     * Plain HashMap without locking. setDefaultProvider ignores a null provider, so an override,
     * once set, cannot be cleared through it.
     */
    public Map<String, String> abilityProviderMap = new HashMap<>();

    public static QiWuVoice getInstance() {
        return instance;
    }

    public ASREngine getASREngine() {
        return asrEngine;
    }

    public String getDefaultProvider(String ability) {
        // containsKey decides, so a key mapped to null would return null instead of falling back.
        if (abilityProviderMap.containsKey(ability)) {
            return abilityProviderMap.get(ability);
        }
        return ActionManager.getInstance().getDefaultActionName(ability);
    }

    public PassiveASREngine getPassiveASREngine() {
        return passiveASREngine;
    }

    public QiWuNLUEngine getQiWuNLUEngine() {
        return qiWuNLUEngine;
    }

    public QueueTTSPlayEngine getQueueTTSPlayEngine() {
        return queueTTSPlayEngine;
    }

    public WakeupEngine getWakeupEngine() {
        return wakeupEngine;
    }

    public void setDefaultProvider(String ability, String provider) {
        if(provider != null) {
            abilityProviderMap.put(ability, provider);
        }
    }

}
