/*
 * Activity that receives payment responses from the WeChat OpenSDK and hands them to WXPay through
 * SharedPreferences. onCreate reads wxAppId from the application's manifest meta-data, creates and
 * registers an IWXAPI, and passes the launching intent to it, and onNewIntent does the same for
 * later intents. The SDK then calls onResp, which stores errCode and errStr as JSON under
 * WXPay.SP_NAME and WXPay.KEY_PAY_RESULT and finishes. WXPay reads that result when its own helper
 * screen resumes.
 */
package com.dravavio.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWXPayActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Returns null when the lookup throws NameNotFoundException or when the key is absent from the
     * meta-data bundle.
     */
    private String getMetaDataInApplication(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            return metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String wxAppId = getMetaDataInApplication(this, "wxAppId");
        api = WXAPIFactory.createWXAPI(this, wxAppId, false);
        api.registerApp(wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finishAndRemoveTask exists from API 21 on and also drops the task from the recent-apps
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent just handed to
        // the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errCode", baseResp.errCode);
            jsonObject.put("errStr", baseResp.errStr);
            SharedPreferences sharedPreferences = getSharedPreferences(WXPay.SP_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(WXPay.KEY_PAY_RESULT, jsonObject.toString()).apply();
            // The activity finishes only after the result is stored. On a JSONException nothing is
            // written and the activity stays open.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
