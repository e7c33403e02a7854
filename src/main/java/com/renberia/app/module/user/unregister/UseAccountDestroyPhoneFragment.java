/*
 * Second step of account deactivation: the user confirms a phone number and an SMS code, and the
 * account is then deactivated through the service singleton. The phone field is prefilled and
 * locked when the logged-in user has a phone. Text watchers on both fields gate the confirm view.
 * The send-code view requests an SMS and starts a 60-second resend countdown. Network callbacks
 * post their dialog and view work to the root view, and a successful deactivation ends in a
 * non-cancelable dialog that switches the app to the logged-out model and restarts the launch
 * activity in a fresh task.
 */
package com.renberia.app.module.user.unregister;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravavio.commondialog.dialog.LoadingDialog;
import com.dravavio.commondialog.dialog.NormalDialog;
import com.dravavio.commondialog.dialog.base.BaseDialog;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.AppManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.module.LaunchActivity;

/**
 * describe ：注销账号手机验证页面
 */
public class UseAccountDestroyPhoneFragment extends BaseFragment {

    @AutoFindViewId(id = R.id.inputPhoneView)
    public EditText inputPhoneView;
    @AutoFindViewId(id = R.id.inputCodeView)
    public EditText inputCodeView;
    @AutoFindViewId(id = R.id.sendCodeView)
    public TextView sendCodeView;
    @AutoFindViewId(id = R.id.EnterView)
    public View EnterView;

    /**
     * Resend countdown, replaced on each successful code send; null until the first one.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_account_destroy_phone;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // The confirm view starts disabled, and the watchers below re-evaluate it on every edit.
        setLoginViewEnabled(false);
        // The prefill runs before the watchers are registered, so it does not re-run the enable
        // check; confirm stays disabled until a code is typed. Locking the field means the
        // submitted phone is the account's own number.
        if (QiWuService.getInstance().getUserInfo().getUserPhone() != null) {
            inputPhoneView.setText(QiWuService.getInstance().getUserInfo().getUserPhone());
            inputPhoneView.setEnabled(false);
        }
        EnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Short-circuit order: the code is only checked, and its toast only shown, once
                // the phone passes.
                if (phoneValidInputCheck() && codeValidInputCheck()) {
                    loginRequest();
                }
            }
        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneValidInputCheck())
                    getCaptchaRequest();
            }
        });
        // Both watchers call the same check, so editing either field updates the confirm view.
        inputCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkChangeLoginViewStatus();
            }
        });
        inputPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkChangeLoginViewStatus();
            }
        });
    }

    /**
     * Length gate only, with the format checked on click: phone needs at least 2 characters and
     * code at least 4. For example, phone "13" with code "123" stays disabled, and typing a fourth
     * code digit enables it.
     */
    private void checkChangeLoginViewStatus() {
        boolean result = inputPhoneView.getText().length() > 1;
        result = result && inputCodeView.getText().length() >= 4;
        setLoginViewEnabled(result);
    }

