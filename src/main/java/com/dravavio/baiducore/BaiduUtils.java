/*
 * Registry keys for the app and product ids, plus the asset folder of the wake-up files; init does
 * nothing.
 */
package com.dravavio.baiducore;

import java.io.File;

public class BaiduUtils {

    public final static String BAIDU_APP_ID = "/Baidu/AppId";
    public final static String BAIDU_PID = "/Baidu/PId";

    public final static String ASSET_ROOT_PATH = "baidu";
    public final static String ASSET_WAKE_UP_BIN_PATH = ASSET_ROOT_PATH + File.separator + "wakeup";


    public static void init(){

    }


}
