/*
 * Runs the launch screen: it scales the splash image to the screen width, then branches on the app
 * mode held by AppManager. Without a login, or with a user id that is null or "Activate", it shows
 * the agreement dialogs. Those dialogs lead to the phone-number login page, to a browse-mode guest
 * login, or to killing the process. With a login, it fetches splash-ad configs, lets adStrategy
 * show an ad in adContainerView, and every exit path ends in toMainActivity. toMainActivity
 * compares stored agreement versions with the remote config and may show the updated-agreement
 * dialog before the main screen opens.
 */
package com.renberia.app.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.adapi.ADAPI;
import com.dravavio.adapi.ADConfig;
import com.dravavio.adapi.SplashAD;
import com.dravavio.adcontroller.AbsADBehavior;
import com.dravavio.adcontroller.BaseADStrategy;
import com.dravavio.adcontroller.NormalADStrategy;
import com.dravavio.adcontroller.bean.ADResultBean;
import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.commondialog.dialog.LoadingDialog;
import com.dravavio.commondialog.dialog.base.BaseDialog;
import com.dravavio.commondialog.dialog.base.BaseNormalDialog;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.api.model.AgreementConfig;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseActivity;
import com.renberia.app.manager.AppManager;
import com.renberia.app.manager.PhoneNumAuthManager;
import com.renberia.app.manager.ProtocolManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.utils.JumpActivityUtil;
import com.renberia.app.utils.SPQueryFirstUtil;
import com.taobao.sophix.SophixManager;

import androidx.core.util.Consumer;

import java.util.Arrays;

/**
 * Launch screen whose dialogs and callbacks are all anonymous classes that call back into the
 * private helpers below. They reach outer state only through adStrategy, adContainerView,
 * imageView and the AppManager singleton.
 */
public class LaunchActivity extends BaseActivity {

    private static final String TAG = "LaunchActivity";
    /**
     * Created in onSupportCreate before any mode branch runs, so the asynchronous splash-ad
     * callback in queryConfigInfo always finds it set.
     */
    private BaseADStrategy adStrategy;

    /**
     * Holds the splash ad view; loadLaunchAD draws into it, and it is also used to post the ad
     * setup onto the UI thread.
     */
    @AutoFindViewId(id = R.id.adContainerView)
    private ViewGroup adContainerView;

    /**
     * Splash image whose layout params are rewritten once after the first layout pass.
     */
    @AutoFindViewId(id = R.id.imageView)
    public ImageView imageView;

    @Override
    public int getLayoutId() {
        return R.layout.layout_launch;
    }