    private void loginRequest() {
        // The callback object is built as an argument, so its initializer shows the loading dialog
        // before the deactivate request is issued.
        QiWuService.getInstance().deactivate(inputPhoneView.getText().toString(), inputCodeView.getText().toString(), new APICallback<Void>() {

            public final LoadingDialog dialog = new LoadingDialog(getContext()).setLoadingText("Loading...");

            {
                dialog.show();
            }

            @Override
            public void onError(ErrorInfo error) {
                ToastUtils.show(error.getInfo());
                // Dialog work is posted to the root view so it runs on the UI thread, whichever
                // thread delivers the callback.
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(Void data) {
                ToastUtils.show(ResourceUtils.getString(R.string.qiwu_unregister_success));
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();

                        // Back and outside touches cannot dismiss it, so the user leaves only
                        // through the positive button, which performs the logout navigation.
                        new NormalDialog(getContext())
                                .setCustomView(R.layout.layout_user_account_destroy_success)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setTitle(ResourceUtils.getString(R.string.qiwu_unregister_success))
                                .setContent(ResourceUtils.getString(R.string.qiwu_unregister_completion))
                                .setPositiveText(ResourceUtils.getString(R.string.qiwu_ok))
                                .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        // Here dialog is the listener's parameter, the success
                                        // dialog, not the loading dialog field.
                                        dialog.dismiss();
                                        AppManager.getInstance().setNowModel(AppManager.APPModel.NO_LOGIN);
                                        Intent intent = new Intent(ActivityUtils.getTopActivity(), LaunchActivity.class);
                                        // NEW_TASK with CLEAR_TASK clears the existing task before
                                        // the launch activity starts, so back cannot return to
                                        // logged-in screens.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        ActivityUtils.startActivity(intent);
                                        UpdateManager.updateAction("Enter_Startup_Page");
                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }

    private void getCaptchaRequest() {
        // Disabled before the request so repeated taps cannot send twice. It is re-enabled on
        // error, or when the countdown ends after a success.
        sendCodeView.setText("...");
        sendCodeView.setEnabled(false);
        QiWuService.getInstance().sendSmsCaptcha(inputPhoneView.getText().toString(), null, new APICallback<Void>() {
            public final LoadingDialog dialog = new LoadingDialog(getContext()).setLoadingText("Loading...");

            {
                dialog.show();
            }

            @Override
            public void onError(ErrorInfo error) {
                ToastUtils.show(error.getInfo());
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        sendCodeView.setText(ResourceUtils.getString(R.string.qiwu_send_verification_code));
                        sendCodeView.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(Void data) {
                ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_operate_success), ResourceUtils.getString(R.string.qiwu_send_verification_code)));
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The send view stays disabled through the countdown; only onFinish
                        // re-enables it.
                        startCountDownTimer();
                    }
                });
            }
        });
    }

    private void startCountDownTimer() {
        // Cancels any previous timer first so two countdowns never write the same label.
        stopCountDownTimer();
        // 60 s total with 1 s ticks, and the label shows whole seconds by integer division, e.g.
        // 59400 ms left formats as 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(String.format(ResourceUtils.getString(R.string.qiwu_re_send), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendCodeView.setText(ResourceUtils.getString(R.string.qiwu_send_verification_code));
                sendCodeView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Below API 23 this does nothing, because View.setForeground needs API 23. There the confirm
     * view's enabled state is never changed, and the click-time checks are the only gate. Disabled
     * state is shown with a translucent white overlay.
     */
    private void setLoginViewEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= 23) {
            EnterView.setEnabled(enabled);
            if (enabled) {
                EnterView.setForeground(null);
            } else {
                EnterView.setForeground(new ColorDrawable(Color.parseColor("#90FFFFFF")));
            }
        }
    }

    /**
     * Trims before checking. An empty number and a number failing the library's simple mobile
     * pattern each show their own toast and return false.
     */
    private boolean phoneValidInputCheck() {
        String phone = inputPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_phone));
            return false;
        } else if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_valid_phone));
            return false;
        }
        return true;
    }

    private boolean isCurrentLoginPhone() {
        if (inputPhoneView.getText().toString().trim().equals(QiWuService.getInstance().getUserInfo().getUserPhone())) {
            return true;
        }
        return false;
    }

    /**
     * Only rejects blank codes; the 4-character minimum exists only in the watcher gate.
     */
    private boolean codeValidInputCheck() {
        String code = inputCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_verification_code));
            return false;
        }
        return true;
    }

    @Override
    public void onSupportDestroy() {
        super.onSupportDestroy();
        // Cancelling here keeps the countdown from updating views after the fragment is destroyed.
        stopCountDownTimer();
    }

    /**
     * No-op when no code was ever sent, since the timer is only created on a successful send.
     */
    public void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
