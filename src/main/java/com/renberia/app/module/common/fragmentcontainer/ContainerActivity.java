/*
 * Container activity driven by its launch parameters: onInitParam reads the title-bar flag and a
 * Parcelable FragmentBean from the bundle under the KEY_ constants. The base class reads both
 * through the two overrides, so they have to be set before its onSupportCreate runs.
 */
package com.renberia.app.module.common.fragmentcontainer;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.widget.titlebar.TitleBar;

public final class ContainerActivity<T extends Fragment> extends AbstractContainerActivity<T> {

    public static final String KEY_SHOW_TITLE = "ShowTitle";
    public static final String KEY_TITLE = "Title";
    public static final String KEY_FRAGMENT_BEAN = "FragmentBean";

    private boolean showTitleBar = false;
    private String title = null;
    private FragmentBean<T> fragmentBean;

    @Override
    public void onInitParam(Bundle bundle) {
        super.onInitParam(bundle);
        // A missing ShowTitle key yields false, so no title bar is added; a missing FragmentBean
        // key yields null.
        this.showTitleBar = bundle.getBoolean(KEY_SHOW_TITLE);
        this.title = bundle.getString(KEY_TITLE);
        this.fragmentBean = bundle.getParcelable(KEY_FRAGMENT_BEAN);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
    }

    @Override
    public FragmentBean<T> getFragmentBean() {
        return fragmentBean;
    }

    @Override
    public boolean showTitleBar() {
        return showTitleBar;
    }
}
