/*
 * Static entry point for image loading: every loadImage and loadImageSync overload builds or takes
 * a LoaderArgument and passes it to the current Loader, which defaults to the Glide-backed
 * DefaultLoader. The loader and the LoaderSetting are shared static state, created lazily on first
 * access and replaceable through the setters, so a Loader installed early serves all later calls.
 * DefaultLoader turns a LoaderArgument into a Glide RequestBuilder in one place. It then delivers
 * the result to an ImageView, to an ImageTarget callback, or as a blocking return value.
 */
package com.dravavio.tool.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;

/**
 * 程序的图片加载框架，里面可以拿到或然的加载框架实例
 */
public class ImageLoader {

    private static Loader loader;

    private static LoaderSetting loaderSetting;

    /**
     * 获取图片加载框架
     */
    public static Loader getLoader() {
        // Created on first use, so calling setLoader before any load means no DefaultLoader is
        // ever built; setting null makes the next call build a default again.
        if (loader == null) {
            loader = new DefaultLoader();
        }
        return loader;
    }

    /**
     * 获取图片加载框架的配置
     */
    public static LoaderSetting getLoaderSetting() {
        if (loaderSetting == null) {
            // The default cache folder sits under the app's internal data path. 250 * 1024 * 1024L
            // is 262,144,000 bytes (250 MiB), and the L makes the product a long so it boxes to
            // the Long that setCacheSize takes.
            String mDiskCachePath = PathUtils.getInternalAppDataPath() + File.separator + "image_manager_disk_cache";
            loaderSetting = new LoaderSetting()
                    .setCachePath(mDiskCachePath)
                    .setCacheSize(250 * 1024 * 1024L);
        }
        return loaderSetting;
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, ImageView target) {
        loadImage(context, new LoaderArgument().setImageUrl(url), target);
    }

    /**
     * 同步加载图片
     */
    public static Drawable loadImageSync(Context context, String url) throws Exception {
        // Blocks the calling thread until the current loader returns the drawable or throws.
        return getLoader().loadImageSync(context, new LoaderArgument().setImageUrl(url));
    }

    /**
     * 设置新的图片加载框架
     */
    public static void setLoader(Loader loader) {
        // Takes effect for every later call from any caller, since the field is static.
        ImageLoader.loader = loader;
    }

    /**
     * 设置图片加载框架配置
     */
    public static void setLoaderSetting(LoaderSetting loaderSetting) {
        ImageLoader.loaderSetting = loaderSetting;
    }

    /**
     * 加载图片
     *
     * @param placeHolderResId 占位图的资源id，格式为：R.drawable.default_placeholder_image
     */
    public static void loadImage(Context context, String url, int placeHolderResId, ImageView target) {
        // The resource id is boxed to an Integer inside LoaderArgument, which is how createBuilder
        // tells it apart from a Drawable placeholder.
        loadImage(context, new LoaderArgument().setImageUrl(url).setPlaceHolderImageResource(placeHolderResId), target);
    }

    /**
     * 同步加载图片
     */
    public static Drawable loadImageSync(Context context, LoaderArgument argument) throws Exception {
        return getLoader().loadImageSync(context, argument);
    }

    /**
     * 加载图片
     *
     * @param target ImageTarget对象
     */
    public static void loadImage(Context context, String url, ImageTarget target) {
        loadImage(context, new LoaderArgument().setImageUrl(url), target);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, LoaderArgument argument, ImageView target) {
        getLoader().loadImage(context, argument, target);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, LoaderArgument argument, ImageTarget target) {
        getLoader().loadImage(context, argument, target);
    }

    /**
     * 图片加载框架
     */
    public static abstract class Loader {

        /**
         * 加载图片
         */
        public abstract void loadImage(Context context, LoaderArgument argument, ImageView target);

        /**
         * 加载图片
         */
        public abstract void loadImage(Context context, LoaderArgument argument, ImageTarget target);

        /**
         * 同步加载图片
         */
        public abstract Drawable loadImageSync(Context context, LoaderArgument argument) throws Exception;


    }

    /**
     * 默认的图片加载框架
     */
    public static class DefaultLoader extends Loader {

