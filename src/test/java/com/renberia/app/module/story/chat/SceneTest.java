/*
 * Checks the scene effects that reach the chat. A background marker loads its image behind the
 * chat. A role-unlock marker writes the role's new status to the database and shows the reward
 * panel. A background effect starts its animator, which the test detects through the log. The
 * shake animator's interpolator is also checked on its own, outside any chat.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.dravavio.android.animator.AnimationManager;

import com.renberia.app.App;
import com.renberia.app.R;
import com.renberia.app.dao.entity.RoleCardDaoEntity;
import com.renberia.app.greendao.RoleCardDaoEntityDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class SceneTest extends StoryJobTest {

    /**
     * The scene's background marker puts its image behind the chat, and the role-unlock marker
     * writes the role's new state to the database and shows the reward panel.
     */
    @Test
    public void backgroundAndRoleUnlock() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        ImageView background = chat.findViewById(R.id.ivBackgroundDefault);
        // The image is loaded asynchronously, so the test waits until the view has a drawable.
        waitUntil("the background image", () -> background.getDrawable() != null);

        // Role 4 starts with status 0 and, after the unlocking scene, must have status 1.
        assertEquals(0, role(4).getRole_status());
        typeAndSend(chat, "左边");
        waitForText(chat, "好！有长进。");
        waitUntil("role 4 unlocked in the database", () -> role(4).getRole_status() == 1);
        assertTrue(texts(root(chat)).toString(), texts(root(chat)).contains("解锁新角色"));
    }

    /**
     * A background image that comes with an effect name is played with that effect: the effect
     * pipeline reports its animator started (a sideways shake of the new background).
     */
    @Test
    public void backgroundEffectPlays() {
        ChatActivity chat = openFromHome(mainScreen(), "长安夜宴");
        waitForText(chat, "姑娘的灯笼灭了，要借我的火吗？");
        // Two turns reach the scene whose background comes with an effect.
        typeAndSend(chat, "借火");
        waitForText(chat, "在下萧景。今夜宴上恐有变故，姑娘千万小心。");
        typeAndSend(chat, "好");
        // The only observable sign is the log line, so Robolectric's captured log for the
        // ChatAnimatorManager tag is searched for it.
        waitUntil("the effect's animator started", () -> ShadowLog.getLogsForTag("ChatAnimatorManager").stream()
                .anyMatch(log -> log.msg.contains("开始播放动画")));
    }

    /** The sideways shake of a background eases from its first keyframe to its last. */
    @Test
    public void shakeEndsOnItsLastKeyframe() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // The animator is built directly for a plain ImageView with no chat, and the last argument
        // is an empty string.
        ObjectAnimator shake = AnimationManager.getInstance().switchAnimation("抖动", "抖动横向", image, "");
        // An interpolator that maps 0 to 0 and 1 to 1 starts on the first keyframe and ends on the
        // last, within 0.001.
        assertEquals(0f, shake.getInterpolator().getInterpolation(0f), 0.001f);
        assertEquals(1f, shake.getInterpolator().getInterpolation(1f), 0.001f);
    }

    /**
     * Reads the row of the given role id. Exactly one row must exist.
     */
    private static RoleCardDaoEntity role(int roleId) {
        List<RoleCardDaoEntity> rows = App.getDaoSession().getRoleCardDaoEntityDao().queryBuilder()
                .where(RoleCardDaoEntityDao.Properties.Role_id.eq(roleId)).list();
        assertEquals(1, rows.size());
        return rows.get(0);
    }
}
