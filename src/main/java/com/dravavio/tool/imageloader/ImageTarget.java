package com.dravavio.tool.imageloader;

import android.graphics.drawable.Drawable;

/**
 * 加载后图片返回的接口
 */
public abstract class ImageTarget {

    /**
     * 得到加载好的图片资源
     */
    public abstract void onTarget(Drawable drawable);
}
