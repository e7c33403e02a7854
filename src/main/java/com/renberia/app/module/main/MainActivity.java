/*
 * Hosts three bottom tabs in one container and switches them by hiding and showing fragments, not
 * replacing them, so each tab keeps its state once created. onSupportCreate first runs init on
 * several data-access and manager singletons, then wires the tab views and opens tab 0.
 * TAB_FRAGMENTS and tabViews are matched by index, so they must keep the same order and length.
 */
package com.renberia.app.module.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseActivity;
import com.renberia.app.dao.action.FateLoveAction;
import com.renberia.app.dao.action.PhysicalPowerAction;
import com.renberia.app.dao.action.RoleCardDaoAction;
import com.renberia.app.dao.action.VirtualImageAction;
import com.renberia.app.dao.action.WorkBGMDaoAction;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.PhysicalPowerManager;
import com.renberia.app.manager.RebornLifeManager;
import com.renberia.app.manager.RoleCardManager;
import com.renberia.app.manager.UserInfoManager;
import com.renberia.app.module.main.home.Book_RebuildFragment;
import com.renberia.app.module.main.home.HomeFragment;
import com.renberia.app.module.main.home.UserFragment;

/**
 * 主界面：底部标签在首页、书架（阅读记录）和我的之间切换
 */
public class MainActivity extends BaseActivity {

    /**
     * Class names double as fragment tags, which is how showTab finds a tab created earlier, also
     * after the activity is recreated.
     */
    private static final Class<?>[] TAB_FRAGMENTS = {HomeFragment.class, Book_RebuildFragment.class, UserFragment.class};

    @AutoFindViewId(id = R.id.tabHome)
    private View tabHome;
    @AutoFindViewId(id = R.id.tabBook)
    private View tabBook;
    @AutoFindViewId(id = R.id.tabUser)
    private View tabUser;

    private View[] tabViews;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // 登录后的数据库操作和云配置在进入主界面时初始化
        FateLoveAction.getInstance().init();
        PhysicalPowerAction.getInstance().init();
        RoleCardDaoAction.getInstance().init();
        VirtualImageAction.getInstance().init();
        WorkBGMDaoAction.getInstance().init();
        PhysicalPowerManager.getInstance().Init(isOpen -> {
        });
        FateSettingManager.getInstance().Init();
        RoleCardManager.getInstance().Init(loaded -> {
        });
        RebornLifeManager.getInstance().Init();
        UserInfoManager.getInstance().init();

        tabViews = new View[]{tabHome, tabBook, tabUser};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable i.
            tabViews[i].setOnClickListener(v -> showTab(index));
        }
        // On a recreated activity the restored fragments are found by tag, so tab 0 is shown again
        // rather than added a second time.
        showTab(0);
    }

    /**
     * 显示选中的标签页，其余隐藏；隐藏与显示会触发页面的可见回调
     */
    private void showTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            String tag = TAB_FRAGMENTS[i].getName();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (i == index) {
                if (fragment == null) {
                    // First visit: the fragment is created through the FragmentFactory from the
                    // class name and added with that name as its tag.
                    transaction.add(R.id.mainContainer, fragmentManager.getFragmentFactory().instantiate(getClassLoader(), tag), tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                // Tabs never opened have no fragment yet and are skipped.
                transaction.hide(fragment);
            }
            tabViews[i].setSelected(i == index);
            tabViews[i].setAlpha(i == index ? 1f : 0.5f);
        }
        // One transaction covers every add, show and hide step, so the switch is applied as a
        // whole.
        transaction.commit();
    }
}
