/*
 * Reads one value from the app's manifest application meta-data and returns it as a String.
 */
package com.dravavio.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
    public static String getMetaDataInApp(Context context, String metaDataKey) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String metaDataValue = "";
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // String.valueOf turns a missing key into the text "null" and a number into its
            // digits; if the package lookup throws, the initial empty value is returned.
            metaDataValue = String.valueOf(info.metaData.get(metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaDataValue;
    }
}