        /**
         * 创建RequestBuilder
         */
        @SuppressLint("CheckResult")
        private RequestBuilder createBuilder(RequestManager requestManager,
                                             LoaderArgument argument) {
            // Source precedence is a String URL first, then a Drawable, then an Integer resource
            // id. The typed getters return null for any other type, so an imageSrc of another
            // type, or none at all, falls through to loading an empty string.
            RequestBuilder builder;
            if (argument.getImageUrl() != null) {
                builder = requestManager.load(argument.getImageUrl());
            } else if (argument.getImageDrawable() != null) {
                builder = requestManager.load(argument.getImageDrawable());
            } else if (argument.getImageResource() != null) {
                builder = requestManager.load(argument.getImageResource());
            } else {
                builder = requestManager.load("");
            }

            // A Drawable beats a resource id for the placeholder, and the same order applies to
            // the error image below.
            if (argument.getPlaceHolderImageDrawable() != null) {
                builder.placeholder(argument.getPlaceHolderImageDrawable());
            } else if (argument.getPlaceHolderImageResource() != null) {
                builder.placeholder(argument.getPlaceHolderImageResource());
            }

            if (argument.getErroImageDrawable() != null) {
                builder.error(argument.getErroImageDrawable());
            } else if (argument.getErroImageResource() != null) {
                builder.error(argument.getErroImageResource());
            }

            // Without a cache strategy, only disk caching is forced to ALL and the memory cache
            // keeps Glide's default. With one, each bit is applied: cacheStrategy = 2 (disk only)
            // gives skipMemoryCache(true) and DiskCacheStrategy.ALL, while 1 gives memory caching
            // and DiskCacheStrategy.NONE.
            if (argument.getCacheStrategy() != null) {
                if (argument.isEnableCacheMemory()) {
                    builder.skipMemoryCache(false);
                } else {
                    builder.skipMemoryCache(true);
                }
                if (argument.isEnableCacheDisk()) {
                    builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                } else {
                    builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                }
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            }

            // Only FIT_CENTER, CENTER_CROP and CENTER_INSIDE map to Glide calls; the other
            // SCALE_TYPE values leave the builder untouched. The == comparison unboxes the
            // Integer, so it compares values, not identity.
            if (argument.getScaleType() != null) {
                if (argument.getScaleType() == LoaderArgument.SCALE_TYPE_FIT_CENTER) {
                    builder.fitCenter();
                } else if (argument.getScaleType() == LoaderArgument.SCALE_TYPE_CENTER_CROP) {
                    builder.centerCrop();
                } else if (argument.getScaleType() == LoaderArgument.SCALE_TYPE_CENTER_INSIDE) {
                    builder.centerInside();
                }
            }

            // A non-null isCircle decides alone: true gives a circle crop and false applies no
            // shape, so radius is read only when isCircle is null. For example, isCircle = false
            // with radius = 8 yields square corners.
            if (argument.getCircle() != null) {
                if (argument.getCircle()) {
                    builder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
                }
            } else {
                if (argument.getRadius() != null) {
                    builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(argument.getRadius())));
                }
            }

            // Resizes only when both dimensions are set; one alone is ignored.
            if (argument.getWidth() != null && argument.getHeight() != null) {
                builder.override(argument.getWidth(), argument.getHeight());
            }
            return builder;
        }

        /**
         * 异步加载图片
         */
        @Override
        public void loadImage(Context context, LoaderArgument argument, ImageView target) {
            // An IllegalArgumentException from Glide.with or into is printed and swallowed, so a
            // request that cannot start returns quietly instead of crashing the caller.
            try {
                RequestManager requestManager = Glide.with(context);
                RequestBuilder builder = createBuilder(requestManager, argument);
                builder.into(target);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        /**
         * 同步加载图片
         */
        @Override
        public Drawable loadImageSync(Context context, LoaderArgument argument) throws Exception {
            RequestBuilder builder = createBuilder(Glide.with(context), argument);
            FutureTarget<Drawable> futureTarget;
            // With both sizes set, the future is requested at that size; otherwise submit() asks
            // for the image at its original size.
            if (argument.getWidth() != null && argument.getHeight() != null) {
                futureTarget = builder.submit(argument.getWidth(), argument.getHeight());
            } else {
                futureTarget = builder.submit();
            }
            // get() blocks until Glide finishes. A load failure comes out of get as an exception,
            // and this method passes it on to the caller.
            return futureTarget.get();
        }

        /**
         * 异步加载图片
         */
        @Override
        public void loadImage(Context context, LoaderArgument argument, ImageTarget imageTarget) {
            // Builds the same request as the ImageView overload but delivers it to a SimpleTarget.
            // Only onResourceReady is forwarded, so imageTarget.onTarget runs on success and
            // nothing is called when the load fails.
            try {
                RequestManager requestManager = Glide.with(context);
                RequestBuilder builder = createBuilder(requestManager, argument);
                if (argument.getWidth() != null && argument.getHeight() != null) {
                    // The width and height given to SimpleTarget become the size Glide loads at,
                    // matching the override set in createBuilder.
                    builder.into(new SimpleTarget<Drawable>(argument.getWidth(), argument.getHeight()) {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageTarget.onTarget(resource);
                        }
                    });
                } else {
                    // The no-argument SimpleTarget asks Glide for the image at its original size.
                    builder.into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageTarget.onTarget(resource);
                        }
                    });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
