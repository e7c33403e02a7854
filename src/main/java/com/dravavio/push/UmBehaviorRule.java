/*
 * Sets up the Umeng push agent: it reads the app key and message secret from manifest meta-data,
 * registers the device, and installs handlers so messages arriving through the agent raise no
 * notification, while taps on notifications keep the library's default actions.
 */
package com.dravavio.push;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

public class UmBehaviorRule implements IBehaviorRule {
    @Override
    public void init(final Context context, String targetProcessKey) {
        // 初始化
        UMConfigure.setLogEnabled(true);
        // setup runs before the PushAgent.getInstance calls below so the agent has its key and
        // secret; a missing meta-data key reaches it as the text "null" through Utils.
        PushAgent.setup(context,
                Utils.getMetaDataInApp(context, "UMENG_APPKEY"),
                Utils.getMetaDataInApp(context, "UMENG_MESSAGE_SECRET"));
        PushAgent.getInstance(context).setResourcePackageName("com.renberia.app");
        // 注册推送服务，每次调用register方法都会回调该接口
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            // The registration result is only logged: onSuccess gets the device token, onFailure
            // the error code and description.
            @Override
            public void onSuccess(final String deviceToken) {// 注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.e("TAG", "注册成功 deviceToken = " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("TAG", "注册失败 errCode=" + errCode + "  信息 = " + errDesc);
            }
        });

        // getNotification defers to the default, and both deal methods are empty, so this handler
        // neither shows notification messages nor acts on custom ones.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // 自定义消息不做处理
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // 不弹通知
            }
        };
        PushAgent.getInstance(context).setMessageHandler(messageHandler);

        // Each override just calls the superclass, so dismiss, launch-app and open-activity clicks
        // keep the library's default behavior.
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }
        };
        PushAgent.getInstance(context).setNotificationClickHandler(clickHandler);
    }
}
