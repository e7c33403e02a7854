/*
 * Hosts AgreementFragment in a titled container screen and closes it when the fragment reports a
 * confirm tap. The launching intent's extras become the fragment's arguments and also supply the
 * title.
 */
package com.renberia.app.module.other.agreement;

import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

/**
 * 协议
 */
public class AgreementActivity extends AbstractContainerActivity<AgreementFragment> implements AgreementFragment.AgreementListener {

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public FragmentBean<AgreementFragment> getFragmentBean() {
        // The whole extras bundle is passed on, so the fragment sees KEY_CONTENT, KEY_TYPE and
        // SHOW_BTN exactly as the caller set them.
        return new FragmentBean<>(null, AgreementFragment.class.getName(), getIntent().getExtras());
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(getIntent().getExtras().getString(AgreementFragment.KEY_TITLE));
        titleBar.setNavigationIcon(R.mipmap.ic_white_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    public void onPositive() {
        // Reached from the fragment's confirm button through AgreementListener; confirming just
        // leaves the page.
        back();
    }

    @Override
    public void onNegative() {

    }
}
