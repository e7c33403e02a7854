/*
 * Shows the current user's id, nickname and phone from QiWuService in setting rows. Nickname and
 * phone-bind taps go to the host through UserInfoDetailListener, found with getParentBehavior. A
 * user-info listener is registered in onSupportCreate and removed in onSupportDestroy. Each change
 * posts refreshUserInfo onto the root view, so the rows update on the UI thread.
 */
package com.renberia.app.module.user.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.qiwuservice.UserInfo;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.widget.settingview.SettingView;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;

public class UserInfoDetailFragment extends BaseFragment {
    @AutoFindViewId(id = R.id.avatarView)
    public SettingView avatarView;
    @AutoFindViewId(id = R.id.use_nick_name)
    public SettingView use_nick_name;
    @AutoFindViewId(id = R.id.user_id)
    public SettingView user_id;
    @AutoFindViewId(id = R.id.bind_phone_num)
    public SettingView bind_phone_num;


    /**
     * Kept in a field so that the same instance is passed to register and unregister.
     */
    private QiWuService.OnUserInfoChangedListener onUserInfoChangedListener = new QiWuService.OnUserInfoChangedListener() {
        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            // The notification thread is not known here, so the refresh is posted to the view's UI
            // thread.
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo();
                }
            });
        }
    };

    /**
     * Fills the rows from the cached UserInfo and has two states: a known user, or no user (null).
     */
    private void refreshUserInfo() {
        UserInfo userInfo = QiWuService.getInstance().getUserInfo();
        if (userInfo != null) {
            use_nick_name.setVisibility(View.VISIBLE);
            bind_phone_num.setVisibility(View.VISIBLE);
            user_id.setContent(userInfo.getId());
            use_nick_name.setContent(userInfo.getNickName());
            // With a phone number, the row shows it and drops the action icon. Without one, it
            // shows the bind-now text and an icon, and a tap asks the host to bind a phone.
            if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
                bind_phone_num.setContent(userInfo.getUserPhone());
                bind_phone_num.setActionImageDrawable(null);

            } else {
                bind_phone_num.setContent(ResourceUtils.getString(R.string.qiwu_bind_now));
                bind_phone_num.setActionImageResource(R.mipmap.ic_default_action);
                bind_phone_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getParentBehavior finds the host that implements the interface, such as
                        // UserInfoDetailActivity.
                        UserInfoDetailListener parentBehavior = getParentBehavior(UserInfoDetailListener.class);
                        parentBehavior.onBindPhone();
                    }
                });
            }
        } else {
            // With no user, the nickname and phone rows are hidden, the avatar is reset and the id
            // shows the unknown text.
            use_nick_name.setVisibility(View.GONE);
            bind_phone_num.setVisibility(View.GONE);
            avatarView.setContentImageResource(R.mipmap.touxiang);
            user_id.setContent(ResourceUtils.getString(R.string.qiwu_unknow));
            use_nick_name.setContent("");
            bind_phone_num.setActionImageDrawable(null);
        }
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        use_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoDetailListener parentBehavior = getParentBehavior(UserInfoDetailListener.class);
                parentBehavior.onModifyNickName();
            }
        });

        // Registers before the first refresh, so a change made after this point still triggers a
        // refresh.
        QiWuService.getInstance().registerOnUserInfoChangedListener(onUserInfoChangedListener);
        refreshUserInfo();

    }

    @Override
    public void onSupportDestroy() {
        super.onSupportDestroy();
        // Unregisters so that QiWuService no longer holds or calls this fragment after it is
        // destroyed.
        QiWuService.getInstance().unregisterOnUserInfoChangedListener(onUserInfoChangedListener);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_info_detail;
    }


    /**
     * Callbacks the host must implement; this fragment only calls onBindPhone and
     * onModifyNickName.
     */
    public static interface UserInfoDetailListener {
        void onModifyHead();
        void onBindPhone();
        void onModifyNickName();
        void onModifyPassword();
    }
}
