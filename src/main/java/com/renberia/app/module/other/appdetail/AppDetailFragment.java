/*
 * Shows the app version, opens a web page for the filing link, and hides a developer entry behind
 * repeated taps on the app icon. Taps are counted in the click listener's own field, and a delayed
 * reset posted to the view's handler zeroes that count after a pause.
 */
package com.renberia.app.module.other.appdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.registry.RegistryManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.other.webview.WebViewActivity;

import androidx.core.util.Consumer;

/**
 * 关于我们
 */

public class AppDetailFragment extends BaseFragment {

    @AutoFindViewId(id = R.id.versionNameView)
    private TextView versionNameView;
    @AutoFindViewId(id = R.id.appIconView)
    private ImageView appIconView;
    @AutoFindViewId(id = R.id.icpTv)
    public TextView icpTv;

    @Override
    public int getLayoutId() {
        return R.layout.layout_app_detail;
    }

    private void initListener() {
        // 连续点击图标超过 8 次时显示渠道号并打开测试页面
        appIconView.setOnClickListener(new View.OnClickListener() {
            public int count;
            public final Runnable clearCount = new Runnable() {
                @Override
                public void run() {
                    count = 0;
                }
            };

            @Override
            public void onClick(View v) {
                // Each tap cancels the pending reset and posts a new one below, so the count
                // clears only after 3000 ms without a tap. Example: nine taps, each under three
                // seconds apart, bring count to 9, the first value above 8; later taps keep
                // triggering until a pause resets the count.
                v.getHandler().removeCallbacks(clearCount);
                count++;
                LogUtils.i("count:"+count);
                if (count > 8) {
                    String qiwuchannelid = RegistryManager.getInstance().get("/QiWu/Service/ChannelId");
                    // Channel ids containing "pro" have every "pro" replaced with "p"; otherwise
                    // every "test" becomes "t", and an id with neither is shown unchanged.
                    if (qiwuchannelid.contains("pro")) {
                        qiwuchannelid = qiwuchannelid.replace("pro", "p");
                    } else {
                        qiwuchannelid = qiwuchannelid.replace("test", "t");
                    }
                    ToastUtils.show(qiwuchannelid);
                    Intent intent = new Intent();
                    // The test screen is resolved by implicit action plus the default category, so
                    // it opens only if an installed activity declares that filter.
                    intent.setAction("com.renberia.modultest.TestActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                }
                v.getHandler().postDelayed(clearCount, 3000);
            }
        });
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        initListener();
        versionNameView.setText("V " + AppUtils.getAppVersionName());
        icpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link URL is fetched from config key "agreement/beianhao/url" on each tap and
                // then opened in WebViewActivity under the "Url" and "Title" extras.
                QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("agreement/beianhao/url", new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        ActivityUtils.startActivity(BundleUtil.newBuilder().putString("Url", s)
                                .putString("Title", ResourceUtils.getString(R.string.qiwu_icp_text))
                                .build(), WebViewActivity.class);

                    }
                });
            }
        });
    }
}
