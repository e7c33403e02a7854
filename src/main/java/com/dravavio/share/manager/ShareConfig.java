/*
 * Reads the app's manifest meta-data and passes the WeChat and QQ keys and secrets to the share
 * SDK's PlatformConfig. Call init with the application context before any share starts, because
 * SharePanel relies on these settings.
 */
package com.dravavio.share.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dravavio.share.R;
import com.umeng.socialize.PlatformConfig;

public class ShareConfig {

    /**
     * Looks up the key in the application's meta-data Bundle. An absent key becomes the string
     * "null" through String.valueOf. A NameNotFoundException keeps the empty default.
     */
    public static String getMetaDataInApp(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        String packagename = context.getPackageName();
        String value = "";
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packagename, PackageManager.GET_META_DATA);
            value = String.valueOf(appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void init(Context applicationContext) {
        // Reflection makes the Tencent call optional: if the class is not on the classpath, the
        // exception is printed and setup goes on.
        try {
            // 如果引入了腾讯分享，那么设置tencent权限
            Class.forName("com.tencent.tauth.Tencent").getMethod("setIsPermissionGranted",
                    boolean.class).invoke(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 普通设置
        PlatformConfig.setWeixin(getMetaDataInApp(applicationContext, "umWxKey"), getMetaDataInApp(applicationContext, "umWxSecret"));
        // WeChat and QQ both use the same FileProvider authority string resource.
        PlatformConfig.setWXFileProvider(applicationContext.getResources().getString(R.string.shareFileProvider));

        PlatformConfig.setQQZone(getMetaDataInApp(applicationContext, "umQQKey"), getMetaDataInApp(applicationContext, "umQQSecret"));
        PlatformConfig.setQQFileProvider(applicationContext.getResources().getString(R.string.shareFileProvider));

    }

}
