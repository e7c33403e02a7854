/*
 * Runs process-wide startup for the application; in any process other than the main one it stops
 * right after setting the static context and the base-class setup. In the main process it opens
 * the local greenDAO session, installs crash and ANR file writers and the image cache, loads
 * registry defaults, hooks every service request and pre-initialises UMConfigure. Analytics init,
 * dictionary loading, the online-time and config managers, sharing, the ad behaviour map and push
 * are deferred into a registry watch on AGREEMENT_COMPLIANCE, so they wait for its "true" value
 * instead of running at launch.
 */
package com.renberia.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import androidx.multidex.MultiDexApplication;

import com.dravavio.action.ActionManager;
import com.dravavio.adcontroller.ADBehaviorFactory;
import com.dravavio.push.IPushBehavior;
import com.dravavio.push.UmXiaomiPushBehavior;
import com.dravavio.push.Utils;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.qiwusession.SessionManager;
import com.dravavio.registry.RegistryManager;
import com.dravavio.share.manager.ShareConfig;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.imageloader.LoaderSetting;
import com.dravavio.tool.utils.ANRUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MapUtils;
import com.blankj.utilcode.util.PathUtils;
import com.dravavio.tool.utils.PhoneUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ThrowableUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.renberia.app.dao.QWDaoHelper;
import com.renberia.app.greendao.DaoMaster;
import com.renberia.app.greendao.DaoSession;
import com.renberia.app.manager.OnlineTimeManager;
import com.renberia.app.manager.config.AppConfigManager;
import com.umeng.commonsdk.UMConfigure;

