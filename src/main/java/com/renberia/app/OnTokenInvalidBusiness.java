package com.renberia.app;

import android.content.Intent;

import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.ActivityUtils;
import com.renberia.app.module.LaunchActivity;

/**
 * @describe token失效回调的业务处理类
 */
public class OnTokenInvalidBusiness {

    /**
     * 注册token回调
     */
    public static void registerOnTokenInvalid() {
        // Registers a new anonymous listener on every call, so callers should invoke this once.
        QiWuService.getInstance().registerOnTokenInvalid(new QiWuService.OnTokenInvalidListener() {
            @Override
            public void onTokenInvalid() {
                // Relaunches LaunchActivity from whichever activity is on top when the token is
                // reported invalid. The top activity is looked up separately here and at the
                // startActivity call.
                Intent intent = new Intent(ActivityUtils.getTopActivity(), LaunchActivity.class);
                // setFlags replaces any flags already on the intent, leaving NEW_TASK and
                // CLEAR_TASK as the only flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityUtils.getTopActivity().startActivity(intent);
            }
        });
    }

}
