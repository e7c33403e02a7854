/*
 * Builds a text list of every permission the app's manifest requests, with its current grant
 * state, and offers a button into the system settings page where the user can change them.
 */
package com.renberia.app.module.other.systempermission;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseActivity;

/**
 * 系统权限：列出应用申请的权限及其授权状态，并可跳转到系统的应用设置页修改
 */
public class PrivacyActivity extends BaseActivity {

    @AutoFindViewId(id = R.id.permissionListView)
    private TextView permissionListView;

    @AutoFindViewId(id = R.id.openSettingView)
    private TextView openSettingView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        addPaddingTopEqualStatusBarHeight(getRootView());
        // The package: URI opens the settings screen on this app's own details page.
        openSettingView.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()))));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 每次回到页面都重新读取，以反映在系统设置中做出的修改
        StringBuilder list = new StringBuilder();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, and the list then
            // stays empty.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                    // Only the part after the last dot is shown, so android.permission.CAMERA
                    // becomes CAMERA; a name without a dot is shown whole, since lastIndexOf
                    // returns -1.
                    list.append(permission.substring(permission.lastIndexOf('.') + 1))
                            .append("  ")
                            .append(getString(granted ? R.string.privacy_granted : R.string.privacy_denied))
                            .append('\n');
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, only the stack trace is printed, and the view gets whatever had
            // been appended so far.
            e.printStackTrace();
        }
        permissionListView.setText(list);
    }
}
