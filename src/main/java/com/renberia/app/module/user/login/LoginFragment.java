/*
 * Drives a phone-number login screen: the user asks for an SMS code, types it, ticks the agreement
 * box and logs in through QiWuService. The send-code button disables itself, calls sendSmsCaptcha,
 * and on success runs a 60 second countdown in its own label before it can be pressed again; on
 * error it re-enables at once. The login button is only enabled while both inputs are long enough,
 * and a click re-checks phone, code and agreement before calling loginByPhone. Login success and
 * agreement-link taps go to the parent's LoginStateListener, and the one countDownTimer is
 * cancelled when the fragment is destroyed.
 */
package com.renberia.app.module.user.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.commondialog.dialog.LoadingDialog;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.utils.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.utils.SPQueryFirstUtil;

/**
 * Each AutoFindViewId field carries the id of the layout view it stands for.
 */
public class LoginFragment extends BaseFragment {

    /**
     * The back click is attached through findViewById(R.id.titleLayout), not through this field.
     */
    @AutoFindViewId(id = R.id.titleLayout)
    public View back_titleLayout;

    /**
     * Its checked state is read only when login is clicked, so it does not affect whether
     * loginView is enabled.
     */
    @AutoFindViewId(id = R.id.agreementView)
    public CheckBox agreementView;
    @AutoFindViewId(id = R.id.agreementTextView)
    public TextView agreementTextView;

    @AutoFindViewId(id = R.id.loginView)
    public View loginView;

    /**
     * Doubles as the countdown label while a resend is blocked.
     */
    @AutoFindViewId(id = R.id.sendCodeView)
    public TextView sendCodeView;
    @AutoFindViewId(id = R.id.inputCodeView)
    public EditText inputCodeView;

    @AutoFindViewId(id = R.id.inputPhoneView)
    public EditText inputPhoneView;

    @AutoFindViewId(id = R.id.imageView)
    public ImageView imageView;


    /**
     * Implemented by the parent; every call site checks that getParentBehavior returns a non-null
     * listener before calling it.
     */
    public interface LoginStateListener {
        void onLoginSuccess();

        void onStartUserAgreement();

        void onStartPrivacyAgreement();
        void onStartThirdAgreement();
    }

    /**
     * Holds at most one live timer: startCountDownTimer cancels the old one before replacing it,
     * and onSupportDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.layout_login;
    }

    /**
     * Converts to float so the ratio below is a floating division, e.g. 1080 / 600 gives 1.8
     * rather than the integer 1.
     */
    private float intToFloat(int value){
        return new Integer(value).floatValue();
    }
    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();

