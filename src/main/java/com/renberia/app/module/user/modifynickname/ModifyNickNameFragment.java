/*
 * Lets the signed-in user change their nickname. On creation, the input is prefilled from the
 * cached user info. Tapping confirm checks the length, sends the text to QiWuService, and on
 * success tells whichever parent implements ModifyNickNameListener. Any server error is shown as a
 * toast and the screen stays open.
 */
package com.renberia.app.module.user.modifynickname;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;

public class ModifyNickNameFragment extends BaseFragment {

    @AutoFindViewId(id = R.id.inputNickNameView)
    public EditText inputNickNameView;

    @AutoFindViewId(id = R.id.confirmView)
    public TextView confirmView;

    public interface ModifyNickNameListener {
        void onModifyNickSuccess();
    }

    /**
     * The limit is 2 to 8 UTF-16 chars, inclusive. For example, "A" (1) fails and shows the hint
     * toast, "Abcdefgh" (8) passes, and 9 chars fail. Empty input is length 0, so it is rejected
     * before any request is sent.
     */
    private boolean checkName(String name) {
        if (name.length() < 2 || name.length() > 8) {
            ToastUtils.show(ResourceUtils.getString(R.string.qiwu_nick_name_invalid_hint));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputName = inputNickNameView.getText().toString();
                if (checkName(inputName)) {
                    QiWuService.getInstance().modifyUserNickname(inputNickNameView.getText().toString(), new APICallback<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            // Posting to the root view runs the parent callback on the UI thread,
                            // where the host's finish() can be called.
                            getRootView().post(new Runnable() {
                                @Override
                                public void run() {
                                    // If no parent implements the listener, success is silent and
                                    // the screen stays open.
                                    if (getParentBehavior(ModifyNickNameListener.class) != null) {
                                        getParentBehavior(ModifyNickNameListener.class).onModifyNickSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            ToastUtils.show(errorInfo.getInfo());
                        }
                    });
                }
            }
        });

        // The prefill happens only when a user id is present, so getUserInfo() is not read when
        // nobody is signed in.
        if (QiWuService.getInstance().getCurrentUserId() != null) {
            inputNickNameView.setText(QiWuService.getInstance().getUserInfo().getNickName());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_modify_nickname;
    }
}
