/*
 * Fetches the app's share configuration from the remote MobileAPI service and opens a share panel
 * built from its share card, reporting the outcome to a caller-supplied Boolean consumer. Each
 * public entry point issues its own queryShareAPP request, and both callbacks switch back to the
 * UI thread through the activity before they touch the consumer or the panel. The WeChat
 * mini-program path adds the current user's id to the page path, while the plain path sends a
 * fixed download link. A private helper instead keeps the consumer in a static map keyed by a
 * random id and runs the panel inside a transient activity.
 */
package com.renberia.app.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.share.manager.SharePanel;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.renberia.app.api.AppShareConfig;
import com.renberia.app.api.MobileAPI;
import com.umeng.socialize.UMShareAPI;

import androidx.core.util.Consumer;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class ShareManager {

    // Pending share result callbacks, keyed by a per-request id
    private static final Map<String,Consumer<Boolean>> consumerMap=new TreeMap<>();

    /**
     * Convenience overload that passes null as the second argument of the three-argument share.
     */
    public static void share(Activity activity,Consumer<Boolean> consumer)
    {
        share(activity,null,consumer);
    }

    public static void shareMiniAppToWX(Activity activity,Consumer<Boolean> consumer,Consumer<String> consumerMessage){
        QiWuService.getInstance().getRequestAPI(MobileAPI.class)
                .queryShareAPP(new APICallback<AppShareConfig>() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed config request reports false, on the UI thread like the
                                // success path.
                                consumer.accept(false);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(AppShareConfig appShareConfig) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The share card supplies the image, title and description; the
                                // page path embeds the current user's id as sharerUId, so an id of
                                // 42 gives /pages/index/index?text=分享&sharerUId=42.
                                AppShareConfig.ShareAppCard shareAppCard=appShareConfig.getShareAppCard();
                                try {
                                    new SharePanel().shareMiniAppToWX(activity
                                            ,"https://share.example/app/invite?"
                                            ,shareAppCard.getImageUrl()
                                            ,shareAppCard.getTitle()
                                            ,shareAppCard.getDes()
                                            ,String.format("/pages/index/index?text=分享&sharerUId=%s",QiWuService.getInstance().getUserInfo().getId())
                                            ,"YOUR_MINI_PROGRAM_ID",consumer,consumerMessage);
                                } catch (NullPointerException e) {
                                    // A null share card or null user info surfaces here as a
                                    // NullPointerException and is reported to the consumer as a
                                    // failed share.
                                    e.printStackTrace();
                                    consumer.accept(false);
                                }

                            }
                        });
                    }
                });
    }

    private static void startActivityToShare(AppShareConfig appShareConfig,Consumer<Boolean> consumer){
        // The random id is the only link between this call's consumer and the delegate of the
        // transient activity, which looks the consumer up through the static map.
        String id= UUID.randomUUID().toString();
        consumerMap.put(id,consumer);
        UtilsTransActivity.start(new UtilsTransActivity.TransActivityDelegate() {
            @Override
            public void onActivityResult(UtilsTransActivity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
                // Forwards activity results to the UMeng share SDK, which needs them from the
                // hosting activity to finish platform share flows.
                UMShareAPI.get(activity).onActivityResult(requestCode,resultCode,data);
            }

            @Override
            public void onCreated(UtilsTransActivity activity, @Nullable Bundle savedInstanceState) {
                super.onCreated(activity, savedInstanceState);
                // If no consumer is waiting under this id, there is nothing to report, so the
                // transient activity closes at once.
                if(consumerMap.containsKey(id))
                {
                    new SharePanel().share(activity
                            ,appShareConfig.getShareAppCard().getTitle()
                            ,appShareConfig.getShareAppCard().getDes()
                            ,appShareConfig.getShareAppCard().getImageUrl()
                            ,"https://download.example/downloadpage?inviteRecordId=10"
                            ,new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if(consumerMap.containsKey(id))
                                    {
                                        // remove returns the stored consumer, so checking and
                                        // removing here delivers each result once; the activity is
                                        // finished either way.
                                        consumerMap.remove(id).accept(aBoolean);
                                    }
                                    activity.finish();
                                }
                            });
                }else
                {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Loads the share config asynchronously; on success it opens the standard share panel on the
     * UI thread with the card's title, description and image plus a fixed download link, and the
     * panel reports straight to the consumer.
     */
    public static void share(Activity activity,String dark, Consumer<Boolean> consumer) {
        QiWuService.getInstance().getRequestAPI(MobileAPI.class)
                .queryShareAPP(new APICallback<AppShareConfig>() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(false);
                            }
                        });
                    }
                    @Override
                    public void onSuccess(AppShareConfig appShareConfig) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SharePanel().share(activity
                                        ,appShareConfig.getShareAppCard().getTitle()
                                        ,appShareConfig.getShareAppCard().getDes()
                                        ,appShareConfig.getShareAppCard().getImageUrl()
                                        ,"https://download.example/downloadpage?inviteRecordId=10"
                                        ,consumer);
                            }
                        });

                    }
                });
    }
}