        //布局完成后才能读取到测量的宽高，再按屏幕宽度等比缩放图片高度
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the resize run once; setLayoutParams below
                // triggers another layout pass that would otherwise call this again.
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = imageView.getMeasuredWidth();
                int height = imageView.getMeasuredHeight();
                LogUtils.d("login", width + " " + height);
                float ratio = intToFloat(width) / intToFloat(height);//图片长宽之比
                LogUtils.dTag("login", ratio);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageView.getLayoutParams());
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                // The height keeps the measured aspect at full screen width, e.g. screen width
                // 1440 with ratio 1.8 gives 800 px.
                layoutParams.height = (int) (ScreenUtils.getScreenWidth() / ratio);
                LogUtils.d("login", layoutParams.width+ " " + layoutParams.height);
                imageView.setLayoutParams(layoutParams);
                // Still logs the old measured size, because the new params only take effect on the
                // next measure pass.
                LogUtils.d("login", imageView.getMeasuredWidth() + " " + imageView.getMeasuredHeight());
            }
        });

        // Pads the title bar down by the status bar height so its content sits below the status
        // bar.
        BarUtils.addPaddingTopEqualStatusBarHeight(findViewById(R.id.titleLayout));
        findViewById(R.id.titleLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid phone shows a toast in phoneValidInputCheck and no request is sent.
                if (!phoneValidInputCheck()) {
                    return;
                }
                getCaptchaRequest();
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks phone, then code, then agreement, stopping at the first failure so only
                // one toast appears.
                if (!loginVerified()) {
                    return;
                }
                loginRequest();
            }
        });

        // Without LinkMovementMethod the click spans below would not receive taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Each of the three linked titles forwards its tap to the matching LoginStateListener
        // method.
        agreementTextView.setText(new SpanUtils().append("我已阅读并同意以下协议：")

                .append("《隐私政策》")
                .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getParentBehavior(LoginStateListener.class) != null) {
                            getParentBehavior(LoginStateListener.class).onStartPrivacyAgreement();
                        }
                    }
                })
                .append("《用户协议》")
                .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getParentBehavior(LoginStateListener.class) != null) {
                            getParentBehavior(LoginStateListener.class).onStartUserAgreement();
                        }
                    }
                })
                .append("《第三方信息共享清单》")
                .setForegroundColor(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary))
                .setClickSpan(ResourceUtils.getColor(R.color.colorQiWuSdkPrimary), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getParentBehavior(LoginStateListener.class) != null) {
                            getParentBehavior(LoginStateListener.class).onStartThirdAgreement();
                        }
                    }
                }).create());

        // Starts disabled; the two watchers below recompute the state after every edit of either
        // field.
        setLoginViewEnabled(false);
        inputCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkChangeLoginViewStatus();
            }
        });
        inputPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkChangeLoginViewStatus();
            }
        });
    }

    /**
     * Below API 23 neither the enabled state nor the overlay changes, so the button stays
     * clickable and only loginVerified guards the request.
     */
    private void setLoginViewEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loginView.setEnabled(enabled);
            if (enabled) {
                loginView.setForeground(null);
            } else {
                // A translucent white foreground washes out the disabled button.
                loginView.setForeground(new ColorDrawable(Color.parseColor("#90FFFFFF")));
            }
        }
    }

    private void checkChangeLoginViewStatus() {
        // Only a length test, e.g. phone "13" with code "1234" enables the button; the real phone
        // format check happens on click.
        if (inputPhoneView.getText().length() > 1 && inputCodeView.getText().length() >= 4) {
            setLoginViewEnabled(true);
        } else {
            setLoginViewEnabled(false);
        }
    }

    @Override
    public void onSupportDestroy() {
        super.onSupportDestroy();
        // Stops ticks from writing to sendCodeView after the fragment is gone.
        stopCountDownTimer();
    }

    private void getCaptchaRequest() {
        // Disabling before the request blocks a second send while the first is pending.
        disableRetrySend();
        QiWuService.getInstance().sendSmsCaptcha(inputPhoneView.getText().toString(), null, new APICallback<Void>() {

            // The field initializer and the block below build and show the dialog while the
            // callback object is constructed, so it is visible before sendSmsCaptcha is even
            // called.
            public final LoadingDialog dialog = new LoadingDialog(getContext()).setLoadingText("Loading...");

            {
                dialog.show();
            }

            @Override
            public void onError(ErrorInfo error) {
                dialog.dismiss();
                ToastUtils.show(error.getInfo());
                // Posting to the root view runs the button change on the main thread's queue,
                // whichever thread delivers the callback.
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        // After a failed send the button is usable again at once, with no
                        // countdown.
                        enableRetrySend();
                    }
                });
            }

            @Override
            public void onSuccess(Void response) {
                dialog.dismiss();
                // Fills the generic success string with the name of the operation, here sending
                // the code.
                ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_operate_success), ResourceUtils.getString(R.string.qiwu_send_verification_code)));
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The button stays disabled until the countdown's onFinish re-enables it.
                        startCountDownTimer();
                    }
                });
            }
        });
    }

    private void loginRequest() {
        QiWuService.getInstance().loginByPhone(inputPhoneView.getText().toString(), inputCodeView.getText().toString(), new APICallback<Void>() {

            public final LoadingDialog dialog = new LoadingDialog(getContext()).setLoadingText("Loading...");

            {
                // Unlike getCaptchaRequest, both outcomes here dismiss the dialog inside a posted
                // Runnable.
                dialog.show();
            }

            @Override
            public void onError(ErrorInfo error) {
                ToastUtils.show(error.getInfo());
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(Void response) {
                ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_operate_success), ResourceUtils.getString(R.string.qiwu_login)));
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // With no listener nothing further happens, and the first-login flag below
                        // is also skipped.
                        if (getParentBehavior(LoginStateListener.class) != null) {
                            getParentBehavior(LoginStateListener.class).onLoginSuccess();
                            // When queryIsFirst returns false for this key, true is stored under
                            // it and UpdateManager.updateAction is called for it.
                            if (!SPQueryFirstUtil.queryIsFirst("Initial_Login_Phone")) {
                                SPUtils.getInstance().put("Initial_Login_Phone", true);
                                UpdateManager.updateAction("Initial_Login_Phone");
                            }
                        }
                    }
                });
            }
        });

    }

    private boolean loginVerified() {
        if (!phoneValidInputCheck()) {
            return false;
        }
        if (!codeValidInputCheck()) {
            return false;
        }

        return checkAgreement();
    }

    private boolean checkAgreement() {
        if (!agreementView.isChecked()) {
            // The inner format puts the user, privacy and third-party list names into
            // qiwu_agree_protocol, and the result fills qiwu_checked_page_content.
            ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_checked_page_content),
                    String.format(ResourceUtils.getString(R.string.qiwu_agree_protocol), ResourceUtils.getString(R.string.qiwu_user_protocol),
                            ResourceUtils.getString(R.string.qiwu_private_protocol), "第三方信息共享清单")));
            return false;
        }
        return true;
    }

    //phone
    private boolean phoneValidInputCheck() {
        // Trimmed, so input made only of spaces gets the empty-phone toast rather than the
        // invalid-phone one.
        String phone = inputPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_phone));
            return false;
        }
        // RegexUtils.isMobileSimple decides the format; a failure shows a separate toast from the
        // empty case.
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_valid_phone));
            return false;
        }
        return true;
    }

    private boolean codeValidInputCheck() {
        // Only emptiness is checked here; the four-character minimum comes solely from
        // checkChangeLoginViewStatus enabling the button.
        String s = inputCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_verification_code));
            return false;
        }
        return true;
    }

    //countDown
    private void enableRetrySend() {
        sendCodeView.setText(ResourceUtils.getString(R.string.qiwu_send_verification_code));
        sendCodeView.setEnabled(true);
    }

    private void disableRetrySend() {
        // Shown while the request is pending, before either countdown or re-enable replaces it.
        sendCodeView.setText("...");
        sendCodeView.setEnabled(false);
    }

    private void formatSendCodeView(long millisUntilFinished) {
        // Integer division floors the seconds, e.g. 59990 ms remaining shows 59.
        sendCodeView.setText(String.format(ResourceUtils.getString(R.string.qiwu_re_send), millisUntilFinished / 1000));
    }

    private void startCountDownTimer() {
        // Cancelling first prevents two timers from writing the same label.
        stopCountDownTimer();
        // Runs 60 seconds in one-second ticks; onFinish restores the label and enables the button.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                formatSendCodeView(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                enableRetrySend();
            }
        }.start();
    }

    private void stopCountDownTimer() {
        // The field is null until the first start, and it is not cleared after cancel, so later
        // calls cancel the same instance again.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
