/*
 * Builds the login entrance screen: a header image stretched to screen width, an agreement
 * checkbox with clickable links, and two login choices. The guest choice needs the checkbox
 * ticked. It then sends a guest login request behind a loading dialog and, on success, sets the
 * app model and tells the parent through LoginEntranceStateListener. The phone choice and the
 * agreement links go straight to that listener. Actions are reported through UpdateManager along
 * the way, including one on entering the page.
 */
package com.renberia.app.module.user.login;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.commondialog.dialog.LoadingDialog;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.AppManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.utils.SPQueryFirstUtil;

public class LoginEntranceFragment extends BaseFragment {
    private static final String POSITIVE_AGREEMENT = "PositiveAgreement";

    @AutoFindViewId(id = R.id.imageView)
    public ImageView imageView;
    @AutoFindViewId(id = R.id.agreementTextView)
    public TextView agreementTextView;
    @AutoFindViewId(id = R.id.agreementView)
    public CheckBox agreementView;
    @AutoFindViewId(id = R.id.firstTypeLoginView)
    public View firstTypeLoginView;
    @AutoFindViewId(id = R.id.secondTypeLoginView)
    public View secondTypeLoginView;

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // The drawable's bounds are set during layout, so the resize waits for a global layout
        // pass.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the setLayoutParams call below does not
                // run it again and the resize happens once.
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int imageViewWidth = imageView.getDrawable().getBounds().width();
                int imageViewHeight = imageView.getDrawable().getBounds().height();
                LogUtils.d("login", imageViewWidth + " " + imageViewHeight);

                // Width over height of the drawable, e.g. 1080 by 540 gives 2.0. A zero height
                // gives infinity or NaN, and the height computed below then becomes 0.
                float ratio = intToFloat(imageViewWidth) / intToFloat(imageViewHeight);
                LogUtils.dTag("login", ratio);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageView.getLayoutParams());
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                // Keeps the drawable's aspect ratio at full screen width: a 1440 px wide screen
                // with ratio 2.0 gives a height of 720.
                params.height = (int)(ScreenUtils.getScreenWidth() / ratio);
                LogUtils.d("login", params.width + " " + params.height);

                imageView.setLayoutParams(params);
                LogUtils.d("login", imageView.getMeasuredWidth() + " " + imageView.getMeasuredHeight());
            }
        });

        firstTypeLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the box is unticked, checkAgreement shows its toast and nothing below runs.
                if(checkAgreement()) {

                    sendGuestLoginRequest();

                    // The action is reported as soon as the request is sent, not when it succeeds.
                    UpdateManager.updateAction("Guest_Login");

                    // Initial_Login_Guest is reported only when queryIsFirst returns false for
                    // that key, and the key is then stored as true.
                    if(!SPQueryFirstUtil.queryIsFirst("Initial_Login_Guest")) {
                        SPUtils.getInstance().put("Initial_Login_Guest", true);

                        UpdateManager.updateAction("Initial_Login_Guest");

                    }

                }
            }
        });

        secondTypeLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getParentBehavior(LoginEntranceStateListener.class).onStartPhoneLogin();

                UpdateManager.updateAction("Phone_Login");

            }
        });

        // The movement method lets the click spans below receive taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // In SpanUtils each colour and click setter applies to the text appended just before it,
        // so only the three bracketed titles are coloured and clickable.
        agreementTextView.setText(new SpanUtils()
                .append("我已阅读并同意以下协议：")
                .append("《隐私政策》")
                .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        if (getParentBehavior(LoginEntranceStateListener.class) != null)
                            getParentBehavior(LoginEntranceStateListener.class).onStartPrivacyAgreement();
                    }
                })
                .append("《用户协议》")
                .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        if (getParentBehavior(LoginEntranceActivity.class) != null)
                            getParentBehavior(LoginEntranceStateListener.class).onStartUserAgreement();
                    }
                })
                .append("《第三方信息共享清单》")
                .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        if (getParentBehavior(LoginEntranceActivity.class) != null)
                            getParentBehavior(LoginEntranceStateListener.class).onStartThirdAgreement();
                    }
                })
                .create());

        UpdateManager.updateAction("Enter_Login_Page");
    }

    /**
     * Returns whether the checkbox is ticked. When it is not, shows a toast whose message is one
     * format string filled with another that names the three agreements.
     */
    private boolean checkAgreement() {
        if (!agreementView.isChecked()) {
            ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_checked_page_content), String.format(ResourceUtils.getString(R.string.qiwu_agree_protocol), ResourceUtils.getString(R.string.qiwu_user_protocol), ResourceUtils.getString(R.string.qiwu_private_protocol), "第三方信息共享清单")));
            return false;
        }
        return true;
    }

    /**
     * Rounds dp times screen density to pixels, e.g. 16 dp at density 2.75 gives 44.
     */
    private int dpToPx(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    /**
     * Gives the same value as a plain float cast. The float keeps the ratio above from being
     * integer division: 1080/720 gives 1.5 rather than 1.
     */
    private float intToFloat(int value) {
        return new Integer(value).floatValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_login_entrance;
    }


    /**
     * Follows the same pattern as sendGuestLoginRequest but calls CruiseGuestLogin, and on success
     * sets the model to CRUISE and calls onCruiseLoginSuccess.
     */
    private void sendCruiseGuestLoginRequest() {
        LoadingDialog dialog = new LoadingDialog(getContext()).setLoadingText("Loading...");
        dialog.show();
        QiWuService.getInstance().CruiseGuestLogin(new APICallback<Void>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // The toast is shown straight from the callback, while the dismiss is posted to
                // the root view.
                ToastUtils.show(errorInfo.getInfo());

                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(Void result) {
                // Posting to the root view runs the dismiss, the model change and the parent
                // callback on the UI thread, in that order.
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        AppManager.getInstance().setNowModel(AppManager.APPModel.CRUISE);


                        if (getParentBehavior(LoginEntranceStateListener.class) != null)
                            getParentBehavior(LoginEntranceStateListener.class).onCruiseLoginSuccess();
                    }
                });
            }
        });
    }

    /**
     * The dialog is dismissed on both outcomes. Only success changes the model and notifies the
     * parent, and the notice is skipped when no parent listener is found.
     */
    private void sendGuestLoginRequest() {
        LoadingDialog dialog = new LoadingDialog(getContext()).setLoadingText("Loading...");
        dialog.show();
        QiWuService.getInstance().guestLogin(new APICallback<Void>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ToastUtils.show(errorInfo.getInfo());

                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(Void result) {
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);


                        if (getParentBehavior(LoginEntranceStateListener.class) != null)
                            getParentBehavior(LoginEntranceStateListener.class).onGuestLoginSuccess();
                    }
                });
            }
        });
    }

    /**
     * Callbacks the fragment sends to its parent, looked up through getParentBehavior;
     * LoginEntranceActivity implements them.
     */
    public interface LoginEntranceStateListener {

        void onCruiseLoginSuccess();

        void onGuestLoginSuccess();

        void onStartPhoneLogin();

        void onStartPrivacyAgreement();

        void onStartUserAgreement();

        void onStartThirdAgreement();

    }
}
