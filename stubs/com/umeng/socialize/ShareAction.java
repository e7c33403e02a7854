// Stand-in for Umeng share SDK: a share board as a plain list dialog; sharing opens no outside app and reports through the listeners.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nothing is stored for the board's look except its title and cancel texts.
 */
public class ShareAction {

    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList.clear();
        displayList.addAll(Arrays.asList(list));
        return this;
    }

    /**
     * The icon and grayIcon arguments are dropped, so the board shows only the text, whereas Umeng
     * draws them as the button's images.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        buttons.add(button);
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Shows the board: the display list, then the custom buttons. */
    public void open(ShareBoardConfig config) {
        final int platforms = displayList.size();
        String[] items = new String[platforms + buttons.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = i < platforms ? displayList.get(i).name() : buttons.get(i - platforms).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle(config == null ? null : config.getTitleText())
                .setItems(items, (dialog, which) -> {
                    SnsPlatform item;
                    SHARE_MEDIA media = null;
                    if (which < platforms) {
                        media = displayList.get(which);
                        item = new SnsPlatform();
                        item.mKeyword = media.name();
                        item.mShowWord = media.name();
                    } else {
                        item = buttons.get(which - platforms);
                    }
                    if (boardListener != null) {
                        boardListener.onclick(item, media);
                    } else if (media != null) {
                        setPlatform(media).share();
                    }
                })
                .setNegativeButton(config == null ? null : config.getCancelButtonText(), null)
                .show();
    }

    /**
     * With no callback set this does nothing, unlike Umeng, where a share goes ahead without a
     * listener; with one, onResult follows onStart at once and onCancel is never called.
     */
    public void share() {
        if (callback == null) {
            return;
        }
        if (platform == null || media == null) {
            callback.onError(platform, new IllegalStateException("no platform or media to share"));
            return;
        }
        callback.onStart(platform);
        callback.onResult(platform);
    }
}
