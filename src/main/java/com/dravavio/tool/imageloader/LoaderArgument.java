/*
 * Holds the options for one image request, filled through chainable setters and read by
 * DefaultLoader.createBuilder. The image source, placeholder and error image are each stored as a
 * plain Object, and typed getters pick the value out by its runtime type. One setter therefore
 * replaces whatever another stored in the same field. Null in any field leaves that option out of
 * the request. cacheStrategy is a bit set in which CACHE_STRATEGY_MEMORY is bit 0 and
 * CACHE_STRATEGY_DISK is bit 1.
 */
package com.dravavio.tool.imageloader;

import android.graphics.drawable.Drawable;

/**
 * 加载的参数
 */
public class LoaderArgument {

    /**
     * 测量时不拉伸图片非中心占满
     */
    public static int SCALE_TYPE_CENTER = 5;
    /**
     * 缩放到中心然后裁剪
     */
    public static int SCALE_TYPE_CENTER_CROP = 6;
    /**
     * 缩放到中心
     */
    public static int SCALE_TYPE_CENTER_INSIDE = 7;
    /**
     * 居中，缩放到合适比例
     */
    public static int SCALE_TYPE_FIT_CENTER = 3;
    /**
     * 偏右边
     */
    public static int SCALE_TYPE_FIT_END = 4;
    /**
     * 偏左边
     */
    public static int SCALE_TYPE_FIT_START = 2;
    /**
     * 非中心拉伸
     */
    public static int SCALE_TYPE_FIT_XY = 1;
    /**
     * 按照原比例
     */
    public static int SCALE_TYPE_MATRIX = 0;
    /**
     * 启用内存缓存
     */
    public static int CACHE_STRATEGY_MEMORY = 1;
    /**
     * 启用磁盘缓存
     */
    public static int CACHE_STRATEGY_DISK = 1 << 1;
    /**
     * 加载图片的来源，可能会为null
     */
    public Object imageSrc;
    /**
     * Holds either a Drawable or a boxed resource id; any other type is invisible to both typed
     * getters.
     */
    public Object placeHolderImage;
    /**
     * Follows the same rule as placeHolderImage, for the image shown when loading fails.
     */
    public Object erroImage;
    /**
     * 图片加载的缩放方式
     */
    public Integer scaleType;
    /**
     * 圆角的半径，有的话将加载为圆角的图片
     */
    public Integer radius;
    /**
     * 是否加载为圆的图片，为true时会忽视圆角半径
     */
    public Boolean isCircle;
    /**
     * 加载图片下来后图片的大小
     */
    public Integer width;
    /**
     * 加载图片下来后图片的大小
     */
    public Integer height;
    /**
     * 缓存策略
     */
    public Integer cacheStrategy;

    public Integer getCacheStrategy() {
        return cacheStrategy;
    }

    public Boolean getCircle() {
        return isCircle;
    }

    public Drawable getErroImageDrawable() {
        return erroImage instanceof Drawable ? (Drawable) erroImage : null;
    }

    public Integer getErroImageResource() {
        return erroImage instanceof Integer ? (Integer) erroImage : null;
    }

    public Integer getHeight() {
        return height;
    }

    public Drawable getImageDrawable() {
        return imageSrc instanceof Drawable ? (Drawable) imageSrc : null;
    }

    public Integer getImageResource() {
        return imageSrc instanceof Integer ? (Integer) imageSrc : null;
    }

    public Object getImageSrc() {
        return imageSrc;
    }

    public String getImageUrl() {
        return imageSrc instanceof String ? (String) imageSrc : null;
    }

    public Drawable getPlaceHolderImageDrawable() {
        return placeHolderImage instanceof Drawable ? (Drawable) placeHolderImage : null;
    }

    public Integer getPlaceHolderImageResource() {
        return placeHolderImage instanceof Integer ? (Integer) placeHolderImage : null;
    }

    public Integer getRadius() {
        return radius;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public Integer getWidth() {
        return width;
    }

    /**
     * 是否启用磁盘缓存
     */
    public boolean isEnableCacheDisk() {
        // Null means no strategy was set, and disk caching then counts as enabled. Only the low
        // byte of the value is inspected, and bit 1 is the disk flag: 3 (memory | disk) and 2 give
        // true, while 1 gives false.
        return cacheStrategy == null || checkBitValue(cacheStrategy.byteValue(), 1);
    }

    /**
     * 是否启用内存缓存
     */
    public boolean isEnableCacheMemory() {
        // Same as the disk check but on bit 0: 1 and 3 give true, 2 gives false.
        return cacheStrategy == null || checkBitValue(cacheStrategy.byteValue(), 0);
    }

    public LoaderArgument setCacheStrategy(Integer cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    public LoaderArgument setCircle(Boolean circle) {
        isCircle = circle;
        return this;
    }

    public LoaderArgument setErroImageDrawable(Drawable erroImage) {
        this.erroImage = erroImage;
        return this;
    }

    /**
     * The int is boxed to an Integer here, which is the type getErroImageResource checks for.
     */
    public LoaderArgument setErroImageResource(int erroImageResId) {
        this.erroImage = erroImageResId;
        return this;
    }

    public LoaderArgument setHeight(Integer height) {
        this.height = height;
        return this;
    }

    /**
     * Shares imageSrc with setImageResource and setImageUrl, so whichever of these is called last
     * decides the source.
     */
    public LoaderArgument setImageDrawable(Drawable Image) {
        this.imageSrc = Image;
        return this;
    }

    public LoaderArgument setImageResource(Integer imageResource) {
        this.imageSrc = imageResource;
        return this;
    }

    public LoaderArgument setImageUrl(String imageUrl) {
        this.imageSrc = imageUrl;
        return this;
    }

    public LoaderArgument setPlaceHolderImageDrawable(Drawable placeHolderImageDrawable) {
        this.placeHolderImage = placeHolderImageDrawable;
        return this;
    }

    public LoaderArgument setPlaceHolderImageResource(int placeHolderImageResource) {
        this.placeHolderImage = placeHolderImageResource;
        return this;
    }

    public LoaderArgument setRadius(Integer radius) {
        this.radius = radius;
        return this;
    }

    public LoaderArgument setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public LoaderArgument setWidth(Integer width) {
        this.width = width;
        return this;
    }

    /**
     * 检查数据对应位是否为1
     *
     * @param b        byte 源
     * @param position 位置 0 -7
     */
    public boolean checkBitValue(byte b, int position) {
        // b is widened to int with sign extension before the shift, but for positions 0 to 7 the
        // lowest bit after shifting is still that bit of b. Example: b = 2 (binary 10) at position
        // 1 gives 2 >>> 1 = 1, and 1 & 1 == 1 is true; at position 0 it gives 0, so false.
        return ((byte) (b >>> position) & 1) == 1;
    }
}
