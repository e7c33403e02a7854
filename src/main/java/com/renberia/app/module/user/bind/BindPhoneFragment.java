/*
 * Drives a form that binds a phone number to the current account using an SMS code. Sending a code
 * first validates the phone and disables the send button. On success it starts a 60-second
 * countdown, and the button comes back when the countdown ends or the request fails. The bind
 * button is dimmed until both fields hold enough text. Pressing it validates again, sends the bind
 * request, then refreshes user info, and only after that tells the parent OnBindListener. One
 * known error code instead opens a blocking dialog, and other errors show a toast.
 */
package com.renberia.app.module.user.bind;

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
import com.dravavio.qiwuservice.UserInfo;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.UpdateManager;

import java.util.HashMap;

public class BindPhoneFragment extends BaseFragment {
    @AutoFindViewId(id = R.id.inputPhoneView)
    private EditText inputPhoneView;
    @AutoFindViewId(id = R.id.inputCodeView)
    private EditText inputCodeView;
    @AutoFindViewId(id = R.id.sendCodeView)
    private TextView sendCodeView;
    @AutoFindViewId(id = R.id.bindView)
    private View bindView;
    @AutoFindViewId(id = R.id.inputCodeViewClose)
    private View inputCodeViewClose;
    @AutoFindViewId(id = R.id.inputPhoneViewClose)
    private View inputPhoneViewClose;



    /**
     * Implemented by the host and found through getParentBehavior once binding and the user-info
     * refresh have succeeded.
     */
    public interface OnBindListener{
        void onBindSuccess();
    }

    /**
     * Holds at most one active timer. Starting a new one cancels the old, and destroy cancels it
     * too.
     */
    private CountDownTimer countDownTimer;

    private boolean loginVerified() {
        // The && short-circuits, so an invalid phone shows only the phone toast and the code is
        // not checked.
        return phoneValidInputCheck() && codeValidInputCheck();
    }

