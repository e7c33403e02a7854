/*
 * Fragment counterpart of the activity container: inside fragment_container it optionally inflates
 * a title bar into titleBarLayout. It then adds the FragmentBean's fragment as a child only when
 * none for that bean is already in the child fragment manager, so restoring this fragment does not
 * nest a duplicate.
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
import com.renberia.app.base.BaseFragment;

public abstract class AbstractContainerFragment<T extends Fragment> extends BaseFragment {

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
            // Inflating with attachToRoot false gives the bar layout params of titleBarLayout's
            // type, which addView then applies.
            titleBarLayout.addView(titleBar, titleBar.getLayoutParams());
            getTitleBar();//初始化titleBar
        }
        if (FragmentBeans.findFragment(getChildFragmentManager(), this.getFragmentBean()) == null) {
            FragmentUtils.add(getChildFragmentManager(), FragmentBeans.newFragment(this.getFragmentBean()),
                    R.id.fragmentContainer, this.getFragmentBean().getFragmentTag(),
                    false, false);
        }
    }

    public abstract boolean showTitleBar();
}
