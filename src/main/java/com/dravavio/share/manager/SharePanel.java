/*
 * Opens the share SDK's bottom board for a web link, or posts a WeChat mini-program card. share
 * offers WeChat, Moments, QQ and QZone plus a custom copy-link button. Picking a platform starts a
 * second ShareAction for that platform, and its listener reports true on success and false on
 * error or cancel through the Consumer. shareMiniAppToWX skips the board and goes straight to
 * WeChat. Both methods cast context to Activity, so any other context throws ClassCastException.
 */
package com.dravavio.share.manager;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import androidx.core.util.Consumer;

/**
 * <pre>
 * Description:
 *  分享给哪些软件：微信，朋友圈，qq,qqspace
 *  也可以向微信分享小程序卡片
 * </pre>
 */
public class SharePanel {

    /**
     * Log tag, used only on the mini-program error path.
     */
    private static final String TAG = "SharePanel";

    //使用 webPage 方式分享
    public void share(Context context, String title, String desc, String thumImage, String url, Consumer<Boolean> consumer) {
        // The board and the per-platform action built in the click callback share this one UMWeb,
        // so title, description and thumbnail are set once here.
        UMWeb web = new UMWeb(url);

        web.setTitle(title);       //标题
        web.setDescription(desc); //描述
        web.setThumb(new UMImage(context, thumImage));  //缩略图

        // 默认分享面板
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        // Colours are ARGB: 0xFFFFFFFF is opaque white, 0xFF000000 opaque black and 0x00000000
        // fully transparent, so menu items show the white board behind them.
        shareBoardConfig.setStatusBarHeight(0)
                .setShareboardBackgroundColor(0xFFFFFFFF)
                .setTitleTextColor(0xFF000000)
                .setMenuItemBackgroundColor(0x00000000)
                .setTitleText("分享到")
                .setCancelButtonText("取消")
                .setIndicatorVisibility(true);

        // The click callback matches the keyword "sharebutton_custom" given to addButton to spot
        // the copy-link button; the two icon names are resource names passed as they stand.
        new ShareAction((Activity) context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("复制链接", "sharebutton_custom", "icon_share_link", "icon_share_link")
                .setCallback(new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        throwable.printStackTrace();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // 自定义按钮没有对应的平台，此时为复制链接
                if (share_media == null) {
                    if (snsPlatform.mKeyword.equals("sharebutton_custom")) {
                        // ClipboardManager.setText puts the url on the clipboard, then the toast
                        // confirms it.
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(url);
                        Toast.makeText(context, "链接复制成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Shares the prepared web page to the platform picked on the board. The
                    // consumer gets true on result and false on error or cancel; onStart reports
                    // nothing.
                    new ShareAction((Activity) context).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(new UMShareListener() {

                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    consumer.accept(true);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                    consumer.accept(false);

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    consumer.accept(false);
                                }
                            }).share();
                }
            }
        }).open(shareBoardConfig);

    }

    //使用小程序方式分享
    public void shareMiniAppToWX(Context context, String webPageUrl, String thumUrl, String title, String desc,
                                 String userPath, String mgID, Consumer<Boolean> consumer, Consumer<String> consumer2) {
        // The card carries webPageUrl, a thumbnail, title, description, the page path userPath and
        // mgID as the user name, and is sent only to WEIXIN.
        UMMin umMin = new UMMin(webPageUrl);
        umMin.setThumb(new UMImage(context, thumUrl));
        umMin.setTitle(title);
        umMin.setDescription(desc);
        umMin.setPath(userPath);
        umMin.setUserName(mgID);

        new ShareAction((Activity) context).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // The consumer gets true on success and false on error or cancel; the
                        // start reports nothing.
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        consumer.accept(true);

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // On error the message is logged, the boolean consumer gets false, and
                        // then consumer2 gets the same message, which is null if the throwable has
                        // none.
                        Log.i(TAG, "throwable:" + throwable.getMessage());
                        consumer.accept(false);
                        consumer2.accept(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        consumer.accept(false);
                    }

                }).share();

    }


}