    private boolean codeValidInputCheck() {
        // Trimming makes input that is only whitespace count as empty.
        if (TextUtils.isEmpty(inputCodeView.getText().toString().trim())) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_verification_code));
            return false;
        }
        return true;
    }

    private boolean phoneValidInputCheck() {
        final String phone = inputPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_phone));
            return false;
        }

        // An empty phone is caught first, so it gets its own message rather than the format
        // message.
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_input_valid_phone));
            return false;
        }
        return true;
    }


    private void disableRetrySend() {
        // Disabling the button blocks a second send while a request or countdown is running.
        sendCodeView.setText("...");
        sendCodeView.setEnabled(false);
    }

    private void enableRetrySend() {
        sendCodeView.setText(ResourceUtils.getString(R.string.qiwu_send_verification_code));
        sendCodeView.setEnabled(true);
    }

    private void startCountDownTimer() {
        // Cancels any running timer so two timers never write to the button at once.
        stopCountDownTimer();
        // 60000 ms total with a 1000 ms tick, so the label updates about once a second.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                formatSendCodeView(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Only the end of the countdown, or a failed send, makes the button usable again.
                enableRetrySend();
            }
        };
        countDownTimer.start();
    }

    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void formatSendCodeView(long millisUntilFinished) {
        // Integer division drops the fraction. For example, 45300 ms left shows 45 and 999 ms left
        // shows 0.
        sendCodeView.setText(String.format(ResourceUtils.getString(R.string.qiwu_re_send), Long.valueOf(millisUntilFinished / 1000)));
    }

    private void getCaptchaRequest() {
        // Disabled before the request, so a double tap cannot send twice.
        disableRetrySend();
        QiWuService.getInstance().sendSmsCaptcha(inputPhoneView.getText().toString(), null, new APICallback<Void>() {
            // Created and shown in the initializer, so the loading dialog appears as soon as the
            // callback is built, before sendSmsCaptcha runs.
            final LoadingDialog dialog = new LoadingDialog(getContext()).setLoadingText("Loading...");

            {
                dialog.show();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(errorInfo.getInfo());
                // Button updates are posted to the root view so they run on its UI thread whatever
                // thread the callback arrives on.
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        enableRetrySend();
                    }
                });
            }

            @Override
            public void onSuccess(Void data) {
                dialog.dismiss();
                ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_operate_success), ResourceUtils.getString(R.string.qiwu_send_verification_code)));
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The countdown starts only after the server accepts the send.
                        startCountDownTimer();
                    }
                });
            }
        });
    }


    @Override
    public void onSupportDestroy() {
        super.onSupportDestroy();
        // Cancelling stops later ticks from writing to the button after the fragment is gone.
        stopCountDownTimer();
    }

    private void setLoginViewEnabled(boolean enabled) {
        // View.setForeground needs API 23 (M). On older versions this method changes neither the
        // enabled state nor the look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bindView.setEnabled(enabled);
            if (enabled) {
                bindView.setForeground(null);
            } else {
                // A semi-transparent white overlay dims the button while it is disabled.
                bindView.setForeground(new ColorDrawable(Color.parseColor("#90FFFFFF")));
            }
        }
    }

    private void checkChangeLoginViewStatus() {
        // This is a visual gate only, and the click handler still validates. For example, phone
        // "1" with code "1234" is disabled, while "13" with "1234" is enabled.
        if (inputPhoneView.getText().length() > 1 && inputCodeView.getText().length() >= 4) {
            setLoginViewEnabled(true);
        } else {
            setLoginViewEnabled(false);
        }
    }


    private void loginPhone(LoadingDialog dialog) {
        // On success, dismissing the dialog and notifying the listener are posted together, so the
        // listener runs after the dialog is gone.
        QiWuService.getInstance().loginByPhone(inputPhoneView.getText().toString(), inputCodeView.getText().toString(), new APICallback<Void>() {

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
            public void onSuccess(Void data) {
                ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_operate_success), ResourceUtils.getString(R.string.qiwu_login)));
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        getParentBehavior(OnBindListener.class).onBindSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // Reports a page-view event with this page's name.
        UpdateManager.updateAction("page_view", "page_name", "手机绑定页");

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only for a phone that passes the empty and format checks.
                if (phoneValidInputCheck()) {
                    getCaptchaRequest();
                }
            }
        });

        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-validates on click, because the enabled state only checks lengths.
                if (loginVerified()) {
                    bindRequest();
                }
            }
        });

        inputCodeViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watchers, which disable the bind button
                // again.
                inputCodeView.setText(null);
                inputCodeViewClose.setVisibility(View.GONE);
            }
        });

        inputPhoneViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPhoneView.setText(null);
                inputPhoneViewClose.setVisibility(View.GONE);
            }
        });


        // Starts disabled. The watchers below re-evaluate it on each edit.
        setLoginViewEnabled(false);


        inputCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last argument is the number of characters inserted. Any insertion shows the
                // clear button, which only its own click hides again.
                if (i2 > 0) {
                    if (inputCodeViewClose.getVisibility() == View.GONE) {
                        inputCodeViewClose.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit of either field to keep the bind button in step with both
                // lengths.
                checkChangeLoginViewStatus();
            }
        });

        inputPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (i2 > 0) {
                    if (inputPhoneViewClose.getVisibility() == View.GONE) {
                        inputPhoneViewClose.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkChangeLoginViewStatus();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bindphone;
    }


    private void bindRequest(){
        QiWuService.getInstance().bindPhone(inputPhoneView.getText().toString(), inputCodeView.getText().toString(), new APICallback<Void>() {
            // Shown from the initializer, so the dialog is up before bindPhone is called. It stays
            // up through the user-info refresh.
            public final LoadingDialog loadDialog = new LoadingDialog(getContext()).setLoadingText("绑定中...");
            {
                loadDialog.show();
            };
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.i("bindRequestFlow" , "onError:" + errorInfo);
                loadDialog.dismiss();

                // the phone number is already registered to another account
                if ("30039".equals(errorInfo.getSourceCode())){
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String , String > params = new HashMap<>();
                            params.put("Status" , "2");
                            // Reports the Guest_VIP_Paid action with Status 2 on this failure,
                            // where success reports Status 1.
                            UpdateManager.updateAction("Guest_VIP_Paid" , params);
                            // Not cancelable, so the user must pick a button. Both buttons only
                            // dismiss the dialog and leave the form as it is.
                            new NormalDialog(getContext())
                                    .setCustomView(R.layout.layout_binddialog)
                                    .setStyle(R.style.TranslucentDialog)
                                    .setWidth((int)(ScreenUtils.getScreenWidth() * 0.8f))
                                    .setHeightWrap()
                                    .setCancelable(false)
                                    .setPositiveText("我以记下手机号，联系客服")
                                    .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClick(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeText("换个手机号")
                                    .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClick(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setTitle("绑定失败")
                                    .setContent("您的手机号已经注册账号。\n请换个手机号绑定或联系客服解决。\n客服电话：10000000000")
                                    .show();
                        }
                    });
                }else{
                    loadDialog.dismiss();
                    ToastUtils.show(errorInfo.getInfo());
                }
            }

            @Override
            public void onSuccess(Void unused) {
                HashMap<String , String > params = new HashMap<>();
                params.put("Status" , "1");
                UpdateManager.updateAction("Guest_VIP_Paid" , params);
                // Hands the still-visible dialog on, so it is dismissed only when the user-info
                // query finishes.
                updateUserInfo(loadDialog);
            }
        });
    }

    public void updateUserInfo(LoadingDialog loadDialog){
        // On error the listener is not notified, so the flow does not report success.
        QiWuService.getInstance().queryUserInfo(new APICallback<UserInfo>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                loadDialog.dismiss();
                ToastUtils.show(errorInfo.getInfo());
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                loadDialog.dismiss();
                // Shows a success toast once the refreshed user info arrives.
                ToastUtils.show(ResourceUtils.getString(R.string.qiwu_operate_success), ResourceUtils.getString(R.string.qiwu_operate));
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Any exception from the listener lookup or from onBindSuccess is
                            // printed and not rethrown.
                            getParentBehavior(OnBindListener.class).onBindSuccess();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


}
