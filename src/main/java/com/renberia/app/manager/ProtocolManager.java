/*
 * Fetches agreement documents named by remote config keys and opens them in AgreementActivity.
 * There are two paths. The web path passes the configured value straight to the callback and shows
 * it as an html page. The text path looks up a URL and runs it through
 * DictionaryManager.translate. It then gets the file through HttpFileMapping under the app files
 * directory, reads it on a background thread, and shows the content as txt. Each start method
 * launches the activity and then reports true, or reports false and logs the error info.
 */
package com.renberia.app.manager;

import android.content.Intent;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.blankj.utilcode.util.FileIOUtils;
import com.dravavio.tool.utils.HttpFileMapping;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.renberia.app.DictionaryManager;
import com.renberia.app.R;
import com.renberia.app.module.other.agreement.AgreementActivity;

import androidx.core.util.Consumer;

import java.io.File;

/**
 * 协议管理器
 */
public class ProtocolManager {
    private static final String TAG = "ProtocolManager";
    private static ProtocolManager mProtocolManagerInstance = null;
    /**
     * Rooted at a "ProtocolContent" folder under the external app files path; built once in the
     * constructor and shared by every text agreement.
     */
    private final HttpFileMapping fileMapping;

    private ProtocolManager() {
        fileMapping = new HttpFileMapping(PathUtils.getExternalAppFilesPath() + File.separatorChar + "ProtocolContent");
    }