import adstandin.StandInADBehavior;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends MultiDexApplication {

    public static final String IsMute = "/App/IsMute";
    public static final String IsASRModel = "/App/IsASRModel";
    private static final String TAG = "App";
    public static final String AGREEMENT_COMPLIANCE= "/App/AgreementCompliance";
    /**
     * Holds the Application itself, assigned before super.onCreate() so code run during startup
     * can already reach it; it lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context sContext;
    private static DaoSession daoSession;

    /**
     * daoSession is set only in the main process by onCreate, so in other processes, or before
     * onCreate, this returns null.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public interface OnChangeHeaderListener {
        void onChangeHeader(String url, Map<String, Object> headers);
    }

    /**
     * A single listener slot: each setOnHeaderListener call replaces the previous one, and null
     * turns the header hook off.
     */
    private static OnChangeHeaderListener onHeaderListener;

    public static void setOnHeaderListener(OnChangeHeaderListener onHeaderListener) {
        App.onHeaderListener = onHeaderListener;
    }

    @Override
    public void onCreate() {
        sContext = this;
        super.onCreate();
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        // The database is opened writable here, on the launching thread, so the DAO session exists
        // before onCreate returns.
        SQLiteOpenHelper helper = new QWDaoHelper(this, "qiwu_user_data.db");
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        // Crash reports go under the external cache directory and ANR reports under the external
        // data directory, each file named by the current time to the second.
        final String PATH_DIR_CRASH = PathUtils.getExternalAppCachePath() + File.separator + "Crash";
        final String PATH_DIR_ANR = PathUtils.getExternalAppDataPath() + File.separator + "ANR";
        String PATH_DIR_IMAGE = PathUtils.getExternalAppDataPath() + File.separator + "ImageLoader";

        CrashUtils.init(new CrashUtils.OnCrashListener() {
            @Override
            public void onCrash(CrashUtils.CrashInfo crashInfo) {
                FileIOUtils.writeFileFromBytesByStream(PATH_DIR_CRASH + File.separator + TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd_HH:mm:ss") + ".txt", crashInfo.toString().getBytes());
            }
        });

        ANRUtils.init(new ANRUtils.ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRUtils.ANRError error) {
                FileIOUtils.writeFileFromBytesByStream(PATH_DIR_ANR + File.separator + TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd_HH:mm:ss") + ".txt", ThrowableUtils.getFullStackTrace(error).getBytes());
            }
        });

        // 256L * 1024 * 1024 is 268,435,456 bytes, a 256 MiB disk cache under PATH_DIR_IMAGE.
        ImageLoader.setLoaderSetting(new LoaderSetting().setCachePath(PATH_DIR_IMAGE).setCacheSize(256L * 1024 * 1024));
        RegistryManager.getInstance().putAssetsFile("registry");
        ActionManager.getInstance().init(this);
        OnTokenInvalidBusiness.registerOnTokenInvalid();
        // Both NLU language extras carry the same app language code, e.g. "en" for an English
        // locale, and the ASR language key in the registry receives it too.
        SessionManager.getInstance().setNLUExtras(MapUtils.newHashMap(new Pair("from_lang", LanguageUtils.getAppContextLanguage().getLanguage())));
        SessionManager.getInstance().setNLUExtras(MapUtils.newHashMap(new Pair("to_lang", LanguageUtils.getAppContextLanguage().getLanguage())));
        RegistryManager.getInstance().put("/QiWu/ASR/Language", LanguageUtils.getAppContextLanguage().getLanguage());
        QiWuService.getInstance().setCustomizeRequestArgument(new QiWuService.CustomizeRequestArgument() {
            @Override
            public void onCustomizeRequestArgument(String method, String path, Map<String, Object> header, Map<String, Object> query, AtomicReference<Object> body) {
                Log.i("chen","onCustomizeRequestArgumentTT: " + 100);
                // For the guest-token call only, the JSON body gains a "hardware" field from
                // PhoneUtils.getAndroidInfo(); if the body is not valid JSON the exception is
                // printed and the body is sent unchanged.
                if (path.contains("/api/v2/guest/token")) {
                    LogUtils.i(TAG, "/api/v2/guest/token");
                    try {
                        JSONObject jsonObject = new JSONObject(body.get().toString());
                        jsonObject.put("hardware", PhoneUtils.getAndroidInfo());
                        body.set(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (onHeaderListener != null) {
                    onHeaderListener.onChangeHeader(path, header);
                }
            }
        });

        // preInit takes the app key from manifest meta-data and the build flavor as channel; the
        // full UMConfigure.init happens only inside the watch below.
        UMConfigure.preInit(this, Utils.getMetaDataInApp(this, "UMENG_APPKEY"), BuildConfig.FLAVOR);
        // The block is tied to AGREEMENT_COMPLIANCE holding Boolean.TRUE.toString(), that is
        // "true", so the work below waits on the agreement flag.
        RegistryManager.getInstance().watch(AGREEMENT_COMPLIANCE, Boolean.TRUE.toString(), new Runnable() {
            @Override
            public void run() {
                Log.i("chen","onCustomizeRequestArgumentTT: " + 200);
                UMConfigure.init(App.this, Utils.getMetaDataInApp(App.this, "UMENG_APPKEY"), BuildConfig.FLAVOR, UMConfigure.DEVICE_TYPE_PHONE, null);
                // Starts the dictionary download with a no-op consumer so later translate calls
                // can be served from the loaded map.
                DictionaryManager.getInstance().prepare();
                OnlineTimeManager.getInstance().init();
                AppConfigManager.getInstance().init();
                LogUtils.i(TAG, "UMConfigure.init");
                ShareConfig.init(App.this);
                ADBehaviorFactory.adBehaviorClassMap.put(StandInADBehavior.PLATFORM_ID, StandInADBehavior.class);
                // 推送: the channel of this build's flavor (xiaomiphone), after the rule it names
                IPushBehavior push = new UmXiaomiPushBehavior();
                try {
                    // The rule class is created reflectively and needs an accessible no-argument
                    // constructor; a reflective failure is only printed and push.init still runs.
                    push.getIBehaviorRuleClass().newInstance().init(App.this, getPackageName());
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
                // Incoming push messages are only logged with their body; extras are ignored.
                push.init(App.this, new IPushBehavior.OnPushListener() {
                    @Override
                    public void onPush(String body, Map<String, String> extras) {
                        // as the click landing MfrMessageActivity does with a message
                        Log.d("MfrMessageActivity", "body: " + body);
                    }
                });
            }
        });
    }
}
