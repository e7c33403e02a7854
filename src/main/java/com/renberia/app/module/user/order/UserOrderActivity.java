/*
 * Shows the user's orders as swipeable tabs. Each entry in tabFragmentBeans pairs a label key, a
 * tab title and a fragment description. The ViewPager adapter turns each entry into an order-list
 * fragment, and TabLayout builds one tab per page. Every tab gets a custom view, and the selection
 * listener restyles its text so that the current tab is larger and in the primary color. All of
 * this runs in onSupportCreate, which reads the bound viewPager and tabLayout fields.
 */
package com.renberia.app.module.user.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.tool.fragmentbean.FragmentBeans;
import com.dravavio.tool.utils.BundleUtil;
import com.dravavio.tool.wrapper.Wrapper3;
import com.dravavio.widget.titlebar.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends BaseActivity {

    /**
     * 全部订单
     */
    public final static String ALL_ORDER = "AllOrder";

    /**
     * 已完成
     */
    public final static String COMPLETE_ORDER = "CompleteOrder";

    /**
     * 未支付
     */
    public final static String UNPAID = "Unpaid";

    @AutoFindViewId(id = R.id.tabLayout)
    private TabLayout tabLayout;

    @AutoFindViewId(id = R.id.viewPager)
    private ViewPager viewPager;

    /**
     * T1 is the label key, T2 the tab title and T3 the fragment description. The list index is
     * also the pager position and the tab index, which the styling loop relies on.
     */
    private final List<Wrapper3<String, String, FragmentBean>> tabFragmentBeans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layout_order;
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle("我的订单");
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOrderActivity.this.back();
            }
        });
    }

    @Override
    public void onSupportCreate(@Nullable Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        getTitleBar();
        tabFragmentBeans.clear();
        // The tag follows FragmentPagerAdapter's "android:switcher:<pagerId>:<position>" form. The
        // arguments pass ALL_ORDER under "Labels" to UserOrderListFragment.
        tabFragmentBeans.add(new Wrapper3<String, String, FragmentBean>(
                ALL_ORDER,
                "全部订单",
                new FragmentBean<>(
                        "android:switcher:" + viewPager.getId() + ":0",
                        UserOrderListFragment.class.getName(),
                        BundleUtil.newBuilder().putStringArray("Labels", new String[]{ALL_ORDER}).build()
                )
        ));
        tabFragmentBeans.add(new Wrapper3<String, String, FragmentBean>(
                COMPLETE_ORDER,
                "已完成",
                new FragmentBean<>(
                        "android:switcher:" + viewPager.getId() + ":2",
                        UserOrderListFragment.class.getName(),
                        BundleUtil.newBuilder().putStringArray("Labels", new String[]{COMPLETE_ORDER}).build()
                )
        ));
        // The limit equals the tab count (2 here), so neither page is torn down while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(tabFragmentBeans.size());
        // The 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public int getCount() {
                return tabFragmentBeans.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns an existing fragment matching the entry's bean when one is found;
                // otherwise it creates a new one from the bean's class and arguments.
                return FragmentBeans.findOrNewFragment(getChildFragmentManager(), tabFragmentBeans.get(position).getT3());
            }
        });
        // setupWithViewPager creates one tab per adapter page, in order. That is why tab i lines
        // up with tabFragmentBeans entry i in the loop below.
        tabLayout.removeAllTabs();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab.getCustomView());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabUnselected(tab.getCustomView());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setTabSelected(tab.getCustomView());
            }
        });
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The item_tab layout replaces the default tab view. Its tvWorkType text is taken from
            // the entry's title (T2).
            tab.setCustomView(R.layout.item_tab);
            ((TextView) tab.getCustomView().findViewById(R.id.tvWorkType)).setText(tabFragmentBeans.get(i).getT2());
            setTabUnselected(tab.getCustomView());
        }
        // The loop just styled every tab as unselected, including the one TabLayout already
        // selected. Selecting tab 0 again fires onTabReselected, which restores its selected
        // style.
        tabLayout.selectTab(tabLayout.getTabAt(0));
    }

    /**
     * The tabView must contain tvWorkType. setTextSize(float) is in sp, so the selected tab gets
     * 14sp text in colorQiWuSdkPrimary.
     */
    public void setTabSelected(View tabView) {
        TextView tvWorkType = tabView.findViewById(R.id.tvWorkType);
        tvWorkType.setTextColor(ContextCompat.getColor(getContext(), R.color.colorQiWuSdkPrimary));
        tvWorkType.setTextSize(14);
    }

    /**
     * This is the counterpart of setTabSelected: 12sp text in text_strong. Both methods change
     * only the text, never the tab's background.
     */
    public void setTabUnselected(View tabView) {
        TextView tvWorkType = tabView.findViewById(R.id.tvWorkType);
        tvWorkType.setTextColor(ContextCompat.getColor(getContext(), R.color.text_strong));
        tvWorkType.setTextSize(12);
    }
}
