/*
 * Opens the settings from the user tab and checks that its list shows the expected titles for a
 * guest and that three of its items start their screens. openSettings is the shared way in for the
 * other settings-related tests; started taps an item and reads back the class of the activity that
 * Robolectric recorded as started.
 */
package com.renberia.app.module.other.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.other.appdetail.AppDetailActivity;
import com.renberia.app.module.other.feedback.UserFeedBackActivity;
import com.renberia.app.module.other.systempermission.PrivacyActivity;
import com.renberia.app.test.CardsSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

public class SettingTest extends JobTest {

    /** Opens the settings from the gear on the user tab. */
    public static Activity openSettings() {
        // Starts the main screen, switches to the 我的 tab and clicks its gear, which starts the
        // settings.
        MainActivity main = CardsSession.startMain();
        click(main.getWindow().getDecorView(), "我的");
        main.findViewById(R.id.setting_view).performClick();
        return startNext("the settings");
    }

    /**
     * Returns the class name of the activity the tap started, or null when it started none;
     * reading it removes that intent from the record.
     */
    private static String started(View root, String item) {
        CardsSession.tap(root, item);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The settings list shows its items by their titles, and each item opens its screen. */
    @Test
    public void settingsListShowsItemsAndOpensThem() {
        Activity settings = openSettings();
        assertTrue(settings instanceof UserSettingActivity);
        View root = settings.getWindow().getDecorView();
        List<String> texts = texts(root);
        // The titles are checked as a set, so their order on screen does not matter.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("设置", "个人信息", "系统权限设置", "意见反馈", "用户协议",
                "隐私政策", "隐私政策摘要", "第三方信息共享清单", "关于我们", "退出登录")));
        // A guest has no phone, so account security is left out.
        assertFalse(texts.toString(), texts.contains("账号与安全"));
        // Each started call consumes its own intent, so the three checks do not see one another's
        // screens.
        assertEquals(PrivacyActivity.class.getName(), started(root, "系统权限设置"));
        assertEquals(UserFeedBackActivity.class.getName(), started(root, "意见反馈"));
        assertEquals(AppDetailActivity.class.getName(), started(root, "关于我们"));
    }
}
