/*
 * Builds the user profile screen: the nickname, a physical-power line, a fate meter with a
 * press-and-hold explanation popup, and four role-group images that float up and down.
 * onSupportCreate wires the header buttons, and each one opens the cruise dialog instead of its
 * activity while cruise mode is on. It also registers for user-info changes, starts the floating
 * animations and queries the bulletin board. Each time the screen becomes visible,
 * onSupportVisible rebuilds the role icons and user info. A user-info change posts the same
 * refreshUserInfo to the UI thread. A first-press hint dot is tracked in isFistClick and persisted
 * in SPUtils under "UserFateCLick".
 */
package com.renberia.app.module.main.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.qiwuservice.UserInfo;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.R;
import com.renberia.app.api.model.RebornLifeEntity;
import com.renberia.app.api.model.UnLockScore;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.dao.entity.RoleCardDaoEntity;
import com.renberia.app.manager.AppManager;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.PhysicalPowerManager;
import com.renberia.app.manager.RebornLifeManager;
import com.renberia.app.manager.RoleCardManager;
import com.renberia.app.module.other.setting.UserSettingActivity;
import com.renberia.app.module.user.info.UserInfoDetailActivity;
import com.renberia.app.module.user.vip.UserVipCenterActivity;
import com.renberia.app.utils.BulletinBoardUtils;
import com.renberia.app.utils.JumpActivityUtil;
import com.renberia.app.widget.Exp_WaveView;

import java.util.List;

public class UserFragment extends BaseFragment {
    public static final String TAG = "UserFragment";

    @AutoFindViewId(id = R.id.use_nick_name)
    private TextView user_nick_name;

    @AutoFindViewId(id = R.id.setting_view)
    private View setting;

    @AutoFindViewId(id = R.id.user_vip_btn)
    private ImageView user_vip;

    @AutoFindViewId(id = R.id.user_role_1)
    private ImageView user_role_1;

    @AutoFindViewId(id = R.id.user_role_2)
    private ImageView user_role_2;

    @AutoFindViewId(id = R.id.user_role_3)
    private ImageView user_role_3;

    @AutoFindViewId(id = R.id.user_role_4)
    private ImageView user_role_4;


    /**
     * 徜徉值
     */
    @AutoFindViewId(id = R.id.physical_power_text)
    private TextView physical_power_text;

    /**
     * 羁绊值动画 滚动文本
     */
    @AutoFindViewId(id = R.id.exp_text)
    private TextView exp_text;

    @AutoFindViewId(id = R.id.user_love_btn)
    private Exp_WaveView user_love_btn;

    @AutoFindViewId(id = R.id.love_text_box)
    private View love_text_box;

    @AutoFindViewId(id = R.id.love_text)
    private TextView love_text;

    @AutoFindViewId(id = R.id.user_love_point)
    private View user_love_point;

