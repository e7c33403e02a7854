/*
 * Reads one file from the app's assets into a String decoded as UTF-8, and returns null if opening
 * or reading throws an IOException.
 */
package com.renberia.app.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
  // 读取assets本地json文件
  public static String loadJsonFromAsset(Context context, String fileName) {
    String json = null;
    try {
      InputStream is = context.getAssets().open(fileName);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
    return json;
  }
}
