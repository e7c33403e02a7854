/*
 * Computes a grid column count from screen density and aspect ratio, never below 2, and a page
 * size of ten times that count.
 */
package com.renberia.app.module.story;

import com.blankj.utilcode.util.ScreenUtils;

public class StoryUtils {

    public static int getColumnSize() {
        //横向columnSize
        float widthColumnSize = Math.max(240f / ScreenUtils.getScreenDensityDpi(), 2);
        float heightColumnSize = Math.max((float) ScreenUtils.getAppScreenWidth() / (float) ScreenUtils.getAppScreenHeight(), 1);
        return Math.max((int) (widthColumnSize * heightColumnSize), 2);//不能小于2
    }

    public static int getPageSize() {
        return getColumnSize() * 10;
    }

}