    public static ProtocolManager getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (mProtocolManagerInstance == null) {
            synchronized (ProtocolManager.class) {
                if (mProtocolManagerInstance == null) {
                    mProtocolManagerInstance = new ProtocolManager();
                }
            }
        }
        return mProtocolManagerInstance;
    }

    /**
     * The parameter is a config key. Whatever value arrives goes unchanged to onSuccess, and this
     * path never calls onError, so the web-page start methods report false only if onError comes
     * from elsewhere.
     */
    private void queryProtocolContent(APICallback<String> callback, String url) {
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue(url, new Consumer<String>() {
            @Override
            public void accept(String s) {
                callback.onSuccess(s);
            }
        });
    }

    /**
     * Three asynchronous steps chained by nested callbacks: config lookup, then translate, then
     * file fetch. The callback fires only from the innermost step.
     */
    private void queryTextProtocolContent(APICallback<String> callback, String key) {
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue(key, new Consumer<String>() {
            @Override
            public void accept(String url) {
                DictionaryManager.getInstance().translate(url, new Consumer<String>() {
                    @Override
                    public void accept(String url) {
                        // Hands the translated URL to the file mapping; download progress is
                        // ignored and only the final file or error matters.
                        fileMapping.take(url, new HttpFileMapping.OnDownloadCallback() {
                            @Override
                            public void onDownloadProgress(float percent) {
                                // nothing to do
                            }

                            @Override
                            public void onDownloadSuccess(File file) {
                                // Reading the file happens on a cached background thread; the text
                                // then reaches the callback through the task's onSuccess.
                                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
                                    @Override
                                    public String doInBackground() throws Throwable {
                                        return FileIOUtils.readFile2String(file);
                                    }

                                    @Override
                                    public void onSuccess(String content) {
                                        callback.onSuccess(content);
                                    }
                                });
                            }

                            @Override
                            public void onDownloadError(String url, String error) {
                                // Download failures carry the URL and error text, tagged with this
                                // class's TAG.
                                callback.onError(new ErrorInfo(url, null, TAG, error));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取乙女用户协议的地址
     */
    public void queryUserProtocolContent(APICallback<String> consumer) {
        // User, third-party, privacy summary and privacy agreements all use the web path, so their
        // config values are page URLs.
        queryProtocolContent(consumer, "agreement/user/url");
    }

    /**
     * 获取第三方协议
     */
    public void queryThirdProtocolContent(APICallback<String> consumer) {
        queryProtocolContent(consumer, "agreement/third_party/url");
    }

    /**
     * 获取乙女隐私摘要地址
     */
    public void queryPrivateSummaryProtocolContent(APICallback<String> consumer) {
        queryProtocolContent(consumer, "agreement/privacy_summary/url");
    }

    /**
     * 获取乙女隐私协议
     */
    public void queryPrivateProtocolContent(APICallback<String> consumer) {
        queryProtocolContent(consumer, "agreement/privacy/url");
    }

    /**
     * 获取乙女会员服务协议
     */
    public void queryMemberService(APICallback<String> consumer) {
        // Member service and account cancellation notices use the text path, so their config
        // values name a file to fetch.
        queryTextProtocolContent(consumer, "agreement/member_service/url");
    }

    /**
     * 获取乙女注销协议
     */
    public void queryLogOffProtocolContent(APICallback<String> consumer) {
        queryTextProtocolContent(consumer, "accountCancel/notice/url");
    }


    /**
     * 启动乙女用户协议
     */
    public void startUserAgreementActivity(Consumer<Boolean> callback, Boolean showBut) {
        queryUserProtocolContent(new APICallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("查询用户协议", data);
                // Title comes from a string resource; the other web agreements use inline titles.
                startAgreementActivity(ResourceUtils.getString(R.string.qiwu_user_protocol), data, showBut);
                // True means the activity launch was requested, not that the page finished
                // loading.
                callback.accept(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.accept(false);
                LogUtils.i(errorInfo.getInfo());
            }
        });
    }

    /**
     * 进入第三方协议
     */
    public void startThirdAgreementActivity(Consumer<Boolean> callback, Boolean showBut) {
        queryThirdProtocolContent(new APICallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Appends the channel id as a query parameter before opening, so the page receives
                // it.
                data += "?Channelld=" + QiWuService.getInstance().getChannelId();
                LogUtils.d("查询三方协议", data);
                startAgreementActivity("第三方信息共享清单", data,showBut);
                callback.accept(true);
            }
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.accept(false);
                LogUtils.i(errorInfo.getInfo());
            }
        });
    }

    /**
     * 进入隐私摘要协议
     */
    public void startPrivacySummaryAgreementActivity(Consumer<Boolean> callback, Boolean showBut) {
        queryPrivateSummaryProtocolContent(new APICallback<String>() {
            @Override
            public void onSuccess(String data) {
                startAgreementActivity("隐私摘要", data, showBut);
                callback.accept(true);
            }
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.accept(false);
                LogUtils.i(errorInfo.getInfo());
            }
        });
    }

    /**
     * 进入隐私协议
     */
    public void startPrivacyAgreementActivity(Consumer<Boolean> callback, Boolean showBut) {
        queryPrivateProtocolContent(new APICallback<String>() {
            @Override
            public void onSuccess(String data) {
                startAgreementActivity(ResourceUtils.getString(R.string.qiwu_private_protocol), data,showBut);
                callback.accept(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.accept(false);
                LogUtils.i(errorInfo.getInfo());
            }
        });
    }

    /**
     * 进入会员服务协议
     */
    public void starMemberServiceActivity(Consumer<Boolean> callback, Boolean showBut) {
        queryMemberService(new APICallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("获取结果", data);
                startAgreementTextActivity("会员服务协议", data, showBut);
                callback.accept(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.accept(false);
                LogUtils.i(errorInfo.getInfo());
            }
        });
    }

    /**
     * 进入注销协议
     */
    public void startLogOffAgreementActivity(Consumer<Boolean> callback, Boolean showBut) {
        queryLogOffProtocolContent(new APICallback<String>() {
            @Override
            public void onSuccess(String data) {
                startAgreementTextActivity("乙女养成模拟器注销须知", data, showBut);
                callback.accept(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.accept(false);
                LogUtils.i(errorInfo.getInfo());
            }
        });
    }


    /**
     * 以网页形式打开协议
     */
    private void startAgreementActivity(String title, String url,Boolean showBut) {
        // Built from whichever activity is on top at callback time. Content carries the URL here,
        // and ResType html tells the screen to load it as a page.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), AgreementActivity.class);
        intent.putExtras(BundleUtil.newBuilder().putString("Title", title)
                .putBoolean("SHOW_BTN",showBut).putString("Content", url).putString("ResType", "html")
                .build());
       ActivityUtils.getTopActivity().startActivity(intent);
    }

    /**
     * 以文本形式打开协议
     */
    private void startAgreementTextActivity(String title, String url,Boolean showBut) {
        // Uses the same extra keys, but Content carries the downloaded file text (despite the
        // parameter name), and ResType is txt.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), AgreementActivity.class);
        intent.putExtras(BundleUtil.newBuilder().putString("Title", title)
                .putBoolean("SHOW_BTN",showBut).putString("Content", url).putString("ResType", "txt")
                .build());
        ActivityUtils.getTopActivity().startActivity(intent);
    }

}
