/*
 * Creates the iFlytek SpeechUtility once per process with an app id read from the registry, and
 * defines asset path constants under the iflytek folder.
 */
package com.dravavio.iflytekcore;

import com.dravavio.action.ActionManager;
import com.dravavio.registry.RegistryManager;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;

public class IflytekUtils {
    public static final String ASSET_ROOT_PATH = "iflytek";
    public static final String ASSET_WAKE_UP_BIN_PATH = ASSET_ROOT_PATH + File.separator + "wakeup";
    public static final String ASSET_VAD_BIN_PATH = ASSET_ROOT_PATH + File.separator + "vad";
    public static final String IFLYTEK_APP_ID = "/Iflytek/AppId";
    private static SpeechUtility speechUtility;

    public static void init() {
        // Later calls return early, so repeated action init calls share one utility.
        if (speechUtility != null) return;
        speechUtility = SpeechUtility.createUtility(ActionManager.getInstance().getContext(), "appid=" + RegistryManager.getInstance().get(IFLYTEK_APP_ID));
    }
}
