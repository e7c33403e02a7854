/*
 * Shows one child fragment, described by the subclass's FragmentBean, in the fragment_container
 * layout, with an optional title bar inflated into titleBarLayout when showTitleBar() returns
 * true. In onSupportCreate the fragment is built and added only if the child fragment manager
 * finds none for the bean, so a recreated activity does not get a second copy.
 */
package com.renberia.app.module.common.fragmentcontainer;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.tool.fragmentbean.FragmentBeans;
import com.blankj.utilcode.util.FragmentUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.base.BaseActivity;

public abstract class AbstractContainerActivity<T extends Fragment> extends BaseActivity {

    public abstract FragmentBean<T> getFragmentBean();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        if (showTitleBar()) {
            ViewGroup titleBarLayout = findViewById(R.id.titleBarLayout);
            TitleBar titleBar = (TitleBar) getLayoutInflater().inflate(R.layout.include_title_bar, titleBarLayout, false);
            titleBarLayout.addView(titleBar, titleBar.getLayoutParams());
            getTitleBar();//初始化titleBar
        }
        if (FragmentBeans.findFragment(getChildFragmentManager(), getFragmentBean()) == null) {
            // The two false flags add it visible and without a back-stack entry, tagged with the
            // bean's tag so the lookup above can find it next time.
            FragmentUtils.add(getChildFragmentManager(), FragmentBeans.newFragment(getFragmentBean()),
                    R.id.fragmentContainer, getFragmentBean().getFragmentTag(),
                    false, false);
        }
    }

    public abstract boolean showTitleBar();
}
