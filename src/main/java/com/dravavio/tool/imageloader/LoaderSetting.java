/*
 * Holds the disk cache folder path and its size in bytes. The setters return this, so
 * ImageLoader.getLoaderSetting can build its default in one chained expression.
 */
package com.dravavio.tool.imageloader;

/**
 * 图片加载框架需要的配置
 */
public class LoaderSetting {

    /**
     * 缓存文件夹的路径
     */
    private String cachePath;
    /**
     * 缓存文件夹的大小，字节
     */
    private Long cacheSize;

    public String getCachePath() {
        return cachePath;
    }

    public Long getCacheSize() {
        return cacheSize;
    }

    public LoaderSetting setCachePath(String cachePath) {
        this.cachePath = cachePath;
        return this;
    }

    public LoaderSetting setCacheSize(Long cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }
}
