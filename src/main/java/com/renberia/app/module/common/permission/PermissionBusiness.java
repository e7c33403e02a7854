/*
 * Asks the user for runtime permissions through an explanatory dialog and reports the outcome to a
 * Consumer<Boolean>: true when granted, false on cancel or denial. A request that needs asking
 * first shows a non-cancelable NormalDialog at 80% of screen width, and only its positive button
 * goes on to the PermissionUtils system request. The microphone flow returns at once when already
 * granted and adds a second dialog pointing to app settings after a permanent denial; the generic
 * tip dialog does neither.
 */
package com.renberia.app.module.common.permission;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.dravavio.commondialog.dialog.NormalDialog;
import com.dravavio.commondialog.dialog.base.BaseDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.renberia.app.R;
import com.renberia.app.manager.config.AppConfigManager;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.List;

public class PermissionBusiness {
    /**
     * Same as the three-argument form with isClick false; since isClick is only logged, both
     * overloads behave alike.
     */
    public static void requestAudioRecord(Context context, Consumer<Boolean> callback) {
        requestAudioRecord(context, callback, false);
    }

    /**
     * Checks PermissionUtils.isGranted for "STORAGE" with no prompt or dialog; hasRecordPermission
     * does the same for "MICROPHONE".
     */
    public static boolean hasReadStoragePermission() {
        return PermissionUtils.isGranted("STORAGE");
    }

    public static boolean hasRecordPermission() {
        return PermissionUtils.isGranted("MICROPHONE");
    }

    /**
     * Always shows the photo-access tip dialog, even when storage is already granted, and hands
     * "STORAGE" to showTipDialog for the system request.
     */
    public static void requestStoragePermission(Context context, Consumer<Boolean> callback) {
        showTipDialog(context, callback,
                "相册权限申请",
                "上传截图需要打开相册，是否允许\"" + AppUtils.getAppName() + "\"访问您设备上的照片和媒体？",
                "立即开启",
                "取消",
                "STORAGE");
    }

    /**
     * Builds the shared explanatory dialog: positive dismisses it and requests the permission
     * through PermissionUtils, reporting the system result; negative dismisses it and reports
     * false without any system prompt. The method returns right after show(), and the callback
     * fires later from the button handlers.
     */
    public static void showTipDialog(Context context, Consumer<Boolean> callback, String title, String content,
                                     String positiveButtonText, String negativeButtonText, String permission) {
        // Width is 80% of the app screen width, truncated to int: 1080 px gives 864 px; height
        // wraps the content.
        int width = (int) (ScreenUtils.getAppScreenWidth() * 0.8f);
        new NormalDialog(context) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Left-aligns the message content; it is set after super.onCreate so the base
                // setup runs first.
                contentView.setGravity(Gravity.LEFT);
            }
        }
                .setCustomView(R.layout.layout_normaldialog)
                .setStyle(R.style.TranslucentDialog)
                .setWidth(width)
                .setHeightWrap()
                .setCancelable(false)
                .setTitle(title)
                .setContent(content)
                .setPositiveText(positiveButtonText)
                .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                        // The system prompt is requested only after the user agrees in the tip
                        // dialog; a grant reports true.
                        PermissionUtils.permission(permission).callback(
                                new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissionsGranted) {
                                        callback.accept(true);
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                                        // A denial, forever or not, reports false.
                                        callback.accept(false);
                                    }
                                }
                        ).request();
                    }
                })
                .setNegativeText(negativeButtonText)
                .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                        // Cancel reports false without ever reaching the system permission prompt.
                        callback.accept(false);
                    }
                })
                .show();
    }

    /**
     * If the microphone is already granted the callback gets true at once and no dialog appears;
     * otherwise the same tip-then-request sequence as showTipDialog runs, with one extra step when
     * the denial is permanent. isClick only appears in the log line.
     */
    public static void requestAudioRecord(Context context, Consumer<Boolean> callback, boolean isClick) {
        if (PermissionUtils.isGranted("MICROPHONE")) {
            callback.accept(true);
        } else {
            LogUtils.i("AppConfigManager", "isClick:" + isClick);
            // Called with true on every path that shows the dialog, whatever isClick is.
            AppConfigManager.getInstance().isCanRequestPermission(true);
            int width = (int) (ScreenUtils.getAppScreenWidth() * 0.8f);
            new NormalDialog(context) {

                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    contentView.setGravity(Gravity.LEFT);
                }

            }
                    .setCustomView(R.layout.layout_normaldialog)
                    .setStyle(R.style.TranslucentDialog)
                    .setWidth(width)
                    .setHeightWrap()
                    .setCancelable(false)
                    .setTitle("录音权限申请")
                    .setContent("AI语音对话功能需要使用麦克风，是否允许\"" + AppUtils.getAppName() + "\"录制音频")
                    .setPositiveText("立即开启")
                    .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog) {
                            dialog.dismiss();
                            PermissionUtils.permission("MICROPHONE").callback(
                                    new PermissionUtils.FullCallback() {
                                        @Override
                                        public void onGranted(@NonNull List<String> permissionsGranted) {
                                            callback.accept(true);
                                        }

                                        @Override
                                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                                            // A permanent denial means the system will not show
                                            // its prompt again, so a second dialog offers the
                                            // app's settings page; an ordinary denial skips it.
                                            if (permissionsDeniedForever.size() > 0) {
                                                new NormalDialog(context)
                                                        .setCustomView(R.layout.layout_normaldialog)
                                                        .setStyle(R.style.TranslucentDialog)
                                                        .setWidth((int) (ScreenUtils.getAppScreenWidth() * 0.8f))
                                                        .setHeightWrap()
                                                        .setCancelable(false)
                                                        .setTitle(ResourceUtils.getString(R.string.qiwu_permission_hint))
                                                        .setContent(ResourceUtils.getString(R.string.qiwu_denied_forever_audio_record_permission_hint))
                                                        .setPositiveText(ResourceUtils.getString(R.string.qiwu_to_setting))
                                                        .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                                                            @Override
                                                            public void onClick(BaseDialog dialog) {
                                                                dialog.dismiss();
                                                                // Opens this app's details page in system settings;
                                                                // the true flag makes the intent start in a new
                                                                // task.
                                                                ActivityUtils.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.getPackageName(), true));
                                                            }
                                                        })
                                                        .setNegativeText(ResourceUtils.getString(R.string.qiwu_ok))
                                                        .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                                                            @Override
                                                            public void onClick(BaseDialog dialog) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .addOnDismissListener(new BaseDialog.OnDialogDismissListener() {
                                                            // Both buttons end in dismiss, so this listener
                                                            // reports false whichever is pressed; the result
                                                            // stays false even if the user then grants the
                                                            // permission in settings, since nothing re-checks it
                                                            // here.
                                                            @Override
                                                            public void onDismiss(BaseDialog dialog) {
                                                                callback.accept(false);
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                // An ordinary denial reports false with no second
                                                // dialog, and the next call shows the tip dialog
                                                // again because the permission is still not granted.
                                                callback.accept(false);
                                            }
                                        }
                                    }
                            ).request();
                        }
                    })
                    .setNegativeText("取消")
                    .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog) {
                            dialog.dismiss();
                            // Cancel reports false without any system request.
                            callback.accept(false);
                        }
                    })
                    .show();
        }
    }
}
