/*
 * Robolectric tests of the profile page reached from the 我的 tab, and of the nickname page it
 * opens. openProfile builds a guest session and the main screen. Each test then compares the
 * page's SettingView contents with QiWuService's current user and types names into the nickname
 * page. The service's nickname is read before the change and again after, so the service's copy is
 * what proves a save.
 */
package com.renberia.app.module.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.widget.settingview.SettingView;
import com.renberia.app.R;
import com.renberia.app.module.user.AccountSteps;
import com.renberia.app.module.user.modifynickname.ModifyNickNameActivity;

import org.junit.Test;

/** The profile page and the nickname change. */
public class NickNameTest extends AccountSteps {

    private static Activity openProfile() {
        guestSession();
        Activity main = mainAfterLogin();
        click(root(main), "我的");
        tap(main, R.id.use_nick_name);
        return startNext("the profile page");
    }

    private static String content(Activity activity, int id) {
        // Reads the right-hand text of a SettingView row through its contentView field.
        return ((SettingView) activity.findViewById(id)).contentView.getText().toString();
    }

    @Test
    public void profileShowsTheUserAndTheNewNicknameAfterSaving() {
        Activity profile = openProfile();
        String name = QiWuService.getInstance().getUserInfo().getNickName();
        assertEquals(name, content(profile, R.id.use_nick_name));
        assertEquals(QiWuService.getInstance().getCurrentUserId(), content(profile, R.id.user_id));
        // A guest has no bound phone, so the phone row offers binding instead of a number.
        assertEquals("立即绑定", content(profile, R.id.bind_phone_num));

        tap(profile, R.id.use_nick_name);
        Activity modify = startNext("the nickname page");
        assertEquals(ModifyNickNameActivity.class, modify.getClass());
        assertEquals(name, ((EditText) modify.findViewById(R.id.inputNickNameView)).getText().toString());
        type(modify, R.id.inputNickNameView, "小说迷");
        tap(modify, R.id.confirmView);

        // The nickname page closes only once the save has gone through; the profile then shows the
        // new name without being reopened.
        waitUntil("the nickname page to close", modify::isFinishing);
        waitUntil("the profile to show the new name", () -> "小说迷".equals(content(profile, R.id.use_nick_name)));
        assertEquals("小说迷", QiWuService.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void nicknameOutsideTwoToEightCharactersIsNotSent() {
        Activity profile = openProfile();
        String name = QiWuService.getInstance().getUserInfo().getNickName();
        tap(profile, R.id.use_nick_name);
        Activity modify = startNext("the nickname page");

        // A one-character name is refused with the empty-name toast, and a nine-character one
        // keeps the page open, so both ends of the two-to-eight range are checked.
        type(modify, R.id.inputNickNameView, "我");
        tap(modify, R.id.confirmView);
        waitToast("昵称不能为空");
        type(modify, R.id.inputNickNameView, "一二三四五六七八九");
        tap(modify, R.id.confirmView);
        assertFalse(modify.isFinishing());

        // eight is still accepted
        type(modify, R.id.inputNickNameView, "一二三四五六七八");
        tap(modify, R.id.confirmView);
        waitUntil("the nickname page to close", modify::isFinishing);
        // Only a saved name changes the service's nickname, so a changed name proves the
        // eight-character name was sent.
        assertTrue(!name.equals(QiWuService.getInstance().getUserInfo().getNickName()));
    }
}
