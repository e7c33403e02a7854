/*
 * First step of account deactivation: fetches the cancellation config to fill its texts and
 * agreement link, and requires the agreement checkbox before moving on. Tapping the proceed view
 * checks the box, then asks the service whether deactivation may proceed. Only when that succeeds
 * does it start the phone verification fragment. Taps on the agreement link go to the parent
 * through AccountCancelListener, which the hosting activity implements.
 */
package com.renberia.app.module.user.unregister;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.DictionaryManager;
import com.renberia.app.R;
import com.renberia.app.api.AccountCancelConfig;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;

public class UserAccountDestroyFragment extends BaseFragment {

    @AutoFindViewId(id = R.id.title)
    private TextView title;
    @AutoFindViewId(id = R.id.tips)
    private TextView tips;
    @AutoFindViewId(id = R.id.statement_0)
    private TextView statement_0;
    @AutoFindViewId(id = R.id.statement_1)
    private TextView statement_1;
    @AutoFindViewId(id = R.id.checkTips)
    private TextView checkTips;
    @AutoFindViewId(id = R.id.agreementView)
    private CheckBox agreementView;
    @AutoFindViewId(id = R.id.agreementTextView_)
    private TextView agreementTextView_;

    @AutoFindViewId(id = R.id.loginView)
    private TextView loginView;

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_account_destroy;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // On failure this only toasts. The checkbox and proceed view still work, but the texts are
        // not filled and the agreement link gets no listener.
        QiWuService.getInstance().getRequestAPI(MobileAPI.class).queryAccountCancelConfig(new APICallback<AccountCancelConfig>() {
            @Override
            public void onError(ErrorInfo error) {
                ToastUtils.show(error.getInfo());
            }

            @Override
            public void onSuccess(AccountCancelConfig data) {
                final AccountCancelConfig.AccountCancel accountCancel = data.getAccountCancel();
                // Without an accountCancel block nothing is filled and a fixed message is shown
                // instead.
                if (accountCancel != null) {
                    // Posted so the text views are updated on the UI thread.
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            DictionaryManager.getInstance().translate(accountCancel.getTitle(), title);
                            DictionaryManager.getInstance().translate(accountCancel.getTips(), UserAccountDestroyFragment.this.tips);
                            DictionaryManager.getInstance().translate(accountCancel.getStatement().getTitle(), statement_0);
                            DictionaryManager.getInstance().translate(accountCancel.getStatement().getDes(), statement_1);
                            DictionaryManager.getInstance().translate(accountCancel.getCheckTips(), checkTips);
                            // The agreement label also acts as the link, and its text is reused in
                            // the checkbox toast.
                            DictionaryManager.getInstance().translate(accountCancel.getNotice().getTitle(), agreementTextView_);
                            // Attached only after the config loads, so the link does nothing
                            // before then.
                            agreementTextView_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // If no parent provides the listener, the tap does nothing.
                                    if (getParentBehavior(AccountCancelListener.class) != null) {
                                        getParentBehavior(AccountCancelListener.class).onStartUserCancelAgreement();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ToastUtils.show("内容加载失败，请稍后再试");
                }
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local checkbox check comes first, so no request is sent until the agreement
                // is accepted.
                if (checkAgreement()) {
                    // This server check gates the phone step; on error it only toasts and the user
                    // stays on this page.
                    QiWuService.getInstance().queryDeactivate(new APICallback<Void>() {
                        @Override
                        public void onError(ErrorInfo error) {
                            ToastUtils.show(error.getInfo());
                        }

                        @Override
                        public void onSuccess(Void data) {
                            startFragment(null, UseAccountDestroyPhoneFragment.class.getName(), null);
                        }
                    });
                }

            }
        });
    }

    /**
     * Names the agreement in the toast by the label's current text, which is whatever the config
     * loaded.
     */
    private boolean checkAgreement() {
        if (!agreementView.isChecked()) {
            ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_checked_page_content), agreementTextView_.getText()));
            return false;
        }
        return true;
    }

    /**
     * Implemented by the host activity to open the agreement page.
     */
    public interface AccountCancelListener {
        void onStartUserCancelAgreement();
    }
}
