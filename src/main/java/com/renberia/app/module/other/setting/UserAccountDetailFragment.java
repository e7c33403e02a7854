/*
 * Shows the account detail layout and forwards a tap on its cancel-account row to whichever parent
 * implements UserInfoDetailListener. The activity above fills that role by opening the destroy
 * screen.
 */
package com.renberia.app.module.other.setting;

import android.os.Bundle;
import android.view.View;

import com.dravavio.widget.settingview.SettingView;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;

public class UserAccountDetailFragment extends BaseFragment {

    public interface  UserInfoDetailListener {
        void onUserDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_account_detail;
    }


    @AutoFindViewId(id = R.id.user_account_cancel)
    public SettingView user_account_cancel;

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // The row is bound through its AutoFindViewId annotation, and the listener is attached
        // after super.onSupportCreate has run.
        user_account_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentBehavior(UserInfoDetailListener.class).onUserDestroy();
            }
        });
    }
}
