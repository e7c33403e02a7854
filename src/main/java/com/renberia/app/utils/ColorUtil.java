package com.renberia.app.utils;

import android.content.Context;

import com.renberia.app.R;

import androidx.core.content.ContextCompat;

public class ColorUtil {
  /**
   * @param progress 0.0 - 1.0
   * @return 色值
   */
  public static int getAlpha(Context context, float progress) {
    int[] colorList = new int[]{
        R.color.white_00,  // 0
        R.color.white_10,  // 0.1
        R.color.white_20,  // 0.2
        R.color.white_30,  // 0.3
        R.color.white_40,  // 0.4
        R.color.white_50,  // 0.5
        R.color.white_60,  // 0.6
        R.color.white_70,  // 0.7
        R.color.white_80,  // 0.8
        R.color.white_90,  // 0.9
        R.color.white,  // 1.0
    };
    // Maps progress to eleven steps, e.g. 0.35 gives index 3 (white_30). Progress of 1.0 or above
    // gives index 11 and maps to full white. Negative progress below -0.09 throws.
    int index = (int) (11 * progress);
    int res;
    if (index < 11) {
      res = colorList[index];
    } else {
      res = colorList[10];
    }
    if (res == 0) {
      res = colorList[5];
    }
    return ContextCompat.getColor(context, res);
  }
}
