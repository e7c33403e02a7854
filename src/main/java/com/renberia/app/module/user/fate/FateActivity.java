/*
 * Plays a rising fate icon for one role card, or shows a dialog when no fate is left. onInitParam
 * reads role_id from the arguments. onSupportCreate looks up the card and asks the server for the
 * VIP state through refreshVipState. VIP users always get the animation; other users spend one
 * fate from FateSettingManager when the count is positive, and otherwise see a dialog whose button
 * closes the screen. playUpIcon moves the icon up and fades it out over one second, then finishes
 * the activity.
 */
package com.renberia.app.module.user.fate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ScreenUtils;
import com.renberia.app.R;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseActivity;
import com.renberia.app.dao.entity.RoleCardDaoEntity;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.RoleCardManager;

import androidx.core.util.Consumer;

public class FateActivity extends BaseActivity {

    @AutoFindViewId(id = R.id.fate_icon)
    public View fate_icon;
    @AutoFindViewId(id = R.id.fate_dialog)
    public View fate_dialog;
    @AutoFindViewId(id = R.id.fate_text_1)
    public TextView fate_text_1;
    @AutoFindViewId(id = R.id.fate_text_2)
    public TextView fate_text_2;
    @AutoFindViewId(id = R.id.fate_text_3)
    public TextView fate_text_3;
    @AutoFindViewId(id = R.id.exp_icon)
    public ImageView exp_icon;
    @AutoFindViewId(id = R.id.fate_btn)
    public View fate_btn;

    /**
     * Runs the icon animation and, for a card whose status is 0, asks RoleCardManager to update
     * the status under the key role_id + "_1".
     */
    private void playUpIcon(View view, RoleCardDaoEntity roleCardDaoEntity) {
        // Both properties animate together: Y goes from the current position to 200 dp higher,
        // converted to pixels for the screen, and alpha goes 1 → 0.8 → 0.
        ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("Y", view.getY(), view.getY() - ScreenUtils.dp2px(200f))
                , PropertyValuesHolder.ofFloat("alpha", 1f, 0.8f, 0f));
        o.setDuration(1000);
        o.setRepeatCount(0);
        o.setInterpolator(new LinearInterpolator());
        o.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils.d("动画播放完成");
                // The screen closes only after the full second of animation.
                finish();
            }
        });
        o.start();
        // Runs right after start(), not at the end of the animation, so the update happens even if
        // the animation is cut short.
        if (roleCardDaoEntity.getRole_status() == 0) {
            RoleCardManager.getInstance().updateRoleCardStatus(roleCardDaoEntity.getRole_id() + "_1",false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 低于Android O时固定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fate;
    }

    /**
     * Defaults used when arguments are missing: workName stays "", and requestCode and role_id
     * stay 0.
     */
    private String workName = "";
    private int requestCode = 0;
    private int role_id = 0;

    @Override
    public void onInitParam(Bundle arguments) {
        super.onInitParam(arguments);
        // This local shadows the field; only a non-null value replaces the "" default.
        String workName = arguments.getString("WorkName");
        requestCode = arguments.getInt("requestCode", 0);
        role_id = arguments.getInt("role_id", 0);
        if (workName != null) {
            this.workName = workName;
        }
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // Looked up once before the network call and captured by the callbacks below.
        RoleCardDaoEntity roleCardDaoEntity = RoleCardManager.getInstance().getRoleCard(role_id);
        refreshVipState(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isvip) {
                if (isvip) {//如果是vip，进入播放缘分动画
                    // post() runs the block on the UI thread after pending layout, so getY() in
                    // playUpIcon reads the laid-out position.
                    fate_icon.post(new Runnable() {
                        @Override
                        public void run() {
                            fate_icon.setVisibility(View.VISIBLE);
                            playUpIcon(fate_icon, roleCardDaoEntity);
                        }
                    });
                } else {//如果不是vip
                    // Only this branch spends fate; VIP users never change the count.
                    if (FateSettingManager.getInstance().getCurrentFateNum() > 0) {//如果缘分数量大于0，进入播放缘分动画
                        // One fate is spent on each opening of the screen before the animation
                        // starts.
                        FateSettingManager.getInstance().subtractFateNum();
                        fate_icon.post(new Runnable() {
                            @Override
                            public void run() {
                                fate_icon.setVisibility(View.VISIBLE);
                                playUpIcon(fate_icon, roleCardDaoEntity);
                            }
                        });
                    } else {//缘分数量不大于0
                        fate_dialog.post(new Runnable() {
                            @Override
                            public void run() {
                                fate_dialog.setVisibility(View.VISIBLE);
                                fate_text_1.setText("你的当前");
                                // Shows the current count, which is 0 or less in this branch.
                                fate_text_2.setText("为" + String.valueOf(FateSettingManager.getInstance().getCurrentFateNum()));
                                fate_text_3.setText("进入作品体验可获得！");
                                // The dialog button only closes the screen.
                                fate_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Turns the server's VIP answer into a boolean for the consumer. The result is true only when
     * the response is non-null and greater than 0. An error, null, 0 or a negative value all give
     * false; for example, 3 gives true and 0 gives false.
     */
    public void refreshVipState(Consumer<Boolean> consumer) {
        QiWuService.getInstance().getRequestAPI(MobileAPI.class).queryVipState(new APICallback<Integer>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                consumer.accept(false);
            }

            @Override
            public void onSuccess(Integer response) {
                if (response != null) {
                    if (response > 0) {
                        consumer.accept(true);
                    } else {
                        consumer.accept(false);
                    }
                } else {
                    consumer.accept(false);
                }
            }
        });
    }
}