    /**
     * Each new intent delivered to this existing instance shows the agreement dialog again,
     * whatever the current mode is.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        login();
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // The drawable bounds and layout params are only reliable after layout, so the resize
        // waits for the first global layout pass.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the setLayoutParams call below does not
                // trigger the resize again on the next layout pass.
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int dWidth = imageView.getDrawable().getBounds().width();
                int dHeight = imageView.getDrawable().getBounds().height();
                // Width-to-height ratio in float arithmetic, so integer division cannot truncate
                // it; for example, a 1080x1920 drawable gives 0.5625.
                float proportion = intToFloat(dWidth) / intToFloat(dHeight);
                // 布局适配：宽度铺满，高度按图片比例计算
                ViewGroup.LayoutParams oldLp = imageView.getLayoutParams();
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height keeps the drawable's aspect at full screen width; with 0.5625 and a
                // 1080 px screen this gives 1080 / 0.5625 = 1920 px.
                int height = (int) (ScreenUtils.getScreenWidth() / proportion);
                // Copies the old params into FrameLayout params so that their margins are kept,
                // and only the width and height are replaced.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(oldLp);
                frameLayoutParams.width = width;
                frameLayoutParams.height = height;
                imageView.setLayoutParams(frameLayoutParams);

            }
        });
        // Reports a page-view event for the launch page on every creation, before the early finish
        // check below.
        UpdateManager.updateAction("page_view", "page_name", "启动页");
        // When the activity is not the task root and was started as MAIN with the LAUNCHER
        // category, the task already has activities. This instance then finishes and returns
        // before any ad or login logic runs.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Built before the mode dispatch; only the LOGIN branch uses it, through queryConfigInfo.
        adStrategy = new NormalADStrategy(getContext(), this);

        // Dispatches on the stored app mode. NO_LOGIN shows the agreement dialog, CRUISE goes to
        // browse mode, and LOGIN initialises phone-number auth and then loads the splash ad. Any
        // other mode value does nothing here.
        AppManager.APPModel nowModel= AppManager.getInstance().getNowModel();
        if(nowModel == AppManager.APPModel.NO_LOGIN){
            login();
        }else if(nowModel == AppManager.APPModel.CRUISE){
            cruiseLaunch();
        }else if(nowModel == AppManager.APPModel.LOGIN){
            // The auth manager is initialised before queryConfigInfo, because that method may fall
            // back to login() and then to the login page.
            PhoneNumAuthManager.getInstance().init(getContext());
            queryConfigInfo();
        }

        // The first-entry event is reported only when queryIsFirst returns false for this key, and
        // the key is stored as true in shared preferences at the same time.
        if(!SPQueryFirstUtil.queryIsFirst("Initial_Enter_Startup")){
            SPUtils.getInstance().put("Initial_Enter_Startup",true);
            UpdateManager.updateAction("Initial_Enter_Startup");
        }
    }

    /**
     * 浏览模式启动
     */
    private void cruiseLaunch(){
        // Browse-mode entry. A missing user id, or one equal to "Activate", needs a guest login
        // first; any other id goes straight to the main screen.
        String userId=QiWuService.getInstance().getCurrentUserId();
        if ((userId==null)||(userId.equals("Activate"))) {
            QiWuService.getInstance()
                    .guestLogin(
                            new APICallback<Void>() {
                                @Override
                                public void onSuccess(Void data) {
                                    // The callback thread is not set here, so the jump is posted
                                    // to the root view and runs on the UI thread.
                                    getRootView().post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                        JumpActivityUtil.JumpToMainActivity(LaunchActivity.this);
                                                }
                                            });
                                }

                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                    // On failure the user only sees a toast and stays on the
                                    // launch screen; nothing is retried.
                                    ToastUtils.show(errorInfo.getInfo());
                                }
                            });
        }else {
            JumpActivityUtil.JumpToMainActivity(LaunchActivity.this);
        }
    }

    /**
     * 询问用户是否同意用户协议和隐私政策
     */
    private void login() {
        // First agreement dialog. It cannot be cancelled or dismissed by an outside tap, so the
        // user must press agree or disagree to leave it.
        new BaseNormalDialog(getContext()) {
            {
                setCustomView(R.layout.layout_login_agreement);
                setStyle(R.style.TranslucentDialog);
                setGravity(Gravity.CENTER);
                // The dialog takes 80% of the screen width, for example 864 px on a 1080 px
                // screen; its height wraps the content.
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.8f));
                setHeightWrap();
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // LinkMovementMethod is required for the click spans in the content text to
                // receive taps and open the agreement pages.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                negativeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                TextView textView =getCustomView().findViewById(R.id.out_btn);
                // The exit button is hidden in this first dialog; only the second, disagree dialog
                // shows it.
                textView.setVisibility(View.GONE);
            }
        }.setPositiveText("同意")
                .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // Agreeing records the event and opens the login page directly; the
                        // agreement versions are not stored on this path.
                        dialog.dismiss();
                        UpdateManager.updateAction("Agreement_Agree");
                        toLoginActivity();
                    }
                })
                .setNegativeText("不同意")
                .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // Disagreeing closes this dialog and opens a second one with three exits:
                        // agree into full mode, disagree into browse mode, or quit the process.
                        dialog.dismiss();
                        new BaseNormalDialog(getContext()){
                            {
                                setCustomView(R.layout.layout_login_agreement);
                                setStyle(R.style.TranslucentDialog);
                                setGravity(Gravity.CENTER);
                                setWidth((int) (ScreenUtils.getScreenWidth() * 0.8f));
                                setHeightWrap();
                                setCancelable(false);
                                setCanceledOnTouchOutside(false);
                            }

                            @Override
                            public void onCreate(Bundle savedInstanceState) {
                                super.onCreate(savedInstanceState);
                                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                                // In this second dialog the exit button stays visible, is
                                // underlined like the negative button, and kills the process when
                                // tapped.
                                TextView textView =getCustomView().findViewById(R.id.out_btn);
                                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                negativeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                textView.setText("不同意，退出");
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SophixManager.getInstance().killProcessSafely();
                                    }
                                });
                            }
                        }.setPositiveText("同意，进入完整功能模式")
                                .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        // The full-mode choice leads to the same result as
                                        // agreeing in the first dialog: record the event, then
                                        // open the login page.
                                        dialog.dismiss();
                                        UpdateManager.updateAction("Agreement_Agree");
                                        toLoginActivity();
                                    }
                                })
                                .setNegativeText("不同意，进入浏览模式")
                                .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        dialog.dismiss();
                                        // The mode is switched to CRUISE before the guest login
                                        // request is sent, so a failed request still leaves the
                                        // app in browse mode.
                                        AppManager.getInstance().setNowModel(AppManager.APPModel.CRUISE);
                                        sendCruiseGuestLoginRequest(getContext());

                                    }
                                })
                                .setTitle("温馨提醒")
                                .setContent(new SpanUtils()
                                        .append("若您不同意").append(String.format("《%s》", ResourceUtils.getString(R.string.qiwu_user_protocol)))
                                        .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                                        .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Each click span applies to the segment appended
                                                // just before it, so this one makes the
                                                // user-agreement title tappable. The result consumer
                                                // passed in is empty.
                                                ProtocolManager.getInstance().startUserAgreementActivity(integer -> {
                                                }, true);
                                            }})
                                        .append("与").append(String.format("《%s》", ResourceUtils.getString(R.string.qiwu_private_protocol)))
                                        .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                                        .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ProtocolManager.getInstance().startPrivacyAgreementActivity(integer -> {
                                                },true);
                                            }
                                        })
                                        .append("，您可以选择使用浏览模式。")
                                        .append("浏览模式下，我们仅获取联网权限，不会收集可能直接识别到您个人身份的信息。浏览模式仅支持作品页面的浏览，以下功能/服务将无法在浏览模式下使用：" + "\n" +
                                                "注册与登录" + "\n" +
                                                "交互剧情" + "\n" +
                                                "会员服务" + "\n" +
                                                "个人设置" + "\n" + "\n" +
                                                "点击“同意，进入完整功能模式”，体验更多产品乐趣。")
                                        .create())
                                .show();
                    }
                })
                .setTitle("用户协议和隐私政策")
                .setContent(new SpanUtils().append("本APP属于有声读物类型，主要功能为交互式电子书阅读服务，必要个人信息为：\n\n")
                        .append("用户基本信息").append("\n")
                        .append("-手机号码").append("\n")
                        .append("收集方式：用户选填").append("\n")
                        .append("使用目的：注册账号，客服").append("\n").append("\n")
                        .append("设备信息").append("\n")
                        .append("-AndroidID").append("\n")
                        .append("收集方式：本机采集").append("\n")
                        .append("使用目的：绑定账号唯一性以提供内容服务，提高用户使用时的账号安全性").append("\n").append("\n")
                        .append("请您在使用我们的服务前仔细阅读").append(String.format("《%s》", ResourceUtils.getString(R.string.qiwu_private_protocol)))
                        .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the privacy agreement page from the tapped privacy title
                                // in the first dialog; the result consumer does nothing.
                                ProtocolManager.getInstance().startPrivacyAgreementActivity(integer -> {
                                }, true);
                            }
                        })
                        .append("与").append(String.format("《%s》", ResourceUtils.getString(R.string.qiwu_user_protocol))).setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary)).setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                        .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the user agreement page from the tapped user-agreement
                                // title.
                                ProtocolManager.getInstance().startUserAgreementActivity(integer -> {
                                }, true);
                            }
                        }).append("。请您知悉，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需要的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意")
                        .create())
                .show();

    }

    /**
     * Initialises the auth manager again before opening the login page, because this can be
     * reached from login() while the mode is not LOGIN.
     */
    private void toLoginActivity() {
        PhoneNumAuthManager.getInstance().init(getContext());
        PhoneNumAuthManager.getInstance().openLoginPage(LaunchActivity.this,new APICallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("返回内容",data);
                // Only two result strings are handled: "GuestLogin" starts a guest login, and
                // "AuthLogin" finishes login on the current top activity. Any other string, and
                // any error, leaves the user on the login page.
                switch (data){
                    case "GuestLogin":
                        sendGuestLoginRequest();
                        break;
                    case "AuthLogin":
                        // Passes the top activity rather than this one, because the login page may
                        // be in front of the launch screen.
                        JumpActivityUtil.LoginSucceed(ActivityUtils.getTopActivity());
                        break;
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * The splash-ad path runs only for a usable user id; a null id, or one equal to "Activate",
     * falls back to the agreement dialog.
     */
    private void queryConfigInfo() {
        String userId=QiWuService.getInstance().getCurrentUserId();
        if ((userId==null)||(userId.equals("Activate"))) {
            login();
        }else {
            QiWuService.getInstance().getRequestAPI(ADAPI.class)
                    .querySplashAD(
                            new APICallback<SplashAD>() {
                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                    // For any error source code other than "30001" or "30007",
                                    // this goes to the main flow and reports no_ad. For those two
                                    // codes nothing happens in this callback.
                                    if(!Arrays.asList("30001", "30007").contains(errorInfo.getSourceCode()))
                                    {
                                        toMainActivity();
                                        UpdateManager.updateAction("query_launch_ad","ad_avaliable","no_ad");
                                    }
                                }

                                @Override
                                public void onSuccess(SplashAD splashAD) {
                                    // Posting onto the ad container runs the ad setup on the UI
                                    // thread, once the container can take views.
                                    adContainerView.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The configs must be put into the strategy before
                                                    // loadLaunchAD, which works from them.
                                                    adStrategy.putADConfig(splashAD.getConfigs());
                                                    adStrategy.loadLaunchAD(
                                                            adContainerView, new BaseADStrategy.OnTotalADCallback() {
                                                                @Override
                                                                public void onADError(ADConfig config, String errorCode, String errorMessage) {
                                                                    // A single config failing only reports no_ad;
                                                                    // navigation waits for onTotalADError, which this
                                                                    // strategy calls when no ad can be shown.
                                                                    UpdateManager.updateAction("query_launch_ad","ad_avaliable","no_ad");
                                                                }

                                                                @Override
                                                                public void onADSuccess(ADConfig config, ADResultBean resultBean) {
                                                                    // The first-entry event for the splash ad follows
                                                                    // the same pattern as the launch-page flag, with its
                                                                    // own key.
                                                                    if(!SPQueryFirstUtil.queryIsFirst("Initial_Enter_Splash_Ad")){
                                                                        SPUtils.getInstance().put("Initial_Enter_Splash_Ad",true);
                                                                        UpdateManager.updateAction("Initial_Enter_Splash_Ad");
                                                                    }
                                                                    UpdateManager.updateAction("query_launch_ad","ad_avaliable","has_ad");
                                                                }

                                                                @Override
                                                                public void onTotalADError() {
                                                                    // With no ad available from any config, the flow
                                                                    // moves on to the main screen.
                                                                    toMainActivity();
                                                                }
                                                            }, new AbsADBehavior.OnLaunchADEventListener() {
                                                                @Override
                                                                public void onAdClicked() {
                                                                    // Click, dismiss and skip all end in toMainActivity,
                                                                    // so any of them leaves the splash.
                                                                    toMainActivity();
                                                                }

                                                                @Override
                                                                public void onAdDismiss() {
                                                                    toMainActivity();
                                                                }

                                                                @Override
                                                                public void onAdShow() {
                                                                    // Showing an ad, or failing to show one, is only
                                                                    // reported; the flow keeps waiting for dismiss, skip
                                                                    // or a total failure.
                                                                    UpdateManager.updateAction("show_splash_ad","result","succeed");
                                                                }

                                                                @Override
                                                                public void onAdShowFail(String errorCode, String errorMessage) {
                                                                    UpdateManager.updateAction("show_splash_ad","result","failed");
                                                                }

                                                                @Override
                                                                public void onAdSkip() {
                                                                    toMainActivity();
                                                                }
                                                            });
                                                }
                                            });
                                }
                            });
        }
    }

    /**
     * Reads the remote "agreement" value before leaving the splash. An empty value goes straight
     * to the main screen.
     */
    private void toMainActivity() {
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("agreement", new Consumer<String>() {
            @Override
            public void accept(String s) {
                if (!TextUtils.isEmpty(s)) {
                    AgreementConfig config = JsonConverter.fromJson(s, AgreementConfig.class);
                    // Each stored version defaults to -1 when the key is absent.
                    int privacy = SPUtils.getInstance().getInt("privacyAgreementVersion", -1);
                    int third = SPUtils.getInstance().getInt("third_partyAgreementVersion", -1);
                    int user = SPUtils.getInstance().getInt("userAgreementVersion", -1);
                    Boolean aBoolean = false;
                    // Versions are compared only when a privacy version was stored before (0 or
                    // more). A first run with -1 skips the comparison and goes to the main screen.
                    if (privacy >= 0) {
                        // Any remote version greater than the stored one shows the update dialog.
                        // For example, stored privacy 2, third 1, user 3 against remote 2, 2, 3
                        // shows it, because the third-party version went from 1 to 2.
                        if (config.getPrivacy().getVersion() > privacy) {
                            aBoolean = true;
                        }
                        if (config.getThird_party().getVersion() > third) {
                            aBoolean = true;
                        }
                        if (config.getUser().getVersion() > user) {
                            aBoolean = true;
                        }
                        if (aBoolean) {
                            showLaunchAgreementDiaLog(getContext(), config);
                            // The return skips the jump below; the dialog's agree buttons open the
                            // main screen themselves after storing the new versions.
                            return;
                        }
                    }
                }
                JumpActivityUtil.JumpToMainActivity(LaunchActivity.this);
            }
        });
    }

    /**
     * Guest login from the login page, with a loading dialog shown for the duration of the
     * request.
     */
    private void sendGuestLoginRequest() {
        final LoadingDialog dialog = new LoadingDialog(getContext()).
                setLoadingText("Loading...");
        dialog.show();
        QiWuService.getInstance()
                .guestLogin(
                        new APICallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // On success the dialog is dismissed, the mode is set to LOGIN and
                                // login finishes on the top activity, all posted to the UI thread.
                                getRootView().post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                    dialog.dismiss();
                                                    AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
                                                    JumpActivityUtil.LoginSucceed(ActivityUtils.getTopActivity());
                                            }
                                        });
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                // On failure the user sees a toast and the login page is opened
                                // again. The loading dialog is dismissed through a post to the UI
                                // thread.
                                ToastUtils.show(errorInfo.getInfo());
                                toLoginActivity();
                                getRootView().post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                            }
                                        });

                            }
                        });
    }

    // 发起浏览模式游客登录请求
    private void sendCruiseGuestLoginRequest(Context context) {
        // The context is passed in by the caller, which may be a dialog's context; the dialog
        // itself is built from it.
        final LoadingDialog dialog = new LoadingDialog(context)
                .setLoadingText("Loading...");
        dialog.show();
        // The caller has already set the mode to CRUISE, so this request only performs the
        // browse-mode login.
        QiWuService.getInstance().CruiseGuestLogin(new APICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The success path runs on the UI thread, where it dismisses the loading dialog
                // and opens the browse-mode screen on the top activity.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            dialog.dismiss();
                            LogUtils.d("打开浏览模式界面");
                            JumpActivityUtil.CruiseLoginSucceed(ActivityUtils.getTopActivity());
                    }
                });
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // The error path dismisses the dialog and shows a toast directly, without
                // switching threads; the mode stays CRUISE.
                dialog.dismiss();
                ToastUtils.show(errorInfo.getInfo());
            }
        });
    }

    /**
     * Boxes the int and reads its float value, which is what a widening cast to float would give.
     */
    private float intToFloat(int value) {
        return new Integer(value).floatValue();
    }

    /**
     * Update-agreement dialog, used by toMainActivity when a remote agreement version is newer
     * than the stored one. It has the same two-stage layout as login(), but agreeing stores the
     * config versions and opens the main screen instead of the login page.
     */
    public void showLaunchAgreementDiaLog(Context context, AgreementConfig config) {
        new BaseNormalDialog(getContext()) {
            {
                setCustomView(R.layout.layout_login_agreement);
                setStyle(R.style.TranslucentDialog);
                setGravity(Gravity.CENTER);
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.8f));
                setHeightWrap();
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                TextView textView =getCustomView().findViewById(R.id.out_btn);
                textView.setVisibility(View.GONE);
                negativeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }.setPositiveText("同意")
                .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                        UpdateManager.updateAction("Agreement_Agree");
                        // Stores the versions from this config so that the next toMainActivity
                        // comparison finds no newer version and skips the dialog.
                        AppManager.getInstance().setAgreementVersion(config);
                        JumpActivityUtil.JumpToMainActivity(LaunchActivity.this);
                    }
                })
                .setNegativeText("不同意")
                .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                        // The second dialog is built with the context passed in, while the first
                        // uses getContext().
                        new BaseNormalDialog(context){
                            {
                                setCustomView(R.layout.layout_login_agreement);
                                setStyle(R.style.TranslucentDialog);
                                setGravity(Gravity.CENTER);
                                setWidth((int) (ScreenUtils.getScreenWidth() * 0.8f));
                                setHeightWrap();
                                setCancelable(false);
                                setCanceledOnTouchOutside(false);
                            }

                            @Override
                            public void onCreate(Bundle savedInstanceState) {
                                super.onCreate(savedInstanceState);
                                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                                TextView textView =getCustomView().findViewById(R.id.out_btn);
                                textView.setText("不同意，退出");
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SophixManager.getInstance().killProcessSafely();
                                    }
                                });
                                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                negativeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            }
                        }.setPositiveText("同意，进入完整功能模式")
                                .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        dialog.dismiss();
                                        UpdateManager.updateAction("Agreement_Agree");
                                        // The full-mode choice stores the new versions as well, so
                                        // it behaves the same as agreeing in the first dialog.
                                        AppManager.getInstance().setAgreementVersion(config);
                                        JumpActivityUtil.JumpToMainActivity(LaunchActivity.this);
                                    }
                                })
                                .setNegativeText("不同意，进入浏览模式")
                                .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        // The browse-mode choice sets CRUISE and starts the
                                        // browse-mode guest login; unlike the first dialog's
                                        // handler, it does not dismiss the dialog first.
                                        AppManager.getInstance().setNowModel(AppManager.APPModel.CRUISE);
                                        // 游客模式
                                        sendCruiseGuestLoginRequest(context);
                                    }
                                })
                                .setTitle("温馨提醒")
                                .setContent(new SpanUtils()
                                        .append("若您不同意").append(String.format("《%s》", ResourceUtils.getString(R.string.qiwu_user_protocol)))
                                        .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                                        .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Opens the user agreement page from the tapped
                                                // title in the second dialog; the result consumer
                                                // does nothing.
                                                ProtocolManager.getInstance().startUserAgreementActivity(integer -> {
                                                },true);
                                            }
                                        })
                                        .append("与").append(String.format("《%s》", ResourceUtils.getString(R.string.qiwu_private_protocol)))
                                        .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                                        .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ProtocolManager.getInstance().startPrivacyAgreementActivity(integer -> {
                                                }, true);
                                            }
                                        })
                                        .append("，您可以选择使用浏览模式。")
                                        .append("浏览模式下，我们仅获取联网权限，不会收集可能直接识别到您个人身份的信息。浏览模式仅支持作品页面的浏览，以下功能/服务将无法在浏览模式下使用：" + "\n" +
                                                "注册与登录" + "\n" +
                                                "交互剧情" + "\n" +
                                                "会员服务" + "\n" +
                                                "个人设置" + "\n" + "\n" +
                                                "点击“同意，进入完整功能模式”，体验更多产品乐趣。")
                                        .create())
                                .show();
                    }
                })
                .setTitle("协议有更新")
                .setContent(new SpanUtils().append("本APP属于有声读物类型，主要功能为交互式电子书阅读服务，必要个人信息为：\n\n")
                        .append("用户基本信息").append("\n")
                        .append("-手机号码").append("\n")
                        .append("收集方式：用户选填").append("\n")
                        .append("使用目的：注册账号，客服").append("\n").append("\n")
                        .append("设备信息").append("\n")
                        .append("-AndroidID").append("\n")
                        .append("收集方式：本机采集").append("\n")
                        .append("使用目的：绑定账号唯一性以提供内容服务，提高用户使用时的账号安全性").append("\n").append("\n")
                        .append("请您在使用我们的服务前仔细阅读").append(String.format("《%s》", ResourceUtils.getString(R.string.qiwu_private_protocol)))
                        .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the privacy agreement page from the tapped privacy title
                                // in the update dialog.
                                ProtocolManager.getInstance().startPrivacyAgreementActivity(integer -> {
                                },true);
                            }
                        })
                        .append("与").append(String.format("《%s》", ResourceUtils.getString(R.string.qiwu_user_protocol))).setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary)).setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                        .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the user agreement page from the tapped user-agreement
                                // title in the update dialog.
                                ProtocolManager.getInstance().startUserAgreementActivity(integer -> {
                                }, true);
                            }
                        }).append("。请您知悉，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需要的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意")
                        .create())
                .show();
    }
}
