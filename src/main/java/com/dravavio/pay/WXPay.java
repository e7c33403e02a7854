/*
 * Starts a WeChat payment from a transparent helper activity and turns the result that
 * BaseWXPayActivity writes into a listener call. toPay stores the listener under a fresh random
 * id. The delegate's onCreated then clears any stale result, builds a PayReq from the payInfo JSON
 * and sends it. When the helper activity resumes after having been paused, onResumed reads the
 * stored result, calls the listener and finishes. Every path removes the listener from the map
 * before calling it, so it fires at most once per request.
 */
package com.dravavio.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPay implements IPay {

    /**
     * Shared with BaseWXPayActivity, which writes the result JSON to this preferences file under
     * this key.
     */
    public static final String SP_NAME = "WXPay";
    public static final String KEY_PAY_RESULT = "PayResult";

    /**
     * Holds the listeners of pending requests by their UUID. Each entry is removed as its result
     * is reported.
     */
    private static final Map<String, OnPayListener> listenerMap = new HashMap<>();

    private static void toPay(String payJsonObj, OnPayListener onPayListener) {
        String requestId = UUID.randomUUID().toString();
        listenerMap.put(requestId, onPayListener);

        UtilsTransActivity.start(new UtilsTransActivity.TransActivityDelegate() {

            // Set once the helper activity pauses, for example when sendReq brings the WeChat app
            // forward. onResumed acts only after that.
            public boolean isPauseFlag = false;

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
            public void onCreated(@NonNull UtilsTransActivity activity, @Nullable Bundle savedInstanceState) {
                super.onCreated(activity, savedInstanceState);
                SharedPreferences sharedPreferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                // Clears the previous payment's result so that onResumed cannot report it for this
                // request.
                sharedPreferences.edit().remove(KEY_PAY_RESULT).apply();

                String wxAppId = getMetaDataInApplication(activity, "wxAppId");
                IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, false);
                // Without the app installed, the helper finishes at once and the listener gets an
                // error with code "-1".
                if (!api.isWXAppInstalled()){
                    activity.finish();
                    if (listenerMap.containsKey(requestId)) {
                        OnPayListener onPayListener = listenerMap.remove(requestId);
                        onPayListener.onPayError("Please install Wechat",String.valueOf(-1));
                    }
                    return;
                }
                try {
                    api.registerApp(wxAppId);

                    JSONObject jsonObject = new JSONObject(payJsonObj);
                    // The payInfo JSON must wrap its fields in an "xml" object; if it is absent,
                    // getJSONObject throws JSONException, which is caught below.
                    JSONObject xmlJson = jsonObject.getJSONObject("xml");
                    PayReq request = new PayReq();
                    request.appId = xmlJson.getString("appid");
                    request.partnerId = xmlJson.getString("partnerid");
                    request.prepayId = xmlJson.getString("prepayid");
                    request.nonceStr = xmlJson.getString("noncestr");
                    request.timeStamp = xmlJson.getString("timestamp");
                    request.packageValue = xmlJson.getString("package");
                    request.sign = xmlJson.getString("sign");
                    request.extData = "watch data";
                    // The outcome arrives through BaseWXPayActivity.onResp and the stored
                    // preference, not as a return value here.
                    api.sendReq(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed payInfo or a missing field ends the request with the exception
                    // message and an empty code.
                    activity.finish();
                    if (listenerMap.containsKey(requestId)) {
                        OnPayListener onPayListener = listenerMap.remove(requestId);
                        onPayListener.onPayError(e.getMessage(), "");
                    }
                }
            }

            @Override
            public void onPaused(@NonNull UtilsTransActivity activity) {
                super.onPaused(activity);
                isPauseFlag = true;
            }

            @Override
            public void onResumed(@NonNull UtilsTransActivity activity) {
                super.onResumed(activity);
                // onResumed also runs right after onCreated, before WeChat has opened. The flag
                // keeps that first call from reading the just-cleared result and reporting a
                // failure.
                if (isPauseFlag) {
                    try {
                        SharedPreferences sharedPreferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                        // An absent result yields an empty string, which makes the JSONObject
                        // constructor throw. Returning without a stored response is therefore
                        // handled by the catch below.
                        String result = sharedPreferences.getString(KEY_PAY_RESULT, "");
                        JSONObject jsonObject = new JSONObject(result);
                        String errStr = jsonObject.optString("errStr");
                        int errCode = jsonObject.getInt("errCode");
                        // errCode 0 counts as success. Any other code is passed on as a string
                        // together with errStr; for example, -2 becomes "-2".
                        if (errCode == 0) {
                            if (listenerMap.containsKey(requestId)) {
                                OnPayListener onPayListener = listenerMap.remove(requestId);
                                onPayListener.onPaySuccess();
                            }
                        } else {
                            if (listenerMap.containsKey(requestId)) {
                                OnPayListener onPayListener = listenerMap.remove(requestId);
                                onPayListener.onPayError(errStr, String.valueOf(errCode));
                            }
                        }
                        activity.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Also reached when the stored JSON lacks errCode. The listener gets a
                        // fixed message with an empty code.
                        if (listenerMap.containsKey(requestId)) {
                            OnPayListener onPayListener = listenerMap.remove(requestId);
                            onPayListener.onPayError("取消支付", "");
                        }
                        activity.finish();
                    }
                }
            }
        });
    }


    @Override
    public void startPay(Context context, String payInfo, OnPayListener onPayListener) {
        // The context is unused because the helper activity supplies its own.
        toPay(payInfo, onPayListener);
    }
}
