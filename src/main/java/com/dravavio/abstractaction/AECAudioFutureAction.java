/*
 * A stream protocol action whose only addition is returning ABILITY_AUDIO_AEC as its ability;
 * start and stop stay abstract.
 */
package com.dravavio.abstractaction;

/**
 * Title: AECAudioFutureAction<br>
 * Description: AEC数据模拟类<br>
 */

public abstract class AECAudioFutureAction extends StreamProtocolAction {

    @Override
    public String getAbility() {
        return EngineActionConstants.ABILITY_AUDIO_AEC;
    }
}
