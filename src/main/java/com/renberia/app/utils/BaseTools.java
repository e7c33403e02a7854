/*
 * Static helpers. One splits a 15- or 18-character id string into birthday, age and sex strings,
 * and the other debounces clicks using one shared timestamp.
 */
package com.renberia.app.utils;

import android.text.TextUtils;

import com.dravavio.tool.utils.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BaseTools {
  /**
   * 根据id解析生日、年龄、性别
   */
  public static Map<String, String> getBirthdayAgeSex(String id) {
    // Age is only this year minus the birth year, so month and day are ignored.
    Calendar cal = Calendar.getInstance();
    int iCurrYear = cal.get(Calendar.YEAR);
    boolean bIsValid = true;
    // A null id throws here. Each character's digit flag is checked on the next pass of the loop,
    // so an early non-digit returns an empty map, while the flag of the last character checked
    // falls through to the parsing below.
    char[] ivalid = id.toCharArray();
    if (ivalid.length == 15) {
      for (int i = 0; i < ivalid.length; i++) {
        if (bIsValid == false) {
          return new HashMap<>();    //非法字符存在
        }
        bIsValid = Character.isDigit(ivalid[i]);
      }
    } else if (ivalid.length == 18) {
      // Stops one short, so the final character of an 18-character id is not checked.
      for (int i = 0; i < ivalid.length - 1; i++) {
        if (bIsValid == false) {
          return new HashMap<>();    //非法字符存在
        }
        bIsValid = Character.isDigit(ivalid[i]);
      }
    }

    String sBirthday = "";
    String sAge = "";
    String sex = "0";

    // Lengths other than 15 and 18 keep bIsValid true but reach the else branch, which gives a
    // blank birthday, age and sex. For 15 characters, the two-digit year at 6..8 gets the prefix
    // "19", so "850312" at 6..12 gives "1985-03-12".
    if (bIsValid && id.length() == 15) {
      //15位号码
      sBirthday = "19" + id.substring(6, 8) + "-" + id.substring(8, 10) + "-" + id.substring(10, 12);
      if (Integer.parseInt(id.substring(id.length() - 3, id.length())) % 2 != 0) {
        sex = "1";
      }
      //计算年龄
      sAge += (iCurrYear - Integer.parseInt("19" + id.substring(6, 8)));
    } else if (bIsValid && id.length() == 18) {
      //18位号码
      sBirthday = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
      // Uses the three digits before the last character. That number has the same parity as its
      // last digit, so odd gives "1" and even gives "0".
      if (Integer.parseInt(id.substring(id.length() - 4, id.length() - 1)) % 2 != 0) {
        sex = "1";
      }
      //计算年龄
      sAge += (iCurrYear - Integer.parseInt(id.substring(6, 10)));
    } else {
      sex = "";
    }
    Map<String, String> map = new HashMap<>();
    map.put("birthday", sBirthday);
    map.put("age", sAge);
    map.put("sex", sex);
    return map;
  }


  /**
   * Shared by every caller, so a click on one button can mark a click on another as fast.
   */
  private static long lastClickTime;

  /**
   * 是否是快速点击
   *
   * @param sep 毫秒间隔数
   * @return true 快速点击 false 正常点击
   */
  public static boolean isFastDoubleClick(int sep, String toast) {
    long time = System.currentTimeMillis();
    long interVal = time - lastClickTime;
    // Example with sep 500: after an accepted click at t, a click at t+300 returns true without
    // moving lastClickTime, so a click at t+600 is accepted. A zero or negative interval counts as
    // a normal click.
    if (0 < interVal && interVal < sep) {
      if (!TextUtils.isEmpty(toast)) {
        ToastUtils.show(toast);
      }
      return true;
    }
    lastClickTime = time;
    return false;
  }

}