    /**
     * The change notification is not run in place; it is posted to the root view so the UI refresh
     * runs on the UI thread.
     */
    private QiWuService.OnUserInfoChangedListener onUserInfoChangedListener = new QiWuService.OnUserInfoChangedListener() {
        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo();
                }
            });

        }
    };

    /**
     * Slot i (0..3) shows reborn group i. Its status starts at the group's own status and is
     * raised by the first role card whose local status is higher, after which the scan stops.
     * Example: group status 0, roles with card statuses 0 then 2 gives 2, so icon_img_1 is loaded.
     * A status of 0 loads icon_img_0, and a negative status loads neither, leaving the image as it
     * was.
     */
    private void queryCardGroup() {
        // Array position is the reborn index passed to queryReborn, so the layout's role views
        // must stay in this order.
        ImageView[] imageViewArray = new ImageView[4];
        imageViewArray[0] = user_role_1;
        imageViewArray[1] = user_role_2;
        imageViewArray[2] = user_role_3;
        imageViewArray[3] = user_role_4;

        for (int i = 0; i < 4; i++) {
            ImageView imageView = imageViewArray[i];
            RebornLifeEntity.Reborn rebornEntity = RebornLifeManager.getInstance().queryReborn(i);

            int roleGroupStatus = rebornEntity.getStatus();
            List<RebornLifeEntity.Reborn.Roles> roles = rebornEntity.getRoles();
            for (RebornLifeEntity.Reborn.Roles roles2 : roles) {
                int role_id = roles2.getRole_id();
                RoleCardDaoEntity roleCardDaoEntity = RoleCardManager.getInstance().getRoleCard(role_id);
                // Roles with no stored card are skipped and cannot raise the status.
                if (null != roleCardDaoEntity) {
                    int role_status = roleCardDaoEntity.getRole_status();
                    if (role_status > roleGroupStatus) {
                        roleGroupStatus = role_status;
                        // Only the first higher card counts; a later, even higher status does not
                        // matter because both positive results pick the same icon.
                        break;
                    }
                }
            }

            if (roleGroupStatus == 0) {
                Glide.with(imageView.getContext()).load(rebornEntity.getIcon_img_0()).into(imageView);
            } else if (roleGroupStatus > 0) {
                Glide.with(imageView.getContext()).load(rebornEntity.getIcon_img_1()).into(imageView);
            }

            // The listener is replaced on every visible pass and captures this slot's entity, so a
            // click opens the card pager for that reborn id.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpActivityUtil.jumpToUserCardPagerShowActivity(getActivity(), rebornEntity.getReborn_id());
                }
            });

        }
    }

    /**
     * Fills the header from the current UserInfo. Cruise mode overrides everything with a login
     * prompt styled as a button. Otherwise it shows the nickname, or the first seven characters of
     * the user id when the nickname is empty, or a placeholder string when there is no user.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = QiWuService.getInstance().getUserInfo();

        if (AppManager.getInstance().isCruiseModel()) {
            user_nick_name.setText("立即登录");
            user_nick_name.setTextColor(Color.WHITE);
            user_nick_name.setBackgroundResource(R.mipmap.cruise_btn);
        } else {
            if (userInfo == null) {
                user_nick_name.setText(ResourceUtils.getString(R.string.qiwu_unknow));
            } else {
                if (TextUtils.isEmpty(userInfo.getNickName())) {
                    user_nick_name.setText(TextUtils.substring(userInfo.getId(), 0, 7));
                } else {
                    user_nick_name.setText(userInfo.getNickName());
                }
            }
        }

        // 徜徉值
        if (PhysicalPowerManager.getInstance().isOpen) {
            // 如果开启了就显示TextView
            String physicalPowerText = PhysicalPowerManager.getInstance().getPhysicalPowerText();
            physical_power_text.setVisibility(View.VISIBLE);
            // The view is only ever made visible here, and the text is the manager's value after a
            // fixed prefix.
            physical_power_text.setText(" 体力值 "+physicalPowerText);
        }

        // 羁绊值
        if (FateSettingManager.getInstance().isOpen) {
            // The fate meter is shown and its wave animation restarted on every refresh while the
            // feature is open.
            user_love_btn.setVisibility(View.VISIBLE);
            user_love_btn.waveAnimation();

            int fateNum = FateSettingManager.getInstance().getCurrentFateNum();
            // The number shown is the current fate count, separate from the chat progress drawn on
            // the meter below.
            exp_text.setText(String.valueOf(fateNum));

            // Asynchronous: the meter progress and popup text arrive later as chatNowNum out of
            // the unlock score, e.g. 3 of 10.
            FateSettingManager.getInstance().queryChatNowConfig(new FateSettingManager.FataChatNumListener() {
                @Override
                public void chatNumExp(UnLockScore faceConfig, int chatNowNum) {
                    user_love_btn.setProgressValue(chatNowNum, faceConfig.getScore());

                    if (TextUtils.isEmpty(FateSettingManager.getInstance().fateSettingEntity.getIntro())) {
                        // With no configured intro, a built-in text is used and the two %d slots
                        // receive chatNowNum and the unlock score.
                        love_text.setText(String.format("你的当前情缘数。\\n每开启一个轮回故事消耗一点情缘。\\n情缘每天恢复2点。\\n重新进入已开启的轮回故事无需消耗情缘。\n 羁绊值：%d/%d",
                                chatNowNum, faceConfig.getScore()));
                    } else {
                        // A configured intro is treated as a format only if it contains "%d"; e.g.
                        // "progress %d/%d" with 3 and 10 gives "progress 3/10". An intro with a
                        // single %d uses chatNowNum and ignores the extra argument.
                        if (FateSettingManager.getInstance().fateSettingEntity.getIntro().contains("%d")) {
                            String format = String.format(FateSettingManager.getInstance().fateSettingEntity.getIntro(), chatNowNum, faceConfig.getScore());
                            love_text.setText(format);
                        } else {
                            love_text.setText(FateSettingManager.getInstance().fateSettingEntity.getIntro());
                        }
                    }
                }
            });

            // Defaults to false, so the hint dot shows until the first release on the meter has
            // been saved.
            isFistClick = SPUtils.getInstance().getBoolean("UserFateCLick",false);

            if (!isFistClick){
                user_love_point.setVisibility(View.VISIBLE);
            }

            // Press shows the explanation box and release hides it. The first release also saves
            // the flag and hides the hint dot for good. Other actions change nothing, and
            // returning true consumes every event on this view.
            user_love_btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            love_text_box.setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            love_text_box.setVisibility(View.GONE);

                            if (!isFistClick){
                                isFistClick = true;
                                SPUtils.getInstance().put("UserFateCLick",true);
                                user_love_point.setVisibility(View.GONE);
                            }

                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });

        } else {
            // Only the meter is hidden; the popup box and hint dot are left as they are.
            user_love_btn.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors the saved "UserFateCLick" value. It is reloaded on every refresh and set by the
     * touch listener, so the dot hides at once without waiting for a new read.
     */
    public Boolean isFistClick = false;

    /**
     * Each view is posted so getY is read after layout. Each one then bobs from its resting Y up
     * by a fixed number of pixels and back, repeating forever. Example: user_role_2 goes y, y-48,
     * y over 6000 ms. The differing heights and durations keep the four from moving in step. The
     * animators are not kept in fields.
     */
    private void startRoleAnimator() {
        user_role_1.post(new Runnable() {
            @Override
            public void run() {
                float y = user_role_1.getY();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(user_role_1, "Y", y, y - 20, y);
                objectAnimator.setDuration(4000);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.start();
            }
        });
        user_role_2.post(new Runnable() {
            @Override
            public void run() {
                float y = user_role_2.getY();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(user_role_2, "Y", y, y - 48, y);
                objectAnimator.setDuration(6000);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.start();
            }
        });
        user_role_3.post(new Runnable() {
            @Override
            public void run() {
                float y = user_role_3.getY();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(user_role_3, "Y", y, y - 48, y);
                objectAnimator.setDuration(4000);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.start();
            }
        });
        user_role_4.post(new Runnable() {
            @Override
            public void run() {
                float y = user_role_4.getY();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(user_role_4, "Y", y, y - 30, y);
                objectAnimator.setDuration(5000);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.start();
            }
        });
    }


    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        // VIP, settings and nickname share one rule: cruise mode shows the cruise dialog instead
        // of opening the page.
        user_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.getInstance().isCruiseModel()) {
                    AppManager.getInstance().showCruiseDiaLog(getContext());
                } else {
                    // The VIP center is opened with a "WorkName" extra carrying a fixed title.
                    Bundle bundle = BundleUtil.newBuilder().putString("WorkName", "成为VIP").build();
                    ActivityUtils.startActivity(bundle, UserVipCenterActivity.class);
                }
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.getInstance().isCruiseModel()) {
                    AppManager.getInstance().showCruiseDiaLog(getContext());
                } else {
                    ActivityUtils.startActivity(UserSettingActivity.class);
                }
            }
        });

        user_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.getInstance().isCruiseModel()) {
                    AppManager.getInstance().showCruiseDiaLog(getContext());
                } else {
                    ActivityUtils.startActivity(UserInfoDetailActivity.class);
                }
            }
        });

        // The user info listener is registered once on create and unregistered when the view is
        // destroyed.
        QiWuService.getInstance().registerOnUserInfoChangedListener(onUserInfoChangedListener);
        // Runs once per view creation; visibility changes do not start further animators.
        startRoleAnimator();

        /**
         * 查询公告
         */
        BulletinBoardUtils.queryBulletinBoard(getActivity());
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no posted refresh is started for a view that is being torn
        // down.
        QiWuService.getInstance().unregisterOnUserInfoChangedListener(onUserInfoChangedListener);
        super.onDestroyView();
    }

    /**
     * Both calls run on every visit, so role icons and user info reflect changes made on other
     * screens; refreshUserInfo also re-queries the fate config and reattaches the touch listener
     * each time.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        queryCardGroup();
        refreshUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_rebuild;
    }
}
